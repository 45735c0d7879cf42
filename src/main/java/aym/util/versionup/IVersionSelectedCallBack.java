/*
 * Callback for a version check: decide on an update, or report a network failure.
 */
package aym.util.versionup;

public interface IVersionSelectedCallBack {

	public boolean isUpdate(String netversionname,String netmsg,int netversioncode);
	
	public void netError(String netmsg);
	
}

/*
 * Callback that receives the bytes sent so far and the total during an upload.
 */
package aym.util.uploadfile;

public interface OnUploadProgressChange {
	void onProgressChange(int currentPosition, int totalPosition);
}

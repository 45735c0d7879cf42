/*
 * Android Service whose onBind gives every binding client the same DownLoadServiceBinder, which is
 * created once with the service and declares no members.
 */
package aym.util.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 文件下载服务
 */
public class DownloadService extends Service {

	/**
	 * 绑定服务时返回的Binder
	 */
	private final DownLoadServiceBinder binder = new DownLoadServiceBinder();
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	public class DownLoadServiceBinder extends Binder{
		
	}
}

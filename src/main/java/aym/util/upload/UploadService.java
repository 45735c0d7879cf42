/*
 * Android service that keeps a shared list of upload tasks keyed by their id. addUpLoadQueue
 * registers a task once and hands it to startUpLoad. stopQueue only raises the task's cancel flag,
 * and UploadServiceBinder gives in-process callers this service instance.
 */
package aym.util.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.Vector;

/**
 * 文件上传服务
 */
public class UploadService extends Service {

	/**
	 * 日志标签
	 */
	private final String TAG = super.getClass().getSimpleName();
	
	/**
	 * 上传队列
	 */
	private List<UploadQueue> queues = new Vector<UploadQueue>();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 添加一个任务到队列，已存在相同ID的任务时返回已有任务
	 * @param queue 任务类
	 */
	public UploadQueue addUpLoadQueue(final UploadQueue queue){
		// A task whose id is already listed is returned as is, so the caller's new object is
		// neither stored nor started.
		for (UploadQueue fromMainQueue : this.queues) {
			if(fromMainQueue.getId() == queue.getId()){
				return fromMainQueue;
			}
		}
		
		synchronized (this.queues) {
			this.queues.add(queue);
		}
		
		startUpLoad(queue);
		return queue;
	}

	/**
	 * 获得上传队列
	 * @return 上传队列
	 */
	public List<UploadQueue> getQueueList(){
		// Returns the service's own list, not a copy.
		return this.queues;
	}
	
	/**
	 * 停止上传任务
	 */
	public void stopQueue(int queueId){
		for (UploadQueue queue : this.queues) {
			if(queueId==queue.getId()){
				synchronized (queue) {
					queue.setCancel(true);
				}
			}
		}
	}
	
	
	
	public class UploadServiceBinder extends Binder{
		public UploadService getService(){
			return UploadService.this;
		}
	}

	

	private void startUpLoad(UploadQueue queue){
		
	}
}

/*
 * Carries status-sync messages (audio mute, camera, mode, recording, or all of them) between peers
 * as JSON of the form {"c": tag, "v": {"serial": n, ...}}. Public calls only queue tasks on one
 * single-thread executor, so sending, incoming parsing, timer start/stop and timeout handling run
 * one at a time in queue order. start must run before send or sendNotify, which return -1
 * otherwise. sendAndSchedule hands the JSON to the callback's sendNotify and, for messages with
 * retries, arms a TimerTask whose firing is routed back onto the executor. The timer field is not
 * assigned in this class and must be set before any message with retries is scheduled.
 */
package com.netease.nrtc.engine;

import com.netease.nrtc.trace.OrcTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class RtcNotifyManager{
	/**
	 * Each constant holds its wire tag, timeout, retry count, whether it goes to everyone, and a
	 * stateful flag; for example SYNC_AUDIO_MUTE is tag 2 with timeout 300 and 5 retries, while
	 * REQ_VIDEO_KEY_FRAME and ACK have no timeout or retries.
	 */
	public enum MessageType{
		REQ_VIDEO_KEY_FRAME(1,0,0,false, false),//请求关键针
		SYNC_AUDIO_MUTE(2, 300, 5, true, true),
		SYNC_VIDEO_CAMERA(3, 300, 10,true, true),
		SYNC_MODE(4, 300, 10,true, true),
		SYNC_RECORD(5, 300, 10, true, true),
		
		SYNC_ALL_STATUS(10, 300, 10, false, true),
		
		ACK(100,0,0,false, false);
		
		public int mTag;
		public int mTimeout;
		public int mRetry;
		public boolean mBroadcast;
		public boolean mStateful;
		MessageType(int msgType, int timeout, int retry, boolean broadcast, boolean statful){
			mTag = msgType;
			mTimeout = timeout;
			mRetry = retry;
			mBroadcast = broadcast;
			mStateful = statful;
		}
	}
	/**
	 * Fields are boxed so null can mean a value is absent; toJson leaves out null fields for
	 * SYNC_ALL_STATUS. The four times start at -1.
	 */
	public static final class SyncStatus{
		public SyncStatus(){}
		public SyncStatus(boolean mute, boolean camera, int mode, boolean recording){
			this.mode = mode;
			this.mute = mute;
			this.camera = camera;
			this.record = recording;
		}
		public Boolean mute;
		public Boolean camera;
		public Integer mode;
		public Boolean record;		
		public long sendTime = -1;
		public long ackTime = -1;
		public long retryTime = -1;
		public long expireTime = -1;
	}
	public static interface NotifyCallback {
		public void onAckReceived(long uid);
		public void onAudioMute(long uid, boolean muted);
		public void onVideoCamera(long uid, boolean on);
		public void onModeChanged(long uid, int mode);
		public void onRecordChanged(long uid, boolean record);
		public void sendNotify(String content, long to);
	}

	/**
	 * Guarded by the instance lock; set once the timer-start task is queued and cleared once the
	 * stop task is queued.
	 */
	private boolean started = false;
	long serial = 0;
	/**
	 * Pending retry tasks keyed by message serial; a later message with the same serial replaces
	 * the earlier entry.
	 */
	ConcurrentHashMap timers = new ConcurrentHashMap();
	final Executor executor;
	NotifyCallback listener;
	Timer timer;
	Map pendingRequests;
	public RtcNotifyManager(NotifyCallback callback) {
		pendingRequests = new HashMap();
		executor = Executors.newSingleThreadExecutor(new ControlThreadFactory(this));
		listener = callback;
	}
	
	/**
	 * Returns a message even on bad input: if "c" is missing or the text is not JSON, type stays 0
	 * and status null. With no "v" object, serial stays 0 and status null. For a single-field
	 * command a missing key throws, so status and serial are never set. For SYNC_ALL_STATUS each
	 * key is read on its own, so a missing one only leaves that field null; for example
	 * {"c":10,"v":{"mute":true}} yields mute true, the rest null, serial 0.
	 */
	static NotifyMessage parseMessage(String content){
		NotifyMessage msg = new NotifyMessage();
		try{
			SyncStatus status;
			long serial ;

			JSONObject messageData = new JSONObject(content);
			
			int command = messageData.getInt("c");
			msg.type = command;
			if (!messageData.isNull("v")){
				status = new SyncStatus();
				JSONObject row = messageData.getJSONObject("v");
					if (!row.isNull("serial")){
						serial = row.getLong("serial");
					}else{
						serial = 0;
					}
					if (command == MessageType.SYNC_AUDIO_MUTE.mTag){
						status.mute = row.getBoolean("mute");
					}
					if (command == MessageType.SYNC_VIDEO_CAMERA.mTag){
						status.camera = row.getBoolean("camera");
					}
					if (command == MessageType.SYNC_MODE.mTag){
						status.mode = row.getInt("mode");
					}
					if (command == MessageType.SYNC_RECORD.mTag){
						status.record = row.getBoolean("record");
					}

					if (command == MessageType.SYNC_ALL_STATUS.mTag){
		                    try {
								status.mute = row.getBoolean("mute");
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                    }
		                    try {
								status.camera = row.getBoolean("camera");
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                    }
		                    try {
								status.mode = row.getInt("mode");
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                    }
		                    try {
								status.record = row.getBoolean("record");
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                    }

					}


					msg.serial = serial;
					msg.status = status;
			}
			
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * Always writes "v" with the serial, then only the field for the message type; ACK and
	 * REQ_VIDEO_KEY_FRAME carry just the serial and do not read status. Returns null if JSON
	 * building fails.
	 */
	private static String toJson(NotifyMessage msg){
		String bodyContent = null;

			try {
				JSONObject messageData = new JSONObject();
				messageData.put("c", msg.type);

					JSONObject row = new JSONObject();
					row.put("serial", msg.serial);
				if (msg.type == MessageType.SYNC_AUDIO_MUTE.mTag){
					row.put("mute", msg.status.mute);
				}
				if (msg.type == MessageType.SYNC_VIDEO_CAMERA.mTag){
					row.put("camera", msg.status.camera);
				}
				if (msg.type == MessageType.SYNC_MODE.mTag){
					row.put("mode", msg.status.mode);
				}
				if (msg.type == MessageType.SYNC_RECORD.mTag){
					row.put("record", msg.status.record);
				}
                if( msg.type == MessageType.SYNC_ALL_STATUS.mTag){
                     if (msg.status.mute!= null){
                    	 row.put("mute", msg.status.mute);
                     }
                     if (msg.status.camera != null){
                    	 row.put("camera", msg.status.camera);
                     }
                     if (msg.status.mode != null){
                    	 row.put("mode", msg.status.mode);
                     }
                     if (msg.status.record != null){
                    	 row.put("record", msg.status.record);
                     }
                }
				messageData.put("v", row);
				
				
				bodyContent = messageData.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return bodyContent;
	}
	
	/**
	 * A return of 0 means only that the send was queued. It returns -1 when type is null, args is
	 * empty or the manager is not started.
	 */
	public synchronized int send(final MessageType type,final SyncStatus status,final List args){
		if (type == null || args.size() == 0 || !started){
			return -1;
		}
		executor.execute(new SendCommandTask(this,type,args,status));

		return 	0;
	}
	/**
	 * Queues parsing of text received from the peer with id from; it returns -1 before start.
	 */
	public synchronized int sendNotify(String content, long from){
		if (!started){
			return -1;
		}
		executor.execute(new IncomingCommandTask(this,content,from));
		
		return 	0;
	}
	/**
	 * Repeated calls while started do nothing, so the timer-start task is queued only once per
	 * start.
	 */
	public synchronized void start(){
		OrcTrace.info("RtcNotifyManager_J", "start");
		if (!started){
			executor.execute(new ControlTimerStart(this));
			started = true;
		}
	}
	/**
	 * The tag is boxed to Long, so it matches only keys stored as Long.
	 */
	public synchronized void cancelRequest(long tag){
		if (started){
			pendingRequests.remove(tag);
		}
	}

	/**
	 * The target is 0 for broadcast, otherwise the first element of args, which must be a Long;
	 * for example args [42L] on a non-broadcast message sends to 42. The retry timer is armed even
	 * when there is no listener.
	 */
	void sendAndSchedule(NotifyMessage message){
		if (listener != null){
			listener.sendNotify(toJson(message),
                    message.broadcast ? 0 : ((Long) message.args.get(0)).longValue());
		}
		
		if (message.retryCount > 0){
			try{
				NotifyTask task = new NotifyTask(message);
				// The delay passed is the message's retryCount, read as milliseconds by Timer.
				timer.schedule(task, task.message.retryCount);
				timers.put(message.serial, task);
			}catch (Exception e){
					e.printStackTrace();
			}
		}
	}
	/**
	 * Runs on the Timer's thread, so it only queues a CommandTimeoutTask; the timeout handling
	 * then runs on the executor thread with all other work.
	 */
	final class NotifyTask extends TimerTask {
		public NotifyMessage message;
		private RtcNotifyManager owner;
		public NotifyTask(NotifyMessage message){
			this.owner = RtcNotifyManager.this;
			this.message = message;
		}
		@Override
		public final void run() {
			owner.executor.execute(new CommandTimeoutTask(owner,message));
		}
		
	}
	static final class NotifyMessage{
		public long serial;
		public int type;
		public int retryCount;
		public int timeout;
		public boolean broadcast;
		public SyncStatus status;
		public List args;
	}

	/**
	 * Tasks already queued still run before the stop task, since the executor handles them in
	 * order; started is cleared at once, so later send calls are refused.
	 */
	public synchronized void shutdown() {
		OrcTrace.info("RtcNotifyManager_J", "shutdown start");
		if (started){
			executor.execute(new ControlTimerStop(this));
			started = false;
			OrcTrace.info("RtcNotifyManager_J", "shutdown done");
		}else{
			OrcTrace.info("RtcNotifyManager_J", "shutdown no start");
		}
	}
}

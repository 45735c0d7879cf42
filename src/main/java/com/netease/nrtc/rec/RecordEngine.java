/*
 * Starts and stops recording through a native engine. start creates the engine from a config
 * string, passes its handle to both callbacks and begins disk-space polling on the main looper.
 * stop passes 0 to the callbacks, drops one reference to the shared native engine and disposes it
 * on the last one, then ends polling. Both are synchronized on the instance, and the recording
 * flag makes repeated calls do nothing.
 */
package com.netease.nrtc.rec;

import android.os.Handler;
import android.os.Looper;

import com.netease.nrtc.trace.OrcTrace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RecordEngine {
   Handler handler;
   private boolean recording;
   private Runnable checkSpaceTask;
   private List callbacks;
   private RecEngineNative nativeEngine;
   LowSpaceListener listener;
   public RecordEngine(LowSpaceListener l,RecordCallback engineCb,RecordCallback stopCb){
	   this.recording = false;
	   this.handler = new Handler(Looper.getMainLooper());
	   this.checkSpaceTask = new DiskSpaceChecker(this);

	   this.listener = l;
	   this.nativeEngine = new RecEngineNative();
	   this.callbacks = new ArrayList();
	   // Either callback may be null; the loops in start and stop skip null entries.
	   this.callbacks.add(engineCb);
	   this.callbacks.add(stopCb);
   }
   
   public interface LowSpaceListener{
	   void onLowSpace(long availableSize);
   }

	public synchronized void stop(){
		OrcTrace.info("RecordEngine_J", "shutdown");
		if (recording){
			for (Iterator iterator = callbacks.iterator(); iterator.hasNext(); ){
				RecordCallback callback = (RecordCallback) iterator.next();
				if (callback != null){
					// Callbacks get 0 before any dispose, so they stop using the handle before it
					// can be freed.
					callback.onEngineHandle(0);
				}
			}
			RecEngineNative engine = nativeEngine;
			try {
				engine.lock.lock();
				// the native engine is shared; only the last user disposes it
				if (--engine.refCount == 0) {
					long startTime = System.currentTimeMillis();
					engine.dispose();
					OrcTrace.flush();
					engine.nativeRecEngine = 0L;
					OrcTrace.info("RecEngineNative_J",
							"dispose rec engine:" + (System.currentTimeMillis() - startTime));
				} else if (engine.refCount < 0) {
					engine.refCount = 0;
				}
			} finally {
				engine.lock.unlock();
			}
			// Drops a checker run still waiting; low space alone does not stop recording.
			handler.removeCallbacks(checkSpaceTask);
			recording = false;
			OrcTrace.info("RecordEngine_J", "shutdown  done");
		}else{
			OrcTrace.info("RecordEngine_J", "shutdown  no start");
		}
	}
	public synchronized boolean start(String baseCfg){
		OrcTrace.info("RecordEngine_J", "start");
		// Returns false without calling callbacks if already recording or if native creation
		// fails.
		if (!recording && nativeEngine.create(baseCfg)){
			for (Iterator iterator = callbacks.iterator(); iterator.hasNext(); ){
				RecordCallback callback = (RecordCallback) iterator.next();
				if (callback != null){
					callback.onEngineHandle(nativeEngine.nativeRecEngine);
				}
			}
			handler.post(checkSpaceTask);
			recording = true;
			return true;
		}
		return false;
	}
	public synchronized boolean isRecording(){
		return recording;
	}
}

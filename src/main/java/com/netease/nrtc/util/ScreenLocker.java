/*
 * An abstract full-size overlay: lock shows it and makes the host activity fullscreen, and unlock
 * hides it and restores the window. Both go through a handler so they run on the thread that built
 * the view: message 0 locks and 1 unlocks, and LockTask sends 0 from a Timer thread. Both also
 * cancel any pending hideTimer. Touch handling is left to subclasses, since the view registers
 * itself as its own touch listener.
 */
package com.netease.nrtc.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ScreenLocker extends RelativeLayout implements View.OnTouchListener{
	Timer hideTimer;
	private Handler handler;
	private Activity activity;
	
	/**
	 * Holds the view weakly so queued messages do not keep it alive; once it is collected,
	 * messages are ignored.
	 */
	static final class LockerHandler extends Handler{
		private WeakReference ownerRef;
		LockerHandler(ScreenLocker locker){
			ownerRef = new WeakReference(locker);
		}
		public final void handleMessage(Message message){
			ScreenLocker locker = (ScreenLocker)ownerRef.get();
			if (locker != null) {
				switch (message.what){
				case 0:
					locker.lock();
					break;
				case 1:
					locker.unlock();
					break;
				default:
					super.handleMessage(message);
				break;
				}
			}
		}
	}
	public ScreenLocker(Context context){
		super(context);
		// Made with the no-argument Handler constructor, so it uses the looper of the thread
		// running this constructor.
		handler = new LockerHandler(this);
		setOnTouchListener(this);
	}
    public ScreenLocker(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new LockerHandler(this);
		setOnTouchListener(this);
    }

    public ScreenLocker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new LockerHandler(this);
		setOnTouchListener(this);
    }
    
    public final void lock() {
    	this.setVisibility(View.VISIBLE);
    	if (activity != null){
    		Window window = activity.getWindow();
    		// Adding one flag and clearing the opposite one keeps the two fullscreen flags from
    		// both being set; unlock does the reverse.
    		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    		
    	}
    	cancelTimer();
    }
    public final void unlock() {
    	this.setVisibility(View.GONE);
    	if (activity != null){
    		Window window = activity.getWindow();
    		window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    		window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		
    	}
    	
    	cancelTimer();
    }
	/**
	 * Cancels and purges the timer, then nulls it so a new one can be made; with no timer it does
	 * nothing.
	 */
	void cancelTimer(){
		 if (hideTimer != null){
           hideTimer.cancel();
           hideTimer.purge();
           hideTimer = null;
       }
	}
	/**
	 * With no activity set, lock and unlock change only visibility.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Runs on the Timer thread, so it sends message 0 instead of calling lock, leaving the view
	 * change to the handler's thread.
	 */
	final class LockTask extends TimerTask{
		private ScreenLocker locker;
		private LockTask(){
			locker = ScreenLocker.this;
		}
		public final void run(){
			locker.handler.sendMessage(locker.handler.obtainMessage(0));
		}
	}
}

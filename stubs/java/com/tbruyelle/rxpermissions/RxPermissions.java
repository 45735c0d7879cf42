/* Stand-in for RxPermissions 0.x (com.tbruyelle.rxpermissions), which no registry serves: only what this app calls. */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.Subscriber;

/**
 * Runtime permissions as an Observable: request(...) emits once whether all the permissions are granted.
 * Missing ones are asked for through the activity (ActivityCompat.requestPermissions); the answer is known
 * when the activity comes back from the system's permission screen (paused, then resumed), or as soon as
 * all of them are granted (checked every 200 ms for the first minute).
 */
public class RxPermissions {

    private static final int REQUEST_CODE = 42; // FragmentActivity accepts only the lower 8 bits
    private static final long POLL_MS = 200;
    private static final int MAX_POLLS = 300;

    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        // A new object is made on each call, while RxPermissions 0.x hands out one shared
        // instance.
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (allGranted(permissions)) {
                    deliver(subscriber, true);
                } else if (mContext instanceof Activity) {
                    // Asking for permissions needs the context to be an Activity. RxPermissions
                    // 0.x asks through its own shadow activity, so any Context works there.
                    new PendingRequest((Activity) mContext, permissions, subscriber).start();
                } else {
                    // A context that is not an Activity gets false here, without any permission
                    // dialog being shown.
                    deliver(subscriber, false);
                }
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void deliver(Subscriber<? super Boolean> subscriber, boolean granted) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(granted);
            subscriber.onCompleted();
        }
    }

    /** One request in flight: waits for the activity to return from the permission screen. */
    private class PendingRequest implements Application.ActivityLifecycleCallbacks, Runnable {
        private final Activity mActivity;
        private final String[] mPermissions;
        private final Subscriber<? super Boolean> mSubscriber;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private boolean mPaused;
        private boolean mDone;
        private int mPolls;

        PendingRequest(Activity activity, String[] permissions, Subscriber<? super Boolean> subscriber) {
            mActivity = activity;
            mPermissions = permissions;
            mSubscriber = subscriber;
        }

        void start() {
            mActivity.getApplication().registerActivityLifecycleCallbacks(this);
            ActivityCompat.requestPermissions(mActivity, mPermissions, REQUEST_CODE);
            mHandler.postDelayed(this, POLL_MS);
        }

        private void finish(Boolean granted) {
            if (mDone) {
                return;
            }
            mDone = true;
            mHandler.removeCallbacks(this);
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            if (granted != null) {
                deliver(mSubscriber, granted);
            }
        }

        /** The poll. */
        @Override
        public void run() {
            if (mDone || mSubscriber.isUnsubscribed()) {
                finish(null);
            } else if (allGranted(mPermissions)) {
                finish(true);
            } else if (++mPolls < MAX_POLLS) {
                mHandler.postDelayed(this, POLL_MS);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == mActivity) {
                mPaused = true;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == mActivity && mPaused) {
                finish(allGranted(mPermissions));
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == mActivity) {
                finish(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}

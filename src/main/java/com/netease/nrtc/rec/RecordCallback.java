/*
 * Gets the native recording engine handle: the live value when recording starts and 0 when it
 * stops.
 */
package com.netease.nrtc.rec;

public interface RecordCallback {
	public void onEngineHandle(long nativeEngine);
}

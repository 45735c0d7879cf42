/*
 * Receives audio or video data as a byte range within an array.
 */
package com.netease.nrtc.engine;

public interface DataSink {
    void onAudioData(byte[] data, int offset, int size);
    void onVideoData(byte[] data, int offset, int size);
}

/*
 * Plain holder for a frame's bytes together with its width, height, stride and size.
 */
package com.netease.nrtc.video2.engine;

public class FrameBuffer {
    public byte[] data;
    public int height;
    public int size;
    public int stride;
    public int width;
}

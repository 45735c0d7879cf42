/*
 * Holder pairing an integer type with a long version number.
 */
package com.netease.nrtc.engine;

public final class SyncToken
{
    public int type;
    public long version;
}

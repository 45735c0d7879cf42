/*
 * Reads and writes fixed-width integers and raw byte runs in little-endian order, using one cursor
 * over a caller-supplied array. Every read and write starts at position and advances it by the
 * width handled, so reads and writes share the same cursor. Call setBuffer or resetBuffer first;
 * both swap in the array and rewind to zero. No bounds are checked, so an access past the array
 * end throws ArrayIndexOutOfBoundsException.
 */
package com.netease.nrtc.util.buffer;

/**
 * Little-endian reader and writer over a byte array.
 */
public final class ByteStream {
    /**
     * Next index to read or write; it is public, so callers can move the cursor by assigning it
     * directly.
     */
    public int position;
    private byte[] buffer;

    /**
     * The cursor advances before the array is indexed, so a read past the end still leaves
     * position one higher.
     */
    public final byte readByte() {
        byte[] buf = this.buffer;
        int pos = this.position;
        this.position = pos + 1;
        return buf[pos];
    }

    public final ByteStream writeByte(byte value) {
        byte[] buf = this.buffer;
        int pos = this.position;
        this.position = pos + 1;
        buf[pos] = value;
        return this;
    }

    /**
     * Lowest byte goes first, so 0x12345678 is stored as 78 56 34 12.
     */
    public final ByteStream writeInt(int value) {
        byte[] buf = this.buffer;
        int pos = this.position;
        buf[pos + 0] = (byte) (value >> 0);
        buf[pos + 1] = (byte) (value >> 8);
        buf[pos + 2] = (byte) (value >> 16);
        buf[pos + 3] = (byte) (value >> 24);
        this.position += 4;
        return this;
    }

    public final ByteStream writeLong(long value) {
        byte[] buf = this.buffer;
        int pos = this.position;
        buf[pos + 0] = (byte) (value >> 0);
        buf[pos + 1] = (byte) (value >> 8);
        buf[pos + 2] = (byte) (value >> 16);
        buf[pos + 3] = (byte) (value >> 24);
        buf[pos + 4] = (byte) (value >> 32);
        buf[pos + 5] = (byte) (value >> 40);
        buf[pos + 6] = (byte) (value >> 48);
        buf[pos + 7] = (byte) (value >> 56);
        this.position += 8;
        return this;
    }

    public final ByteStream writeShort(short value) {
        byte[] buf = this.buffer;
        int pos = this.position;
        buf[pos + 0] = (byte) (value >> 0);
        buf[pos + 1] = (byte) (value >> 8);
        this.position += 2;
        return this;
    }

    public final ByteStream writeBytes(byte[] bytes, int length) {
        System.arraycopy(bytes, 0, this.buffer, this.position, length);
        this.position += length;
        return this;
    }

    public final void setBuffer(byte[] buffer) {
        this.buffer = buffer;
        this.position = 0;
    }

    /**
     * Copies the bytes from index 0 up to position and returns that count even when the target is
     * too short; in that case nothing is copied, and the result is larger than bytes.length.
     */
    public final int copyBufferTo(byte[] bytes) {
        int length = this.position;
        if (length <= bytes.length) {
            System.arraycopy(this.buffer, 0, bytes, 0, length);
        }
        return length;
    }

    /**
     * Each byte is masked with 0xFF before shifting to stop sign extension; bytes 34 12 give
     * 0x1234.
     */
    public final short readShort() {
        byte[] buf = this.buffer;
        int pos = this.position;
        int value = (buf[pos + 0] & 0xFF) << 0;
        pos += 2;
        value |= (buf[pos - 1] & 0xFF) << 8;
        this.position += 2;
        return (short) value;
    }

    public final void readBytes(byte[] bytes, int length) {
        System.arraycopy(this.buffer, this.position, bytes, 0, length);
        this.position += length;
    }

    public final int readInt() {
        byte[] buf = this.buffer;
        int pos = this.position;
        int value = (buf[pos + 0] & 0xFF) << 0;
        value |= (buf[pos + 1] & 0xFF) << 8;
        value |= (buf[pos + 2] & 0xFF) << 16;
        pos += 4;
        value |= (buf[pos - 1] & 0xFF) << 24;
        this.position += 4;
        return value;
    }

    public final void resetBuffer(byte[] buffer) {
        this.buffer = buffer;
        this.position = 0;
    }

    /**
     * The long mask 0xFFL makes shifts of 32 and above act on a 64-bit value; an int would take
     * the shift count modulo 32.
     */
    public final long readLong() {
        byte[] buf = this.buffer;
        int pos = this.position;
        long value = (buf[pos + 0] & 0xFFL) << 0;
        value |= (buf[pos + 1] & 0xFFL) << 8;
        value |= (buf[pos + 2] & 0xFFL) << 16;
        value |= (buf[pos + 3] & 0xFFL) << 24;
        value |= (buf[pos + 4] & 0xFFL) << 32;
        value |= (buf[pos + 5] & 0xFFL) << 40;
        value |= (buf[pos + 6] & 0xFFL) << 48;
        pos += 8;
        value |= (buf[pos - 1] & 0xFFL) << 56;
        this.position += 8;
        return value;
    }
}

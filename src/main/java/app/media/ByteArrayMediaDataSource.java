/*
 * Serves an in-memory byte array to MediaPlayer as a random-access data source.
 */
package app.media;

import android.media.MediaDataSource;

public final class ByteArrayMediaDataSource extends MediaDataSource {
    public final byte[] data;

    public ByteArrayMediaDataSource(byte[] data) {
        this.data = data;
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int size) {
        if (position >= data.length) return -1;
        long end = position + size;
        // Clamps the read to the end of the array. With 10 bytes, position 8 and size 5, end is
        // 13, size drops to 2, and 2 is returned.
        if (end > data.length) size -= (int) (end - data.length);
        System.arraycopy(data, (int) position, buffer, offset, size);
        return size;
    }

    @Override
    public synchronized long getSize() {
        return data.length;
    }

    @Override
    public synchronized void close() {
    }
}

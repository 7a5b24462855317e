/*
 * Plays raw audio bytes by wrapping them in a ByteArrayMediaDataSource, which attachTo hands to
 * MediaPlayer. prepare always throws, so this source can't go through the wrapper path.
 */
package app.media;

import player.PlayerWrapper;

import android.media.MediaPlayer;

import java.util.Objects;

public final class BytesSource implements PlayerSource {
    public final ByteArrayMediaDataSource dataSource;

    public BytesSource(byte[] data) {
        dataSource = new ByteArrayMediaDataSource(data);
    }

    @Override
    public void attachTo(MediaPlayer mediaPlayer) {
        mediaPlayer.setDataSource(dataSource);
    }

    @Override
    public void prepare(PlayerWrapper wrapper) {
        throw new IllegalStateException("Bytes sources are not supported on LOW_LATENCY mode yet.");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BytesSource)) return false;
        BytesSource other = (BytesSource) o;
        // Equality and hash follow the wrapped data source object. Each constructor call makes a
        // new one, so two sources built from the same array hold different data sources.
        return Objects.equals(dataSource, other.dataSource);
    }

    @Override
    public int hashCode() {
        return dataSource.hashCode();
    }

    @Override
    public String toString() {
        return "BytesSource(dataSource=" + dataSource + ")";
    }
}

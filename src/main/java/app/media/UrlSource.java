/*
 * Plays audio from a URL or path string. attachTo sets the string directly on MediaPlayer, while
 * prepare releases the wrapper and then hands it this source.
 */
package app.media;

import player.PlayerWrapper;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.Objects;

public final class UrlSource implements PlayerSource {
    public final String url;
    public final boolean isLocal;

    public UrlSource(String url, boolean isLocal) {
        this.url = url;
        this.isLocal = isLocal;
    }

    @Override
    public void attachTo(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            // The IOException leaves unchanged and unchecked, since attachTo can't declare it. The
            // throw keyword only satisfies the compiler, because sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void prepare(PlayerWrapper wrapper) {
        wrapper.release();
        wrapper.setSource(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UrlSource)) return false;
        UrlSource other = (UrlSource) o;
        if (!Objects.equals(url, other.url)) return false;
        // isLocal takes part in equality and hashing, but attachTo uses only url.
        return isLocal == other.isLocal;
    }

    @Override
    public int hashCode() {
        return url.hashCode() * 31 + Boolean.hashCode(isLocal);
    }

    @Override
    public String toString() {
        return "UrlSource(url=" + url + ", isLocal=" + isLocal + ")";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception object propagates.
        throw (T) thrown;
    }
}

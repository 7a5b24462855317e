package player;

import app.media.PlayerSource;

import android.media.MediaPlayer;

/**
 * The player that a source prepares, around one MediaPlayer.
 */
public final class PlayerWrapper {
    public MediaPlayer mediaPlayer;

    /**
     * Makes a new MediaPlayer and attaches the source to it.
     */
    public void setSource(PlayerSource source) {
        // An earlier mediaPlayer is overwritten here, not released.
        mediaPlayer = new MediaPlayer();
        source.attachTo(mediaPlayer);
    }

    /**
     * Releases the MediaPlayer, if there is one, and drops it.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling makes a second release() do nothing.
            mediaPlayer = null;
        }
    }
}

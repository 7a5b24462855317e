/*
 * Common contract for audio inputs that feed a MediaPlayer or PlayerWrapper.
 */
package app.media;

import player.PlayerWrapper;

import android.media.MediaPlayer;

public interface PlayerSource {
    void attachTo(MediaPlayer mediaPlayer);
    void prepare(PlayerWrapper wrapper);
}

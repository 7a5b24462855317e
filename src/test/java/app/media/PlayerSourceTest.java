/*
 * Checks the media sources on Robolectric: a UrlSource ends the wrapper's old MediaPlayer and
 * gives it a new one, a BytesSource plays only through attachTo, ByteArrayMediaDataSource.readAt
 * clips reads at its array's end, and UrlSource equality takes both fields.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import player.PlayerWrapper;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerSourceTest {
    @Test
    public void urlSourceGivesTheWrapperANewPlayer() {
        String url = "http://localhost/radio.mp3";
        // The shadow player must have media info registered for this data source before it is set,
        // or it cannot be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo());
        PlayerWrapper wrapper = new PlayerWrapper();
        MediaPlayer previous = new MediaPlayer();
        wrapper.mediaPlayer = previous;

        new UrlSource(url, false).prepare(wrapper);

        // END is the state a released player reaches, so the previous player was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
        assertNotSame(previous, wrapper.mediaPlayer);
        assertEquals(DataSource.toDataSource(url), shadowOf(wrapper.mediaPlayer).getDataSource());
    }

    @Test
    public void bytesSourcePlaysOnlyThroughAttachTo() throws Exception {
        BytesSource source = new BytesSource(new byte[] {1, 2, 3});
        // The source exposes its own data source, which is registered like a URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source.dataSource),
                new ShadowMediaPlayer.MediaInfo());
        MediaPlayer player = new MediaPlayer();

        source.attachTo(player);
        player.prepare();
        player.start();

        assertTrue(player.isPlaying());
        // prepare on a BytesSource is expected to throw IllegalStateException, so attachTo is its
        // only way in.
        assertThrows(IllegalStateException.class, () -> source.prepare(new PlayerWrapper()));
    }

    @Test
    public void readAtTrimsAtTheEnd() {
        ByteArrayMediaDataSource data = new ByteArrayMediaDataSource(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        byte[] buffer = new byte[4];
        // Reading 4 bytes from position 8 of 10 finds only bytes 8 and 9, returns 2 and leaves the
        // buffer's last two slots as they were.
        assertEquals(2, data.readAt(8, buffer, 0, 4));
        assertArrayEquals(new byte[] {8, 9, 0, 0}, buffer);
        // Position 10 is at the end, so there is nothing to read and -1 comes back.
        assertEquals(-1, data.readAt(10, buffer, 0, 4));
    }

    @Test
    public void urlSourceEqualityTakesUrlAndIsLocal() {
        UrlSource source = new UrlSource("a.mp3", true);
        assertEquals(source, new UrlSource("a.mp3", true));
        assertEquals(source.hashCode(), new UrlSource("a.mp3", true).hashCode());
        assertNotEquals(source, new UrlSource("b.mp3", true));
        // Only isLocal differs here, yet it changes both equality and the hash.
        assertNotEquals(source, new UrlSource("a.mp3", false));
        assertNotEquals(source.hashCode(), new UrlSource("a.mp3", false).hashCode());
    }
}

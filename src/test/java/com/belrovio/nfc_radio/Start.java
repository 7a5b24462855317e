/*
 * Answers the audio picker with the files named in the audio system property, or cancels when none
 * are given, then plays each delivered copy through a UrlSource on one shared PlayerWrapper. Last,
 * it reads the first copy's bytes and plays them through a BytesSource attached to a new
 * MediaPlayer. Log lines and delivered results are printed to standard output.
 */
package com.belrovio.nfc_radio;

import static org.robolectric.Shadows.shadowOf;

import app.media.BytesSource;
import app.media.UrlSource;

import player.PlayerWrapper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app, with Robolectric as the Android host, and plays the device's and the UI side's
 * part: mvn -q test -Dtest=Start -Daudio=FILE1,FILE2
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Sends Android log output to standard output, so method channel calls show in the run.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        List<Object> delivered = new ArrayList<>();
        activity.pickAudioFiles(result -> {
            System.out.println("Delivered: " + result);
            delivered.add(result);
        });
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With no property the value is empty, which leads to the cancel path.
        String audio = System.getProperty("audio", "");
        if (audio.isEmpty()) {
            shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
            return;
        }
        ClipData clip = null;
        // Paths are split on commas and made absolute; the first creates the ClipData and each
        // later one is added to it.
        for (String path : audio.split(",")) {
            Uri uri = Uri.fromFile(new File(path).getAbsoluteFile());
            if (clip == null) {
                clip = ClipData.newRawUri("audio", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent answer = new Intent();
        answer.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, answer);

        PlayerWrapper wrapper = new PlayerWrapper();
        // The callback must have run during receiveResult, or there is no first element to get.
        List<?> files = (List<?>) delivered.get(0);
        for (Object item : files) {
            String filePath = (String) ((Map<?, ?>) item).get("filePath");
            // Each copy's path is registered as media info, so the shadow player can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(filePath), new ShadowMediaPlayer.MediaInfo());
            // The wrapper is reused, so each prepare ends the player of the file before.
            new UrlSource(filePath, true).prepare(wrapper);
            play(filePath, wrapper.mediaPlayer);
        }
        // Releases only the last player, since each earlier one was ended by the prepare after it.
        wrapper.release();

        String first = (String) ((Map<?, ?>) files.get(0)).get("filePath");
        // Takes the first delivered copy; if no file was copied, files is empty and get(0) throws.
        BytesSource bytes = new BytesSource(Files.readAllBytes(Paths.get(first)));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bytes.dataSource), new ShadowMediaPlayer.MediaInfo());
        MediaPlayer mediaPlayer = new MediaPlayer();
        bytes.attachTo(mediaPlayer);
        play("Bytes of " + first, mediaPlayer);
        mediaPlayer.release();
    }

    /**
     * Prepares and starts the player, then prints whether it reports playing.
     */
    private static void play(String name, MediaPlayer mediaPlayer) throws Exception {
        mediaPlayer.prepare();
        mediaPlayer.start();
        System.out.println(name + " plays: " + mediaPlayer.isPlaying());
    }
}

/*
 * Drives MainActivity on Robolectric: the audio picker round trip, where picked files are copied
 * into files/audio and answered once through a callback, the locales sent over the method channel,
 * and the shared executor's limit of four tasks at once. Answers are gathered in a list, and
 * channel calls are read back from the log.
 */
package com.belrovio.nfc_radio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.executor.AppComponent;
import app.locale.LocaleManager;

import channel.MethodChannel;
import channel.MethodChannelHolder;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.LocaleList;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new test instance for each test, so each test gets a new activity and an empty
     * list.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final List<Object> delivered = new ArrayList<>();

    /**
     * Starts a pick whose callback stores into delivered, checks that the picker asks for audio,
     * then feeds back the given result as if the picker answered.
     */
    private void answerPicker(int resultCode, Intent answer) {
        activity.pickAudioFiles(delivered::add);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("audio/*", picker.getType());
        shadowOf(activity).receiveResult(picker, resultCode, answer);
    }

    /**
     * The file holds its own name as content, so a copy can be checked against the name.
     */
    private Uri audioFile(String name) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), name.getBytes());
        return Uri.fromFile(file);
    }

    /**
     * A delivered item is a map; its copy must sit in files/audio under the display name given and
     * hold the original content.
     */
    private void assertCopied(Object item, String name) throws Exception {
        Map<?, ?> map = (Map<?, ?>) item;
        File copy = new File((String) map.get("filePath"));
        assertEquals(name, map.get("displayName"));
        assertEquals(new File(activity.getFilesDir(), "audio"), copy.getParentFile());
        assertEquals(name, new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void pickedFilesAreCopiedAndAnsweredOnce() throws Exception {
        ClipData clip = ClipData.newRawUri("audio", audioFile("a.mp3"));
        // No provider serves this URI, so it cannot be read; it is expected to be left out while
        // the files around it are still copied.
        clip.addItem(new ClipData.Item(Uri.parse("content://unserved/b.mp3")));
        clip.addItem(new ClipData.Item(audioFile("c.ogg")));
        Intent answer = new Intent();
        answer.setClipData(clip);
        answerPicker(Activity.RESULT_OK, answer);

        List<?> list = (List<?>) delivered.get(0);
        assertEquals(2, list.size());
        assertCopied(list.get(0), "a.mp3");
        assertCopied(list.get(1), "c.ogg");
        // Once answered, the pending callback is cleared, so a second result given straight to
        // onActivityResult adds nothing to delivered.
        assertNull(activity.pendingCallback);
        activity.onActivityResult(1001, Activity.RESULT_OK, answer);
        assertEquals(1, delivered.size());
    }

    @Test
    public void singlePickIsCopiedAndCancelAnswersEmpty() throws Exception {
        // A single pick comes as the intent's data, not as clip data.
        answerPicker(Activity.RESULT_OK, new Intent().setData(audioFile("d.wav")));
        assertCopied(((List<?>) delivered.get(0)).get(0), "d.wav");
        // A cancel with no intent still answers, with an empty list.
        answerPicker(Activity.RESULT_CANCELED, null);
        assertEquals(List.of(), delivered.get(1));
    }

    /**
     * The qualifier sets the device locale to Serbian in Latin script for Serbia.
     */
    @Test
    @Config(qualifiers = "b+sr+Latn+RS")
    public void localesAreSentInGroupsOfFour() {
        Configuration config = new Configuration();
        config.setLocales(new LocaleList(Locale.forLanguageTag("zh-Hant-TW"),
                Locale.forLanguageTag("de-DE-1996")));
        new LocaleManager(activity, new MethodChannelHolder(new MethodChannel())).sendLocales(config);
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MethodChannel")) {
            sent.add(item.msg);
        }
        // Each locale goes out as language, region, script and variant, empty where absent; the
        // device's locale comes first, then the configuration's two in one list.
        assertEquals(List.of("setLocale [sr, RS, Latn, ]",
                "setLocale [zh, TW, Hant, , de, DE, , 1996]"), sent);
    }

    @Test
    public void sharedExecutorRunsFourTasksAtOnce() throws Exception {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) AppComponent.instance.taskExecutor.executor;
        CountDownLatch started = new CountDownLatch(4);
        CountDownLatch release = new CountDownLatch(1);
        // Six tasks are submitted, so two more than the pool can run at once.
        CountDownLatch done = new CountDownLatch(6);
        for (int i = 0; i < 6; i++) {
            executor.submit(() -> {
                started.countDown();
                release.await();
                done.countDown();
                return null;
            });
        }
        // All four starting while every task is blocked proves four run at once, and two left in
        // the queue shows that no fifth thread is made.
        assertTrue(started.await(10, TimeUnit.SECONDS));
        assertEquals(2, executor.getQueue().size());
        // Releasing the latch lets the four running tasks finish and the two queued ones run, so
        // all six count down done.
        release.countDown();
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}

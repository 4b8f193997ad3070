/*
 * Exercises the saved-files screen reached from the home screen's folder button, over a music
 * folder that the @Before step points at fresh external storage and empties. save creates empty
 * files and registers a duration for each one with ShadowMediaPlayer. open builds the screen and
 * waits for its background work. openAndPlayFirst taps the first row and pumps the main looper
 * until playback starts. The player, delete, share, ringtone and back tests all start from
 * openAndPlayFirst, so ring.mp3 is the only file they see.
 */
package com.ralvono.cuttermp3.soundringtones;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;

import app.cutter.audio.core.AudioFile;
import app.cutter.audio.core.Folders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class GalleryTest {
    /**
     * Kept so the last test can drive pause, stop and destroy on the same screen.
     */
    ActivityController<List3C2utt5e6rA4ct8iv6ty> controller;
    List3C2utt5e6rA4ct8iv6ty gallery;

    @Before
    public void folder() {
        // Repeats the provider setup done at app start, before any screen is built.
        StartApp.createProviders(RuntimeEnvironment.getApplication());
        // Robolectric gives each test its own external storage, where the FileProvider looks.
        Folders.musicFolder = new File(Environment.getExternalStorageDirectory(), "MP3Cutter");
        // mkdirs comes first so that listFiles returns an array, and the loop then empties the
        // folder so each test sees only the files it saves.
        Folders.musicFolder.mkdirs();
        for (File file : Folders.musicFolder.listFiles()) {
            file.delete();
        }
    }

    void open() throws Exception {
        MainH3om848eA7pp3l54ic3t45ion home = Robolectric.buildActivity(MainH3om848eA7pp3l54ic3t45ion.class).setup().get();
        home.findViewById(R.id.startFolder).performClick();
        // The intent comes from the home screen's folder click, so the gallery gets the same
        // extras as a real launch.
        controller = Robolectric.buildActivity(List3C2utt5e6rA4ct8iv6ty.class, shadowOf(home).getNextStartedActivity()).setup();
        gallery = controller.get();
        // Waits for the AsyncTasks started so far and runs what they posted, so the list, the
        // empty-folder toast or the finish happen before any assertion.
        StartApp.finishBackgroundWork();
    }

    File save(String name, int durationMs) throws Exception {
        File file = new File(Folders.musicFolder, name);
        file.createNewFile();
        // The files stay empty; ShadowMediaPlayer reports durationMs for this path, with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file;
    }

    File openAndPlayFirst() throws Exception {
        // 185000 ms is 185 s, which is shown as 3:05.
        File file = save("ring.mp3", 185000);
        open();
        gallery.listView.performItemClick(null, 0, 0);
        // Playback can start after posted work, so the loop idles the main looper up to 200 times,
        // 20 ms apart (about 4 s), until the player plays.
        for (int i = 0; i < 200 && !gallery.mediaPlayer.isPlaying(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advancing the looper clock by 100 ms lets the callbacks due within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return file;
    }

    @Test
    public void listsTheFolderNewestFirst() throws Exception {
        save("a.mp3", 1000);
        save("b.mp3", 1000);
        save("c.mp3", 1000);
        open();
        List<String> expected = new ArrayList<>();
        for (File file : Folders.musicFolder.listFiles()) {
            // Inserting at index 0 reverses the listFiles order, so names listed as a, b, c are
            // expected as c, b, a.
            expected.add(0, file.getName());
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < gallery.adapter.getCount(); i++) {
            shown.add(((AudioFile) gallery.adapter.getItem(i)).name);
        }
        assertEquals(expected, shown);
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void anEmptyOrMissingFolderToastsAndCloses() throws Exception {
        open();
        assertEquals("No saved files found", ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.isFinishing());
        // The folder is empty at this point, so delete removes it and the second open finds no
        // folder at all.
        Folders.musicFolder.delete();
        open();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aTapPlaysTheFileAndThePlayButtonPausesAndPlays() throws Exception {
        File file = openAndPlayFirst();
        assertEquals(View.VISIBLE, gallery.playerLayout.getVisibility());
        assertEquals("ring.mp3", gallery.titleView.getText().toString());
        assertEquals(file.getAbsolutePath(), gallery.fileLocationView.getText().toString());
        assertEquals("3:05", gallery.totalTimeView.getText().toString());
        // Each click toggles play and pause on the same player.
        gallery.playButton.performClick();
        assertFalse(gallery.mediaPlayer.isPlaying());
        gallery.playButton.performClick();
        assertTrue(gallery.mediaPlayer.isPlaying());
    }

    @Test
    public void deleteConfirmedRemovesTheFileAndReopens() throws Exception {
        File file = openAndPlayFirst();
        gallery.deleteButton.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button listeners arrive as a main-thread message, so the looper is idled before
        // the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        // After the delete, the gallery starts a new instance of itself and finishes.
        assertEquals(List3C2utt5e6rA4ct8iv6ty.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void shareAndRingtoneHandOnTheFileAsAudio() throws Exception {
        File file = openAndPlayFirst();
        // Three bytes give the file a size that the provider query can check as 3 rather than 0.
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        gallery.shareButton.performClick();
        // The share intent arrives wrapped in a chooser, under EXTRA_INTENT.
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        assertOpensTheFile(file, share.getParcelableExtra(Intent.EXTRA_STREAM), share);
        assertFalse(gallery.mediaPlayer.isPlaying());
        gallery.findViewById(R.id.btnRingtone).performClick();
        Intent ringtone = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ringtone.getAction());
        assertOpensTheFile(file, ringtone.getData(), ringtone);
        assertEquals("audio/*", ringtone.getType());
    }

    void assertOpensTheFile(File file, Uri uri, Intent intent) throws Exception {
        // The receiving app can read the URI only with this grant flag.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI is resolved through the app's own content resolver, and its row must name the
        // file and give its current length.
        try (Cursor found = gallery.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(found.moveToFirst());
            assertEquals(file.getName(), found.getString(found.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), found.getLong(found.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void backHidesThePlayerThenClosesAndDestroyReleasesIt() throws Exception {
        openAndPlayFirst();
        // The first back only hides the player and pauses it, leaving the screen open.
        gallery.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, gallery.playerLayout.getVisibility());
        assertFalse(gallery.mediaPlayer.isPlaying());
        assertFalse(gallery.isFinishing());
        gallery.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(gallery.isFinishing());
        // Destroy is expected to release the player, which reaches END, and to remove the pending
        // progress callback from the handler.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(gallery.mediaPlayer).getState());
        assertFalse(gallery.handler.hasCallbacks(gallery.progressUpdater));
    }
}

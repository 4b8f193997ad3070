/*
 * Drives the MP3 cutter under Robolectric, from the home screen's Cut MP3 button through marker
 * moves to the saved file. openCutter sets the cutter and chooser fields, and every other helper
 * and each test's receiveResult use them, so it must run first. Each test answers the chooser with
 * receiveResult: a written file, a file without frames, or a cancel. write puts the picked bytes
 * in the cutter's cache dir. drag and key move the two markers, and the saved bytes are then
 * compared with the frames between them.
 */
package com.ralvono.cuttermp3.soundringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import app.cutter.audio.core.Folders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class CutterTest {
    /**
     * FRAME is the byte length of each frame, header included; the file is TAG bytes followed by
     * FRAMES frames back to back.
     */
    static final int FRAMES = 1000;
    static final int FRAME = 417;
    // An ID3v2 tag of 20 bytes after its 10-byte header
    static final int TAG = 30;

    Cut3te4rM8p37Activity cutter;
    /**
     * Holds the request the cutter started for a result; passing its intent back to receiveResult
     * delivers the picked file or the cancel.
     */
    ShadowActivity.IntentForResult chooser;

    /** Home screen, Cut MP3, then the cutter built from the intent the home screen started. */
    void openCutter() {
        MainH3om848eA7pp3l54ic3t45ion home = Robolectric.buildActivity(MainH3om848eA7pp3l54ic3t45ion.class).setup().get();
        home.findViewById(R.id.startCutMp3).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Cut3te4rM8p37Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Music", intent.getStringExtra("value"));
        cutter = Robolectric.buildActivity(Cut3te4rM8p37Activity.class, intent).setup().get();
        // The cutter asks for a file as soon as it is set up, so the next intent started for a
        // result is that chooser.
        chooser = shadowOf(cutter).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals("audio/*", chooser.intent.getType());
    }

    Uri write(byte[] bytes) throws Exception {
        // The name song.mp3 is why the saved copy is expected to start with song_.
        File file = new File(cutter.getCacheDir(), "song.mp3");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return Uri.fromFile(file);
    }

    void drag(M34arker5View2 marker, float from, float to) {
        // The three events carry only an x, and the marker is expected to move by to minus from;
        // for example, 100 to 140 moves it 40.
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 0, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, 0, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 0, 0));
    }

    void key(M34arker5View2 marker, int keyCode) {
        // A down followed at once by an up is a short press, which moves the marker one step.
        marker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        marker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void savesTheFramesBetweenTheMarkers() throws Exception {
        openCutter();
        // An ID3v2 tag, then FRAMES frames of MPEG1 Layer III, 128 kbps, 44.1 kHz, each body
        // filled with its own index
        byte[] mp3 = new byte[TAG + FRAMES * FRAME];
        System.arraycopy(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 20}, 0, mp3, 0, 10);
        for (int i = 0; i < FRAMES; i++) {
            int at = TAG + i * FRAME;
            // The body is filled first and the 4-byte header is then written over the first bytes.
            // The cast wraps, so frame 300 holds 44, and a cut that is off by one frame still
            // shows in the bytes.
            Arrays.fill(mp3, at + 4, at + FRAME, (byte) i);
            System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64}, 0, mp3, at, 4);
        }
        shadowOf(cutter).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(write(mp3)));

        // 1000 frames of 1152 samples at 44100 Hz last 26.12 s
        TextView startTime = cutter.findViewById(R.id.tvStartTime);
        TextView endTime = cutter.findViewById(R.id.tvEndTime);
        assertEquals(cutter.getString(R.string.cut_start, "0:00"), startTime.getText().toString());
        assertEquals(cutter.getString(R.string.cut_end, "0:26"), endTime.getText().toString());
        M34arker5View2 start = cutter.findViewById(R.id.markerStart);
        M34arker5View2 end = cutter.findViewById(R.id.markerEnd);
        assertEquals(0, start.getTranslationX(), 0);
        // max is the end marker's starting position, which is the width of the whole track.
        int max = (int) end.getTranslationX();
        // The track must be wider than the moves below, which reach 40 and 42, so the clamps being
        // checked are the real ones.
        assertTrue(max > 100);

        // Drags move by their distance but stop at the track's start and at the other marker
        drag(start, 100, -400);
        assertEquals(0, start.getTranslationX(), 0);
        drag(start, 100, 140);
        assertEquals(40, start.getTranslationX(), 0);
        drag(end, 200, -800);
        assertEquals(40, end.getTranslationX(), 0);
        drag(end, 200, 2000);
        assertEquals(max, end.getTranslationX(), 0);
        // Keys move the focused marker by the view's step, 1 for a short press
        key(start, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(start, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(42, start.getTranslationX(), 0);
        key(end, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(max, end.getTranslationX(), 0);
        key(end, KeyEvent.KEYCODE_DPAD_LEFT);
        key(end, KeyEvent.KEYCODE_DPAD_LEFT);
        key(end, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(max - 3, end.getTranslationX(), 0);

        cutter.findViewById(R.id.buttonSave).performClick();
        // The toast names the new file, which is in the gallery's folder
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(cutter.getString(R.string.toast_saved, "").length()));
        assertTrue(Arrays.asList(Folders.musicFolder.listFiles()).contains(saved));
        assertTrue(saved.getName().startsWith("song_"));
        // A position maps to a frame as position × FRAMES / max with integer division; for a max
        // of 420, first is 100 and last is 992.
        int first = 42 * FRAMES / max;
        int last = (max - 3) * FRAMES / max;
        // Both ends must fall inside the track, so the comparison covers a cut at each side.
        assertTrue(first > 0 && last < FRAMES);
        // The saved file holds frames first up to but not including last, without the ID3 tag.
        assertArrayEquals(Arrays.copyOfRange(mp3, TAG + first * FRAME, TAG + last * FRAME), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void fileWithoutFramesClosesTheScreen() throws Exception {
        openCutter();
        // 5000 zero bytes hold no frame header, so the cutter toasts and finishes.
        shadowOf(cutter).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(write(new byte[5000])));
        assertEquals(cutter.getString(R.string.toast_no_frames), ShadowToast.getTextOfLatestToast());
        assertTrue(cutter.isFinishing());
    }

    @Test
    public void cancelledChoiceClosesTheScreen() {
        openCutter();
        // A cancelled chooser returns no data intent.
        shadowOf(cutter).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cutter.isFinishing());
    }
}

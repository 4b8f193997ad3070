/*
 * Checks the home screen's buttons and its back dialog under Robolectric. Each test starts from a
 * freshly set-up home screen after the provider setup. click taps a view and returns the intent it
 * started, which assertReached or the rate checks then inspect.
 */
package com.ralvono.cuttermp3.soundringtones;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class HomeTest {
    MainH3om848eA7pp3l54ic3t45ion home;

    @Before
    public void start() {
        StartApp.createProviders(RuntimeEnvironment.getApplication());
        home = Robolectric.buildActivity(MainH3om848eA7pp3l54ic3t45ion.class).setup().get();
    }

    Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void cutAndFolderOpenTheirScreensWithMusic() {
        assertEquals("Cut MP3", ((Button) home.findViewById(R.id.startCutMp3)).getText().toString());
        assertReached(click(R.id.startCutMp3), Cut3te4rM8p37Activity.class);
        assertReached(click(R.id.startFolder), List3C2utt5e6rA4ct8iv6ty.class);
    }

    /**
     * Both the cut screen and the folder screen are expected to receive the extra value set to
     * Music.
     */
    public static void assertReached(Intent intent, Class<? extends Activity> target) {
        assertEquals(target.getName(), intent.getComponent().getClassName());
        assertEquals("Music", intent.getStringExtra("value"));
    }

    @Test
    public void rateOpensTheStoredDeveloperPageOnlyWhenItsNameIsLongerThanFive() {
        // The developer name is read from the AdsNetworkAPI preferences when the button is
        // clicked. Sound+Tools has 11 characters and is used; Tools has 5 and falls back to the
        // Example+Developer page.
        home.getSharedPreferences("AdsNetworkAPI", 0).edit().putString("NamePubDev", "Sound+Tools").commit();
        assertEquals("https://play.google.com/store/apps/developer?id=Sound+Tools", click(R.id.butonRate).getDataString());
        home.getSharedPreferences("AdsNetworkAPI", 0).edit().putString("NamePubDev", "Tools").commit();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", click(R.id.butonRate).getDataString());
    }

    @Test
    public void backAsksToRateNowOrLater() {
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("MP3 Cutter", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(home.getString(R.string.title_exit), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Rate later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button listener runs from a main-thread message, so the looper is idled before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.ralvono.cuttermp3.soundringtones", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(!home.isFinishing());
        // A second back shows the dialog again, and choosing rate later closes the home screen.
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}

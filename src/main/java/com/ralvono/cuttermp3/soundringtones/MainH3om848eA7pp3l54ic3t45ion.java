/*
 * The home screen. It records screen measurements into AdCounters, starts the ads configuration
 * task, and wires three buttons. Two buttons open the cutter or the saved-music list through
 * AdsManager.showInterstitial with the extra "value" = "Music". The third opens a store developer
 * page. Back shows an exit dialog whose buttons are handled by the rate listeners.
 */
package com.ralvono.cuttermp3.soundringtones;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.cutter.audio.core.RateLaterListener;
import app.cutter.audio.core.RateNowListener;

import app.ads.AdCounters;
import app.ads.AdsConfigTask;
import app.ads.AdsManager;
import app.ads.AdsSettings;
import app.ads.IntentExtra;

import java.util.ArrayList;

public class MainH3om848eA7pp3l54ic3t45ion extends AppCompatActivity {
    public int screenHeight;
    public int screenWidth;
    public Activity activity = this;
    public AdsManager adManager;
    public AdsSettings adsSettings;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Fills metrics with the display's pixel size before the width and height are read.
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // The screen width in pixels is stored as-is in AdCounters.showCount.
        AdCounters.showCount = screenWidth;


        // Looks up the system status bar dimension by name. When it is not found the id is 0 and
        // the height stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }

        // Usable height below the status bar. For example, 1920 px minus a 72 px status bar gives
        // 1848.
        AdCounters.SHOW_NATIVE_ADS_LIMITED = screenHeight - statusBarHeight;
        adsSettings = new AdsSettings(this);
        // Runs the ads configuration task with the settings built for this activity.
        new AdsConfigTask(adsSettings).execute();

        setContentView(R.layout.home_dfdsdfsdf);
        // Created here, so onResume and the static open methods can use adManager.
        adManager = new AdsManager(this);
        adManager.preloadInterstitial();
        findViewById(R.id.startCutMp3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openCutter(MainH3om848eA7pp3l54ic3t45ion.this);
            }
        });
        findViewById(R.id.startFolder).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openFolder(MainH3om848eA7pp3l54ic3t45ion.this);
            }
        });
        findViewById(R.id.butonRate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A developer name saved in the "AdsNetworkAPI" preferences under "NamePubDev" is
                // used only when it is longer than five characters; otherwise a fixed developer id
                // is used. If no app can open the page, the screen finishes.
                if (activity.getSharedPreferences("AdsNetworkAPI", 0).getString("NamePubDev", "").length() > 5) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + activity.getSharedPreferences("AdsNetworkAPI", 0).getString("NamePubDev", ""))));
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                        finish();
                    }
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                    } catch (ActivityNotFoundException e2) {
                        e2.printStackTrace();
                        finish();
                    }
                }
            }
        });
    }

    public void onResume() {
        super.onResume();
        // adManager is always set in onCreate before the first onResume.
        adManager.resumeAds();

    }

    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Does not call super, so Back alone never closes this screen; only the dialog's buttons act.
     */
    public void onBackPressed() {


        AlertDialog.Builder builder = new AlertDialog.Builder(MainH3om848eA7pp3l54ic3t45ion.this, R.style.dialog);
        builder.setTitle(builder.getContext().getText(R.string.app_name));
        builder.setMessage(builder.getContext().getText(R.string.title_exit));
        String yesText = getString(R.string.rate_us_now);
        RateNowListener rateNowListener = new RateNowListener(MainH3om848eA7pp3l54ic3t45ion.this);
        builder.setPositiveButton(yesText, rateNowListener);
        String noText = getString(R.string.rate_latter);
        RateLaterListener rateLaterListener = new RateLaterListener(MainH3om848eA7pp3l54ic3t45ion.this);
        builder.setNegativeButton(noText, rateLaterListener);
        builder.create().show();

    }

    /**
     * Builds the single extra "value" = "Music" and passes it with the cutter activity class to
     * the ad manager's interstitial.
     */
    public static void openCutter(MainH3om848eA7pp3l54ic3t45ion mainActivity) {
        ArrayList<IntentExtra> extraList = new ArrayList<>();
        IntentExtra extra = new IntentExtra();
        extra.key = "value";
        extra.value = "Music";
        extraList.add(extra);
        mainActivity.adManager.showInterstitial(mainActivity.activity, Cut3te4rM8p37Activity.class, extraList);
    }

    /**
     * The same as openCutter, but the target is the saved-music list activity.
     */
    public static void openFolder(MainH3om848eA7pp3l54ic3t45ion mainActivity) {
        ArrayList<IntentExtra> extraList = new ArrayList<>();
        IntentExtra extra = new IntentExtra();
        extra.key = "value";
        extra.value = "Music";
        extraList.add(extra);
        mainActivity.adManager.showInterstitial(mainActivity.activity, List3C2utt5e6rA4ct8iv6ty.class, extraList);
    }

}

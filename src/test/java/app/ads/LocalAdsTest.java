/*
 * Robolectric tests of the home screen's ad paths, using preset preferences instead of a fetch.
 * setUp turns ads on, makes Local the banner and interstitial network, stores two local items and
 * resets AdsManager's static interstitial counter before building the home screen. Opening the
 * cutter either reaches Cut3te4rM8p37Activity directly or, on the pacing open, goes to
 * MainAdsFullScreen, whose close control or a return after a tile click leads on to the cutter.
 * Further tests cover the local banner, its fallback from an AdView, the pro-version and ads-off
 * switches, and being offline.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adserver.AdServer;

import com.google.android.gms.ads.AdView;

import com.ralvono.cuttermp3.soundringtones.AppTestRunner;
import com.ralvono.cuttermp3.soundringtones.Cut3te4rM8p37Activity;
import com.ralvono.cuttermp3.soundringtones.HomeTest;
import com.ralvono.cuttermp3.soundringtones.MainH3om848eA7pp3l54ic3t45ion;
import com.ralvono.cuttermp3.soundringtones.R;
import com.ralvono.cuttermp3.soundringtones.StartApp;
import com.ralvono.cuttermp3.soundringtones.api.MainAdsFullScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Local ads and the ad SDK stand-ins, from the home screen. */
@RunWith(AppTestRunner.class)
public class LocalAdsTest {
    MainH3om848eA7pp3l54ic3t45ion home;
    SharedPreferences ads;

    /** Ads on, Local interstitials every third open, two local items, then the home screen. */
    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        StartApp.createProviders(context);
        ads = context.getSharedPreferences("AdsNetworkAPI", 0);
        // With solanduocshowads at 2 and the counter at 0, the first two opens go straight to the
        // cutter and the third shows the full-screen ads.
        ads.edit().putBoolean("ShowAds", true).putString("NetworkInteral", "Local").putString("NetworkBanner", "Local")
                .putInt("isShowAdsLocal", 1).putInt("IsShowAdsLocalInteral", 1).putInt("solanduocshowads", 2).commit();
        ArrayList<AdItem> items = new ArrayList<AdItem>();
        for (String name : new String[]{"one", "two"}) {
            AdItem item = new AdItem();
            item.setId(name);
            item.setTitle(name);
            item.setPackageName("com.example." + name);
            item.setLogoUrl("file:///" + name + ".png");
            items.add(item);
        }
        LocalAdsStore.setItems(items);
        // The counter is static, so it is reset here; otherwise opens from earlier tests would
        // shift the pacing.
        AdsManager.interstitialCount = 0;
        home = Robolectric.buildActivity(MainH3om848eA7pp3l54ic3t45ion.class).setup().get();
    }

    Intent openCutter() {
        home.findViewById(R.id.startCutMp3).performClick();
        // The shadow records the started intent without launching its activity.
        return shadowOf(home).getNextStartedActivity();
    }

    static void assertTarget(Intent intent) {
        HomeTest.assertReached(intent, Cut3te4rM8p37Activity.class);
    }

    /** The pacing open: the full-screen local ads screen. */
    ActivityController<MainAdsFullScreen> fullScreen() {
        // A counter of 2 makes the next open the pacing one.
        AdsManager.interstitialCount = 2;
        Intent intent = openCutter();
        assertEquals(MainAdsFullScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainAdsFullScreen.class, intent).setup();
    }

    /**
     * Each index picks a child of the view reached so far, so these paths follow the exact order
     * in which the layouts add their children.
     */
    static View child(View view, int... path) {
        for (int i : path) {
            view = ((ViewGroup) view).getChildAt(i);
        }
        return view;
    }

    /** The title of the local banner row in the layout. */
    static String bannerTitle(LinearLayout layout) {
        return ((TextView) child(layout, 0, 1, 0)).getText().toString();
    }

    @Test
    public void pacingOpenShowsFullScreenAndCloseReachesTarget() {
        assertTarget(openCutter());
        assertTarget(openCutter());
        MainAdsFullScreen screen = fullScreen().get();
        // Path 0, 0, 1 is content, then the title bar, then the close control that follows the
        // title text.
        child(screen.rootLayout, 0, 0, 1).performClick();
        assertTarget(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tileClickReportsAndOpensStoreThenReturnReachesTarget() throws Exception {
        // A missing config file is enough here, since only the click report is read from the
        // server.
        AdServer server = AdServer.start(Paths.get("target/no-config.json"), Paths.get("target/adserver.p12"));
        try {
            ActivityController<MainAdsFullScreen> controller = fullScreen();
            MainAdsFullScreen screen = controller.get();
            // Path 0, 1 is content, then the grid added after the title bar.
            GridView grid = (GridView) child(screen.rootLayout, 0, 1);
            assertEquals(2, grid.getCount());
            grid.getChildAt(0).performClick();
            assertEquals("market://details?id=com.example.one", shadowOf(screen).getNextStartedActivity().getDataString());
            // The report is sent off the main thread, so the test waits up to 20 seconds for it.
            assertEquals("FullScreen", server.clickRequests.poll(20, TimeUnit.SECONDS).get("eventClick"));
            // Leaving and coming back runs onResume with adClicked set, which finishes the screen
            // and starts the target.
            controller.pause().stop().restart().start().resume();
            assertTarget(shadowOf(screen).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    @Test
    public void localBannerShowsAnItemAndTapOpensItsStorePage() {
        LinearLayout layout = new LinearLayout(home);
        home.adManager.showBanner(layout);
        String title = bannerTitle(layout);
        // Either item may be shown, so the store link is built from whichever title appears.
        assertTrue(title.matches("one|two"));
        layout.performClick();
        assertEquals("market://details?id=com.example." + title, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void proVersionAndAdsOffGoStraightToTarget() {
        AdsManager.interstitialCount = 2;
        // PROVERSION true bypasses the ads on the pacing open. With pro turned off again, ShowAds
        // false does the same.
        home.getSharedPreferences("MYPROVERSION", 0).edit().putBoolean("PROVERSION", true).commit();
        assertTarget(openCutter());
        home.getSharedPreferences("MYPROVERSION", 0).edit().putBoolean("PROVERSION", false).commit();
        ads.edit().putBoolean("ShowAds", false).commit();
        assertTarget(openCutter());
    }

    @Test
    public void failedAdmobBannerFallsBackToLocalBanner() {
        ads.edit().putString("NetworkBanner", "Admob").commit();
        LinearLayout layout = new LinearLayout(home);
        home.adManager.showBanner(layout);
        // The Admob network first puts an AdView in the layout. Idling the main looper lets its
        // load fail here, and the local banner then replaces it.
        assertTrue(child(layout, 0, 0) instanceof AdView);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bannerTitle(layout).matches("one|two"));
    }

    @Test
    public void offlineGoesStraightToTargetAndLeavesBanner() {
        // A null active network makes Network.isConnected return false.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdsManager.interstitialCount = 2;
        assertTarget(openCutter());
        LinearLayout layout = new LinearLayout(home);
        View before = new View(home);
        layout.addView(before);
        home.adManager.showBanner(layout);
        // Offline, showBanner leaves the layout's existing child in place and adds nothing.
        assertEquals(1, layout.getChildCount());
        assertEquals(before, layout.getChildAt(0));
    }
}

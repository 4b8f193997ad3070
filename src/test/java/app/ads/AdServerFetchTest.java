/*
 * Robolectric tests of the ad configuration fetch that runs when the home screen starts. Before
 * each test, an AdServer is started from the example config, LocalAdsStore is emptied and the
 * app's providers are created. Each test then builds the home screen and waits for StartApp's
 * background work. The requests the server got are read back from its queues, and serve rewrites
 * the first results entry to vary the answer. The checks cover the AdsNetworkAPI preferences, the
 * local item list, statusCode after a failure and the click report of a local banner.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.SharedPreferences;
import android.widget.LinearLayout;

import adserver.AdServer;

import com.ralvono.cuttermp3.soundringtones.AppTestRunner;
import com.ralvono.cuttermp3.soundringtones.MainH3om848eA7pp3l54ic3t45ion;
import com.ralvono.cuttermp3.soundringtones.StartApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The home screen's start fetches the ad configuration from the stand-in server in stubs/server,
 * which the JVM settings in the pom put behind adserver.example and adtracker.example.
 */
@RunWith(AppTestRunner.class)
public class AdServerFetchTest {
    /**
     * The config served by default, and the base that serve copies and edits.
     */
    static final Path EXAMPLE = Paths.get("stubs/server/example-config.json");
    static final String APP = "com.ralvono.cuttermp3.soundringtones";

    AdServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server with a keystore file under target, and stopServer shuts it
        // down afterwards.
        server = AdServer.start(EXAMPLE, Paths.get("target/adserver.p12"));
        // A fresh list per test, so an item list left by an earlier test cannot satisfy the size
        // or assertSame checks.
        LocalAdsStore.localItems = new ArrayList<AdItem>();
        StartApp.createProviders(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the home screen as the app starts and waits for its fetch. */
    MainH3om848eA7pp3l54ic3t45ion start() throws Exception {
        MainH3om848eA7pp3l54ic3t45ion home = Robolectric.buildActivity(MainH3om848eA7pp3l54ic3t45ion.class).setup().get();
        // Waits for the fetch started by the home screen, so the preferences and LocalAdsStore can
        // be checked right away.
        StartApp.finishBackgroundWork();
        return home;
    }

    /** The form fields of the next fetch the server got. */
    Map<String, String> fetched() throws Exception {
        // Waits up to 10 seconds for the next recorded config request.
        return server.configRequests.poll(10, TimeUnit.SECONDS);
    }

    SharedPreferences prefs(MainH3om848eA7pp3l54ic3t45ion home) {
        // The preferences file the fetch writes its settings into; mode 0 is MODE_PRIVATE.
        return home.getSharedPreferences("AdsNetworkAPI", 0);
    }

    /** Points the server at a copy of the example whose results have these keys set (null removes). */
    void serve(String... keyValues) throws Exception {
        // The example is a JSON array whose first object holds results as a JSON string. That
        // string is parsed, edited and written back as a string, so the nesting stays as the app
        // reads it.
        JSONArray body = new JSONArray(new String(Files.readAllBytes(EXAMPLE), "UTF-8"));
        JSONArray results = new JSONArray(body.getJSONObject(0).getString("results"));
        JSONObject fields = results.getJSONObject(0);
        // The arguments come in key, value pairs. Each key is removed first and put back only for
        // a non-null value, so ("debug", null) drops debug altogether.
        for (int i = 0; i < keyValues.length; i += 2) {
            fields.remove(keyValues[i]);
            if (keyValues[i + 1] != null) fields.put(keyValues[i], keyValues[i + 1]);
        }
        body.getJSONObject(0).put("results", results.toString());
        // A new temp file per call, deleted at JVM exit; assigning server.config changes what the
        // next fetch receives.
        Path file = Files.createTempFile("config", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, body.toString().getBytes("UTF-8"));
        server.config = file;
    }

    @Test
    public void fetchStoresConfigAndLocalItemsAndNextStartSendsInstall() throws Exception {
        MainH3om848eA7pp3l54ic3t45ion home = start();
        Map<String, String> request = fetched();
        assertEquals(APP, request.get("packetname"));
        // The first start reports INSTALL as 0.
        assertEquals("0", request.get("INSTALL"));
        assertEquals("35", request.get("API"));

        // Flattened key, value pairs holding strings, ints and a boolean, because getAll returns
        // each value with the type it was stored as.
        Object[] stored = {"NetworkBanner", "Local", "NetworkInteral", "Local", "banner", "example-banner-id",
                "interal", "example-interal-id", "interalinapp", "example-interalinapp-id", "reword", "example-reword-id",
                "IdStartApp", "123456789", "idUnity", "example-unity-id", "AdsIrc", "example-irc-id",
                "TapJoy", "example-tapjoy-id", "id_appnext", "example-appnext-id", "NamePubDev", "Example+Developer",
                "HaveAdmobBanner", 1, "HaveAdmobInteral", 1, "isShowAdsLocal", 1, "IsShowAdsLocalInteral", 1,
                "solanduocshowads", 3, "ReturnAd_StartApp", 0, "DisableSplash_StartApp", 0, "FirstInstall", 1, "ShowAds", true};
        Map<String, Object> expected = new HashMap<String, Object>();
        for (int i = 0; i < stored.length; i += 2) expected.put((String) stored[i], stored[i + 1]);
        // Comparing the whole map also proves that no other key is written.
        assertEquals(expected, prefs(home).getAll());

        assertEquals(2, LocalAdsStore.localItems.size());
        // Index 1 checks that the items keep the served order.
        AdItem item = LocalAdsStore.localItems.get(1);
        assertEquals("2", item.id);
        assertEquals("Example App Two", item.title);
        assertEquals("Another made-up app", item.description);
        assertEquals("https://example.com/logo2.png", item.logoUrl);
        assertEquals("com.example.app2", item.packetName);

        // The second start, with FirstInstall already stored as 1, reports INSTALL as 1.
        start();
        assertEquals("1", fetched().get("INSTALL"));
    }

    @Test
    public void debugStoresTestUnitIds() throws Exception {
        // With debug set to "1", the asserted fixed unit ids are stored instead of the served
        // banner and interstitial ids.
        serve("debug", "1");
        SharedPreferences prefs = prefs(start());
        assertEquals("ca-app-pub-3940256099942544/6300978111", prefs.getString("banner", null));
        assertEquals("ca-app-pub-3940256099942544/1033173712", prefs.getString("interal", null));
        assertEquals("ca-app-pub-3940256099942544/1033173712", prefs.getString("interalinapp", null));
    }

    @Test
    public void missingFieldKeepsEarlierValuesAndFirstInstall() throws Exception {
        start();
        // Kept so that assertSame can show the list was never replaced.
        ArrayList<AdItem> items = LocalAdsStore.localItems;
        // namePubDev is read before debug, banner and the local items after it.
        serve("debug", null, "namePubDev", "Other+Developer", "banner", "other-banner-id");
        SharedPreferences prefs = prefs(start());
        assertEquals("Other+Developer", prefs.getString("NamePubDev", null));
        // The banner change and the new list never land, while FirstInstall stays 1.
        assertEquals("example-banner-id", prefs.getString("banner", null));
        assertEquals(1, prefs.getInt("FirstInstall", -1));
        assertSame(items, LocalAdsStore.localItems);

        // An ad item without nameapp: everything before the list is stored, the list and the counter are not.
        JSONObject example = new JSONArray(new String(Files.readAllBytes(EXAMPLE), "UTF-8")).getJSONObject(0);
        // arr_data_ads is itself a JSON string inside the results string, hence the two parses.
        JSONArray adItems = new JSONArray(new JSONArray(example.getString("results")).getJSONObject(0).getString("arr_data_ads"));
        adItems.getJSONObject(1).remove("nameapp");
        serve("namePubDev", "Third+Developer", "arr_data_ads", adItems.toString());
        MainH3om848eA7pp3l54ic3t45ion home = start();
        // A failed parse leaves statusCode at 500, yet NamePubDev, read earlier, is stored.
        assertEquals(500, home.adsSettings.statusCode);
        assertEquals("Third+Developer", prefs(home).getString("NamePubDev", null));
        assertEquals(1, prefs(home).getInt("FirstInstall", -1));
        assertSame(items, LocalAdsStore.localItems);
    }

    @Test
    public void httpErrorGives500AndChangesNothing() throws Exception {
        // Preferences and list from a first, successful start, to compare with after the failing
        // one.
        Map<String, ?> stored = prefs(start()).getAll();
        ArrayList<AdItem> items = LocalAdsStore.localItems;
        // A config file that does not exist makes the next fetch fail.
        server.config = Paths.get("target/no-such-config.json");
        MainH3om848eA7pp3l54ic3t45ion home = start();
        assertEquals(500, home.adsSettings.statusCode);
        assertEquals(stored, prefs(home).getAll());
        assertSame(items, LocalAdsStore.localItems);
    }

    @Test
    public void localBannerTapSendsClickReport() throws Exception {
        MainH3om848eA7pp3l54ic3t45ion home = start();
        LinearLayout banner = new LinearLayout(home);
        // The banner picks one of the two items. The reported packet is com.example.app plus the
        // reported id, which ties the report to the item shown, whichever it was.
        home.adManager.showLocalBanner(banner);
        banner.performClick();
        StartApp.finishBackgroundWork();
        Map<String, String> click = server.clickRequests.poll(10, TimeUnit.SECONDS);
        assertEquals("com.example.app" + click.get("id"), click.get("packet"));
        assertEquals(APP, click.get("packetname"));
        assertEquals("Banner", click.get("eventClick"));
    }
}

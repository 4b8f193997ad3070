/*
 * Fetches ad configuration from a server on a background thread and stores it in the
 * "AdsNetworkAPI" SharedPreferences, through AdsSettings and direct editors. doInBackground posts
 * the package name, an install counter and the SDK level. It expects a JSON array whose first
 * object has a "code" and, when that code is 200, a "results" array whose first object holds unit
 * ids, network names, flags and a list of house ads passed to LocalAdsStore. The outcome is
 * reported through ads.statusCode: the server's code after parsing, or 500 on a non-200 HTTP
 * status or any exception. A full success increments the FirstInstall counter, so the next request
 * sends a higher value.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdsConfigTask extends AsyncTask<Void, Void, Void> {

    /**
     * Shared settings holder: its activity supplies the package name and preferences, and this
     * task overwrites its statusCode.
     */
    public final AdsSettings ads;

    public AdsConfigTask(AdsSettings ads) {
        this.ads = ads;
    }

    @Override
    public Void doInBackground(Void... params) {
        // The client is released in the outer finally, which shuts down its connection manager
        // whether or not the request succeeded.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPostRequest = new HttpPost("https://adserver.example/api/adsidv117");

            List<NameValuePair> nameValue = new ArrayList<NameValuePair>(3);
            nameValue.add(new BasicNameValuePair("packetname", ads.activity.getPackageName()));
            // INSTALL is the stored FirstInstall counter, which is 0 until a fetch succeeds.
            nameValue.add(new BasicNameValuePair("INSTALL", "" + AdsSettings.getFirstInstall(ads, ads.activity)));
            nameValue.add(new BasicNameValuePair("API", "" + Build.VERSION.SDK_INT));
            httpPostRequest.setEntity(new UrlEncodedFormEntity(nameValue));
            httpPostRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");

            HttpResponse response = httpClient.execute(httpPostRequest);
            StatusLine statusLine = response.getStatusLine();
            // Only an HTTP 200 body is parsed; any other status sets statusCode to 500 and leaves
            // stored preferences as they were.
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                Log.e("AdsNetworkAPI", "statusLine 200");
                InputStream inputStream = response.getEntity().getContent();
                Log.e("inputStream", inputStream.toString());
                // Read the whole body; null when reading fails
                String result;
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    result = "";
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without separators, which leaves JSON valid because
                        // line breaks in it are only whitespace.
                        result = result + line;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                } finally {
                    inputStream.close();
                }
                // The body must be a JSON array, and only its first element is read; a parse error
                // falls through to the outer catch and sets 500.
                JSONObject jResult = new JSONArray(result).getJSONObject(0);
                // The server's code arrives as a string; a non-numeric value throws and ends as
                // 500.
                ads.statusCode = Integer.parseInt(jResult.getString("code"));
                // Any other code is kept in statusCode and nothing is written.
                if (ads.statusCode == 200) {
                    JSONArray jArrayResults = new JSONArray(jResult.getString("results"));
                    // Every key below is read with getString or parseInt, which throw on a missing
                    // key or a non-number. The outer catch then reports 500, but preferences
                    // already committed earlier in this block stay written.
                    JSONObject jResults = jArrayResults.getJSONObject(0);
                    String banner = jResults.getString("banner");
                    String interal = jResults.getString("interal");
                    String interalinapp = jResults.getString("interalinapp");
                    String reword = jResults.getString("reword");
                    String idAppStartApp = jResults.getString("app_id_startapp");
                    String idUnity = jResults.getString("id_unity");
                    String idIrc = jResults.getString("id_irc");
                    String idTapjoy = jResults.getString("id_tapjoy");
                    String idAppnext = jResults.getString("id_appnext");
                    String networkBanner = jResults.getString("networkBanner");
                    String networkInteral = jResults.getString("networkInteral");
                    // showAds is parsed now but stored only after the other settings are written.
                    int showAds = Integer.parseInt(jResults.getString("showAds"));

                    // These values are not stored; reading them still aborts the update if a key
                    // is missing.
                    Integer.parseInt(jResults.getString("notification"));
                    jResults.getString("content_notifi");
                    jResults.getString("packet_notifi");

                    String namePubDev = jResults.getString("namePubDev");
                    Log.e("AdsNetworkAPI","namePubDev: "+namePubDev);
                    // Each value gets its own editor and a synchronous commit, so it reaches
                    // storage before the next key is parsed.
                    SharedPreferences.Editor namePubDevEditor = ads.activity.getSharedPreferences("AdsNetworkAPI", 0).edit();
                    namePubDevEditor.putString("NamePubDev", namePubDev);
                    namePubDevEditor.commit();
                    int haveAdmobBanner_tmp=Integer.parseInt(jResults.getString("havebanneradmob"));
                    SharedPreferences.Editor haveAdmobBannerEditor = ads.activity.getSharedPreferences("AdsNetworkAPI", 0).edit();
                    haveAdmobBannerEditor.putInt("HaveAdmobBanner", haveAdmobBanner_tmp);
                    haveAdmobBannerEditor.commit();
                    int haveAdmobInteral_tmp=Integer.parseInt(jResults.getString("haveinteraladmob"));
                    SharedPreferences.Editor haveAdmobInteralEditor = ads.activity.getSharedPreferences("AdsNetworkAPI", 0).edit();
                    haveAdmobInteralEditor.putInt("HaveAdmobInteral", haveAdmobInteral_tmp);
                    haveAdmobInteralEditor.commit();
                    int isShowAdsLocal_tmp=Integer.parseInt(jResults.getString("isShowAdsLocal"));
                    SharedPreferences.Editor isShowAdsLocalEditor = ads.activity.getSharedPreferences("AdsNetworkAPI", 0).edit();
                    isShowAdsLocalEditor.putInt("isShowAdsLocal", isShowAdsLocal_tmp);
                    isShowAdsLocalEditor.commit();
                    int isShowAdsLocalInteral_tmp=Integer.parseInt(jResults.getString("isShowAdsLocalInteral"));
                    SharedPreferences.Editor isShowAdsLocalInteralEditor = ads.activity.getSharedPreferences("AdsNetworkAPI", 0).edit();
                    isShowAdsLocalInteralEditor.putInt("IsShowAdsLocalInteral", isShowAdsLocalInteral_tmp);
                    isShowAdsLocalInteralEditor.commit();
                    // Read back by AdsSettings.getSoLanDuocShowAds, which returns 3 when this key
                    // was never written.
                    int soLanDuocShowAds = Integer.parseInt(jResults.getString("solanduocshowads"));
                    SharedPreferences.Editor soLanDuocShowAdsEditor = ads.activity.getSharedPreferences("AdsNetworkAPI", 0).edit();
                    soLanDuocShowAdsEditor.putInt("solanduocshowads", soLanDuocShowAds);
                    soLanDuocShowAdsEditor.commit();
                    int returnAds_StartApp = Integer.parseInt(jResults.getString("ReturnAd_StartApp"));
                    SharedPreferences.Editor returnAdsEditor = ads.activity.getSharedPreferences("AdsNetworkAPI", 0).edit();
                    returnAdsEditor.putInt("ReturnAd_StartApp", returnAds_StartApp);
                    returnAdsEditor.commit();
                    // Both StartApp flags are stored as numbers; AdsSettings treats each as true
                    // only when it equals 1.
                    int disablesplash_StartApp = Integer.parseInt(jResults.getString("disableSplash_StartApp"));
                    SharedPreferences.Editor disableSplashEditor = ads.activity.getSharedPreferences("AdsNetworkAPI", 0).edit();
                    disableSplashEditor.putInt("DisableSplash_StartApp", disablesplash_StartApp);
                    disableSplashEditor.commit();
                    Log.e("AdsNetworkAPI", "ReturnAd_StartApp: "+returnAds_StartApp+"  - disableSplash_StartApp : "+disablesplash_StartApp);
                    Log.e("AdsNetworkAPI real", "isShowAdsLocal"+isShowAdsLocal_tmp);
                    Log.e("AdsNetworkAPI real", "haveAdmobBanner = "+haveAdmobBanner_tmp);
                    Log.e("AdsNetworkAPI real", "haveAdmobInteral = "+haveAdmobInteral_tmp);
                    Log.e("AdsNetworkAPI real", "banner"+banner);
                    Log.e("AdsNetworkAPI real ", "interal"+interal);
                    Log.e("AdsNetworkAPI real", "interalinapp"+interalinapp);

                    int debugMode=Integer.parseInt(jResults.getString("debug"));
                    Log.e("AdsNetworkAPI debug", "debug : "+debugMode);
                    // A debug value of 1 replaces the three unit ids from the server with fixed
                    // built-in ids; any other value stores the server's ids.
                    if(debugMode==1){//Debug Mode
                        AdsSettings.setBanner(ads, ads.activity, "ca-app-pub-3940256099942544/6300978111");
                        AdsSettings.setInteralAds(ads, ads.activity, "ca-app-pub-3940256099942544/1033173712");
                        AdsSettings.setInteralAppAds(ads, ads.activity, "ca-app-pub-3940256099942544/1033173712");
                    }
                    else{
                        AdsSettings.setBanner(ads, ads.activity, banner);
                        AdsSettings.setInteralAds(ads, ads.activity, interal);
                        AdsSettings.setInteralAppAds(ads, ads.activity, interalinapp);
                    }
                    Log.e("AdsNetworkAPI", "banner"+ads.activity.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).getString("banner", ""));
                    Log.e("AdsNetworkAPI", "interal"+ads.activity.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).getString("interal", ""));
                    Log.e("AdsNetworkAPI", "interalinapp"+ads.activity.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).getString("interalinapp", ""));
                    SharedPreferences.Editor rewordEditor = ads.activity.getSharedPreferences("AdsNetworkAPI", 0).edit();
                    rewordEditor.putString("reword", reword);
                    rewordEditor.commit();

                    SharedPreferences.Editor idStartAppEditor = ads.activity.getSharedPreferences("AdsNetworkAPI", 0).edit();
                    idStartAppEditor.putString("IdStartApp", idAppStartApp);
                    idStartAppEditor.commit();
                    // AdsSettings.getActivity(ads) returns ads.activity, so these calls write to
                    // the same preferences file as the editors above.
                    AdsSettings.setIdUnity(ads, AdsSettings.getActivity(ads), idUnity);
                    Log.e("AdsNetworkAPI", "idAppStartApp"+idAppStartApp+" / "+AdsSettings.getIdStartApp(AdsSettings.getActivity(ads)));
                    Log.e("AdsNetworkAPI", "getAdsIdUnity"+AdsSettings.getIdUnity(AdsSettings.getActivity(ads)));

                    AdsSettings.setAdsIrc(ads, AdsSettings.getActivity(ads), idIrc);
                    AdsSettings.setTapJoy(ads, AdsSettings.getActivity(ads), idTapjoy);
                    AdsSettings.setIdAppnext(ads, AdsSettings.getActivity(ads), idAppnext);

                    AdsSettings.setNetworkBanner(ads, AdsSettings.getActivity(ads), networkBanner);
                    AdsSettings.setNetworkInteral(ads, AdsSettings.getActivity(ads), networkInteral);

                    // Only 0 turns ads off; any other number, negatives included, turns them on.
                    if (showAds == 0)
                        AdsSettings.setShowAds(ads, AdsSettings.getActivity(ads), false);
                    else
                        AdsSettings.setShowAds(ads, AdsSettings.getActivity(ads), true);
                    JSONArray jArrData = new JSONArray(jResults.getString("arr_data_ads"));
                    // An empty arr_data_ads leaves LocalAdsStore's current items unchanged instead
                    // of clearing them.
                    if (jArrData.length() > 0) {
                        ArrayList<AdItem> items = new ArrayList<AdItem>();
                        items.clear();
                        for (int i = 0; i < jArrData.length(); i++) {
                            JSONObject json_data = jArrData.getJSONObject(i);
                            AdItem item = new AdItem();
                            item.setId(json_data.getString("id"));
                            item.setTitle(json_data.getString("title"));
                            item.setDescription(json_data.getString("desapp"));
                            item.setLogoUrl(json_data.getString("logoapp"));
                            // nameapp, subtitle and other are read only so that a missing key
                            // fails the parse; their values are discarded.
                            json_data.getString("nameapp");
                            item.setPackageName(json_data.getString("packetapp"));
                            json_data.getString("subtitle");
                            json_data.getString("other");
                            items.add(item);
                        }
                        LocalAdsStore.setItems(items);
                    }
                    // Runs only after a full successful parse: a stored 0 becomes 1, so the next
                    // request posts INSTALL=1.
                    AdsSettings.setFirstInstall(ads, AdsSettings.getActivity(ads), AdsSettings.getFirstInstall(ads, AdsSettings.getActivity(ads)) + 1);
                }
            } else {
                ads.statusCode = 500;
                Log.e("AdsNetworkAPI", "statusLine 500");
            }

        } catch (Exception e) {
            // Network, stream, JSON and number errors all end here with 500; the task itself still
            // completes normally.
            ads.statusCode = 500;
            Log.e("InputStream", "" + e.getLocalizedMessage());
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) { //called after doInBackground
        super.onPostExecute(result);
    }

}

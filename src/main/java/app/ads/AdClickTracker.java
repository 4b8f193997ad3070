/*
 * Opens an ad's target and reports the click to a remote endpoint. trackAdClick first checks
 * connectivity; when online it launches either a web URL or a store listing for the given package.
 * It then gathers the Android ID, manufacturer, model, SDK level and country code, and posts them
 * with the ad id and event label from an AsyncTask. The background task reads the body only on
 * HTTP 200 and parses a code from its first JSON object, which is only logged. Failures are caught
 * and logged, so callers see no exception.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class AdClickTracker {
    /**
     * Called from click handlers with the ad's id, its target (a package name or a URL) and an
     * event label such as "Banner". The target is launched on the caller's thread before the
     * report is queued, so the user leaves the app even if the report later fails.
     */
    public  static  void trackAdClick(final Context context,final String id,final String packetName,final String eventClick){
        try {
            // When offline, neither the target is opened nor the click reported; only a
            // log line is written.
            if(Network.isConnected(context)){
                boolean isUrl = false;
                if(packetName != null){
                    isUrl = 4 <= packetName.length();
                    isUrl = isUrl & (packetName).contains("http");
                    if(isUrl){
                        Log.e("EventOpenClickAds","là url: "+packetName );
                    }
                }
                if(isUrl){
                    // An ActivityNotFoundException here is not caught locally; the outer handler
                    // takes it, and that also skips the report below.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packetName));
                    context.startActivity(intent);
                }else {
                    try{
                        // Tries the store app's market scheme first; if no activity handles it,
                        // the catch opens the web listing for the same package id.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packetName));
                        context.startActivity(intent);
                    }catch (ActivityNotFoundException ex){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packetName));
                        context.startActivity(intent);
                    }
                }

                // Device details are read on the caller's thread and kept in finals so the
                // anonymous task can capture them.
                final String android_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                String manufacturer = Build.MANUFACTURER;
                String modelNumber = android.os.Build.MODEL;
                int versionNumber = Build.VERSION.SDK_INT;
                String versionSDK = Build.VERSION.RELEASE;
                // For example a device reporting SDK 30 gives "manufacturer: X -- model: Y --
                // version: 30", using the numeric level rather than the release name.
                final String finalVersion = "manufacturer: " + manufacturer + " -- model: "
                        + modelNumber + " -- version: " + versionNumber;
                String locale;
                // API 24 (N) added a locale list, and older versions expose a single locale field;
                // in both cases only the first locale's country code is kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = context.getResources().getConfiguration().getLocales().get(0)
                            .getCountry();
                } else {
                    locale = context.getResources().getConfiguration().locale
                            .getCountry();
                }
                Log.e("EventOpenClickAds", "locale: "+locale);
                Log.e("EventOpenClickAds", "android_id: "+android_id);
                Log.e("EventOpenClickAds", "finalVersion: "+finalVersion);

                final String finalLocale = locale;
                // The POST runs off the main thread because Android rejects network I/O on it; the
                // task returns nothing and its result is not used.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... unused) {
                        // Only the ad target travels in the query string, URL-encoded; the
                        // remaining fields go in the form body.
                        String urlLink = "http://adtracker.example/api_ads.php?packet="+Uri.encode(packetName);
                        Log.e("EventOpenClickAds", "urlLink: "+urlLink);
                        AbstractHttpClient httpclient = new DefaultHttpClient();
                        try {
                            HttpPost httpPost = new HttpPost(urlLink);
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
                            nameValuePairs.add(new BasicNameValuePair("id", id));
                            // This is the calling app's own package, not the ad target.
                            nameValuePairs.add(new BasicNameValuePair("packetname", context.getPackageName()));
                            nameValuePairs.add(new BasicNameValuePair("android_id",android_id));
                            nameValuePairs.add(new BasicNameValuePair("finalVersion",finalVersion));
                            nameValuePairs.add(new BasicNameValuePair("locale", finalLocale));
                            nameValuePairs.add(new BasicNameValuePair("eventClick", eventClick));
                            // UrlEncodedFormEntity encodes the six pairs as key=value joined by
                            // '&'.
                            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                            httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");

                            HttpResponse response = httpclient.execute(httpPost);
                            // Any status other than 200 gets the same fixed log message, and its
                            // body is not read.
                            if (response.getStatusLine().getStatusCode() == 200) {
                                Log.e("EventOpenClickAds", "statusLine 200");
                                HttpEntity entity = response.getEntity();
                                InputStream is = entity.getContent();
                                String result;
                                Log.e("EventOpenClickAds", is.toString());
                                {
                                    String line = "";

                                    // The body is concatenated line by line with the line breaks
                                    // dropped. The stream is closed in finally even when reading
                                    // fails, and in that case result is set to null.
                                    try {
                                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                                        StringBuilder sb = new StringBuilder();

                                        while ((line = reader.readLine()) != null) {
                                            sb.append(line);
                                        }
                                        result = sb.toString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        result = null;
                                    } finally {
                                        is.close();
                                    }
                                }

                                // Expects a JSON array whose first object has a string "code" that
                                // parses as an int; any other shape throws and ends in the catch
                                // below, which only logs.
                                JSONArray jsonArray = new JSONArray(result);
                                int requestCode = Integer.parseInt(jsonArray.getJSONObject(0)
                                        .getString("code"));
                                Log.e("TAG", "requestCode: "+requestCode);
                            } else {
                                Log.e("EventOpenClickAds", "statusLine 500");
                            }
                        } catch (Exception ex) {
                            Log.e("EventOpenClickAds", "" + ex.getLocalizedMessage());
                        } finally {
                            // Runs on every path, including exceptions, so the client's
                            // connections are released after each report.
                            httpclient.getConnectionManager().shutdown();
                        }
                        return null;
                    }

                }.execute();
            }else {
                Log.e("EventOpenClickAds","No Internet Connection");
            }
        }catch (Exception e){
            // Errors thrown before the task starts, such as a failed launch, end here and are only
            // printed.
            e.printStackTrace();
        }

    }
}

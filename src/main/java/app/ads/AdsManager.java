/*
 * Chooses and shows banner and interstitial ads for one Activity, driven by settings in the
 * "AdsNetworkAPI" shared preferences. showBanner picks AdMob, StartApp or a locally stored ad from
 * "NetworkBanner". Local banners are built in code and send clicks to AdClickTracker.
 * showInterstitial gets the user to a target Activity, directly or after an AdMob, StartApp or
 * local full-screen ad, paced by the static interstitialCount. preloadInterstitial must run
 * earlier for an AdMob interstitial to be ready, and the pause, resume and destroy methods forward
 * lifecycle calls to the last AdMob banner.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import com.ralvono.cuttermp3.soundringtones.api.MainAdsFullScreen;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.Random;

public class AdsManager {
    public Activity activity;
    /**
     * Static, so the number of navigations since the last StartApp or local full-screen ad is
     * shared by every AdsManager in the process; showing one of those ads resets it to 0.
     */
    public static int interstitialCount;
    public String logTag = "AdsNetworkConfig";
    /**
     * Created only by loadAdmobInterstitial; while it is null, showInterstitial treats the AdMob
     * ad as not loaded.
     */
    public InterstitialAd admobInterstitial;
    /**
     * The most recent AdMob banner; each showAdmobBanner call replaces it, and pauseAds, resumeAds
     * and destroyAds act only on it.
     */
    public AdView bannerView;

    public AdsManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Call ahead of showInterstitial so the AdMob ad has time to load.
     */
    public void preloadInterstitial(){
        try {
            loadAdmobInterstitial();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds a banner row from a random entry in LocalAdsStore.localItems. Layout weights 2 : 5.5
     * : 2.5 split the row into logo, text and button, that is 20%, 55% and 25% of its width. An
     * empty list falls back to a StartApp banner instead.
     */
    public final void showLocalBanner(final LinearLayout layout){
        try {
            ArrayList<AdItem> adsList = LocalAdsStore.localItems;
            if(adsList.size()>0){
                Log.e(logTag,"Có "+adsList.size()+" packet Local");
                // nextInt(size) returns 0..size-1, so with three items any of indices 0, 1 or 2
                // can be chosen, and consecutive calls may repeat the same ad.
                final AdItem item = adsList.get(new Random().nextInt(adsList.size()));
                // Using AdMob's smart-banner height keeps the local banner the same height as an
                // AdMob one on this device.
                int heightPixels  =AdSize.SMART_BANNER.getHeightInPixels(activity);
                Log.e(logTag, "heightPixels: "+heightPixels);
                LinearLayout parentlayout = new LinearLayout(activity);
                parentlayout.removeAllViews();
                parentlayout.setGravity(Gravity.CENTER);
                parentlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,heightPixels,10));
                // The host's previous content, such as an earlier banner, is cleared before the
                // new row is added.
                layout.removeAllViews();
                layout.addView(parentlayout);
                //---------ICON---
                RelativeLayout logoLayout = new RelativeLayout(activity);
                // A width of 0 with a weight lets the parent LinearLayout divide its width by
                // weight.
                logoLayout.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,2));
                parentlayout.addView(logoLayout);
                ImageView iconImageView = new ImageView(activity);
                iconImageView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                logoLayout.addView(iconImageView);
                Log.e(logTag, "Logo: "+item.logoUrl);
                // Picasso loads the logo asynchronously, so the row appears before the image; with
                // a null callback, load errors are not reported here.
                Picasso.get().load(item.logoUrl).into(iconImageView, null);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Because the label is added after the image, it draws over the logo's bottom-left
                // corner.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                TextView tvads = new TextView(activity);

                tvads.setLayoutParams(params);
                tvads.setText("ads");
                tvads.setBackgroundColor(0xFF282928);
                tvads.setTypeface(null, Typeface.ITALIC);
                tvads.setTextColor(0xFFF0F5FA);
                tvads.setMaxLines(1);
                logoLayout.addView(tvads);
                // The label has its own listener, so taps on it show this toast and do not reach
                // the whole-banner handler set below.
                tvads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(activity,"Ads by Application Deverloper!",Toast.LENGTH_SHORT).show();
                    }
                });
                //---------TEXT---
                LinearLayout textLayout = new LinearLayout(activity);
                textLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                textLayout.removeAllViews();
                textLayout.setOrientation(LinearLayout.VERTICAL);
                textLayout.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,5.5f));
                parentlayout.addView(textLayout);

                TextView tvTitle = new TextView(activity);
                tvTitle.setText(item.title);
                tvTitle.setTypeface(null,Typeface.BOLD);
                tvTitle.setTextColor(0xFF000000);
                tvTitle.setMaxLines(1);
                textLayout.addView(tvTitle);

                TextView tvContent = new TextView(activity);
                tvContent.setText(item.description);
                tvContent.setTypeface(null,Typeface.NORMAL);
                tvContent.setTextColor(0xFF7A807D);
                tvContent.setMaxLines(1);
                textLayout.addView(tvContent);


                //---------BUTTON---
                TextView button = new TextView(activity);
                button.setGravity(Gravity.CENTER);
                button.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,2.5f));
                parentlayout.addView(button);

                button.setPadding(0, 15, 0, 15);
                button.setText("Install Now!");
                button.setTypeface(null, Typeface.BOLD);
                button.setTextColor(0xFFFFFFFF);
                button.setBackgroundColor(0xFF05EB70);
                // The handler sits on the host layout, so a tap anywhere else on the banner,
                // including the button, reports the click as "Banner" and opens the ad's target.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdClickTracker.trackAdClick(activity,item.id,item.packetName,"Banner");
                    }
                });
            }else {
                Log.e(logTag,"Không có packet Local nào hiển thị - Load Banenr Start App");
                // Clears the host before falling back so no partial local row remains.
                layout.removeAllViews();
                showStartAppBanner(layout);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // show startapp banenr
    public final void showStartAppBanner(LinearLayout layout){
        try {
            Log.e(logTag,"loadStartAppBanner called");
            Banner startAppBanner = new Banner(activity);
            LinearLayout.LayoutParams bannerParameters =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setGravity(Gravity.CENTER);
            layout.removeAllViews();
            layout.addView(startAppBanner, bannerParameters);
            Log.e(logTag,"loadStartAppBanner done!");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Nothing is shown for the pro version, when offline, or when ads are disabled. In
     * those cases the layout keeps its current content.
     */
    public void showBanner(final LinearLayout layout){
        try{
            // Pro status is checked first, so pro users never reach the network or settings
            // checks.
            if(ProVersionChecker.isProVersion(activity)){
                Log.e(logTag,"Bản Pro Version");
            }else {
                if(Network.isConnected(activity)){
                    if(AdsSettings.getShowAds(activity)){
                       // The name is compared case-insensitively; "Local", a missing value and any
                       // unrecognised name all produce a local banner.
                       String net =  activity.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE)
                                .getString("NetworkBanner","");
                       Log.e(logTag,"mạng banner hiển thị: "+net);
                       if(net.equalsIgnoreCase("Admob")){
                           showAdmobBanner(layout);
                       }else if(net.equalsIgnoreCase("Startapp")){
                           showStartAppBanner(layout);
                       }else if(net.equalsIgnoreCase("Local")){
                           showLocalBanner(layout);
                       }else {
                           showLocalBanner(layout);
                       }
                    }
                }else {
                    Log.e(logTag,"KHÔNG CÓ INTERNET");
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Forwards onResume to the AdMob banner, for the host's onResume. Nothing happens when ads are
     * disabled or no AdMob banner has been created.
     */
    public void resumeAds(){
        Log.e(logTag, "irc "+" onResumeAds...!");
        try{
            if(AdsSettings.getShowAds(activity)){
                if(bannerView != null){
                    bannerView.resume();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Puts an AdMob smart banner, using the "banner" ad unit from preferences, inside a centred
     * container that replaces the layout's contents.
     */
    public final void showAdmobBanner(final LinearLayout layout){
        try {
            int heightPixels  =AdSize.SMART_BANNER.getHeightInPixels(activity);
            Log.e(logTag, "heightPixels: "+heightPixels);

            layout.removeAllViews();
            LinearLayout parentlayout = new LinearLayout(activity);
            // The container is four pixels taller than the smart banner; for example a 150 px
            // banner height gives a 154 px container.
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,heightPixels+4);
            parentlayout.setLayoutParams(lparams);

            parentlayout.setGravity(Gravity.CENTER);
            layout.addView(parentlayout);

            bannerView = new AdView(activity);
            SharedPreferences prefs = activity.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
            String bannerAdUnit = prefs.getString("banner", "");
            bannerView.setAdUnitId(bannerAdUnit);
            bannerView.setAdSize(AdSize.SMART_BANNER);
            LinearLayout.LayoutParams bannerParameters =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bannerView.setLayoutParams(bannerParameters);

            parentlayout.addView(bannerView);


            AdRequest.Builder builder = new AdRequest.Builder();
            String deviceId = "05DA5D4FED093D97A05ACD00032F2180";
            // Ads requested with a registered test device come back as test ads on that device
            // only; other devices get live ads.
            builder.addTestDevice(deviceId);
            AdRequest adRequest = builder.build();
            bannerView.loadAd(adRequest);

            // On a load failure, a local banner replaces it only when "isShowAdsLocal" is 1;
            // otherwise the empty container stays.
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }
                @Override
                public void onAdFailedToLoad(int errCode) {
                    if(activity.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE)
                            .getInt("isShowAdsLocal",0) == 1){
                        showLocalBanner(layout);
                    }
                }
                @Override
                public void onAdLeftApplication() {
                }
                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClicked() {

                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Releases the AdMob banner, for the host's onDestroy; skipped when ads are disabled or no
     * AdMob banner exists.
     */
    public void destroyAds(){
        Log.e(logTag, "irc "+" onDestroyAds...!");
        try {
            if(AdsSettings.getShowAds(activity)){
                if(bannerView != null) {
                    bannerView.destroy();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Navigates to target and shows a full-screen ad on every (N+1)th call, where N is
     * AdsSettings.getSoLanDuocShowAds. For example, with N = 2 and the count at 0, calls 1 and 2
     * only navigate (count becomes 1, then 2), and call 3 shows the ad and resets to 0.
     * MainAdsFullScreen is used only when "isShowAdsLocal" and "IsShowAdsLocalInteral" are both 1
     * and local ads exist; in every other case StartApp's ad is used.
     */
    public final void showLocalInterstitial(final Activity activity,final Class target, final ArrayList<IntentExtra> extraArrayList){
        if(this.activity.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE)
                .getInt("isShowAdsLocal",0) == 1){
            if(this.activity.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE)
                    .getInt("IsShowAdsLocalInteral",0) == 1){
                if(LocalAdsStore.localItems.size()>0){
                    Log.e(logTag, "showInteralLocalAds : start show ads LOCAL sau: "+interstitialCount+"/"+AdsSettings.getSoLanDuocShowAds(this.activity));
                    if (interstitialCount >= AdsSettings.getSoLanDuocShowAds(this.activity)) {
                        // show full screen ads local
                        interstitialCount = 0;
                        // The target and extras pass through MainAdsFullScreen's static fields;
                        // CloseAdListener starts the target later, when the ad screen is closed.
                        MainAdsFullScreen.targetClass = target;
                        MainAdsFullScreen.targetExtras=extraArrayList;
                        // The Intent takes the passed activity as its context but is launched from
                        // this manager's own activity.
                        this.activity.startActivity(new Intent(activity, MainAdsFullScreen.class));
                    } else {
                        interstitialCount += 1;
                        // On non-ad turns the target starts at once, with no full-screen screen in
                        // between.
                        startActivityWithExtras(activity, target, extraArrayList);
                    }
                }else {
                    Log.e(logTag, "showInteralLocalAds : Không có packet để qc -> STATRAPP ");
                    // Navigation happens first, so a StartApp ad, when due, appears over the newly
                    // started screen.
                    startActivityWithExtras(activity, target, extraArrayList);
                    if (interstitialCount >= AdsSettings.getSoLanDuocShowAds(this.activity)) {
                        interstitialCount = 0;
                        Log.e(logTag, "SHOW STARTALL FULL SCREEN");
                        StartAppAd.showAd(this.activity);
                    } else {
                        interstitialCount += 1;
                    }
                }

            }else {
                Log.e(logTag, "showInteralLocalAds :KHÔNG HIỂN THỊ INTERAL LOCAL - hiện Interal Startapp sau: "+interstitialCount+"/"+AdsSettings.getSoLanDuocShowAds(this.activity));
                startActivityWithExtras(activity, target, extraArrayList);
                if (interstitialCount >= AdsSettings.getSoLanDuocShowAds(this.activity)) {
                    interstitialCount = 0;
                    Log.e(logTag, "SHOW STARTALL FULL SCREEN");
                    StartAppAd.showAd(this.activity);
                } else {
                    interstitialCount += 1;
                }
            }
        }else {
            Log.e(logTag, "showInteralLocalAds : Không HIỂN THỊ LOCAL - hiện Interal Startapp sau: "+interstitialCount+"/"+AdsSettings.getSoLanDuocShowAds(this.activity));
            startActivityWithExtras(activity, target, extraArrayList);
            if (interstitialCount >= AdsSettings.getSoLanDuocShowAds(this.activity)) {
                interstitialCount = 0;
                Log.e(logTag, "SHOW STARTALL FULL SCREEN");
                StartAppAd.showAd(this.activity);
            } else {
                interstitialCount += 1;
            }
        }
    }
    public void pauseAds(){
        Log.e(logTag, "irc "+" onPauseAds...!");
        try{
            if(AdsSettings.getShowAds(activity)){
                if(bannerView != null) {
                    bannerView.pause();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Each extra is added as a String; a repeated key keeps the last value because putExtra
     * overwrites. A null list starts the target with no extras.
     */
    public final void startActivityWithExtras(Activity activity, Class target,ArrayList<IntentExtra> extraArrayList){
        Intent intent =new Intent(activity,target);
        if(extraArrayList != null){
            for (int i =0;i<extraArrayList.size();++i){
                String key = extraArrayList.get(i).key;
                String value = extraArrayList.get(i).value;
                intent.putExtra(key,value);
            }
        }
        activity.startActivity(intent);
    }
    /**
     * Creates a new InterstitialAd on each call, replacing any earlier one, and starts loading it
     * with the "interalinapp" ad unit from preferences. It returns early unless ads are enabled
     * and the interstitial network is "Admob", so admobInterstitial can remain null.
     */
    public final void loadAdmobInterstitial(){
        try {
            if(!AdsSettings.getShowAds(activity)){
                return;
            }
            if(!AdsSettings.getNetworkInteral(activity).equalsIgnoreCase("Admob")){
                return;
            }
            Log.e(logTag, "loadAdmobInteral call!");
            AdRequest.Builder adBuilder =new AdRequest.Builder();
            String deviceId = "05DA5D4FED093D97A05ACD00032F2180";
            adBuilder.addTestDevice(deviceId);
            AdRequest ad = adBuilder.build();
            admobInterstitial = new InterstitialAd(activity);
            SharedPreferences prefs = activity.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
            String admobInteralUnitID = prefs.getString("interalinapp", "");
            admobInterstitial.setAdUnitId(admobInteralUnitID);
            admobInterstitial.loadAd(ad);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
    /**
     * Every branch ends with the target started, either directly, from an ad callback, or through
     * the local/StartApp pacing. Pro version, being offline and disabled ads all navigate
     * with no ad.
     */
    public void showInterstitial(final Activity activity, final Class target, final ArrayList<IntentExtra> extraArrayList) {
        // The pro check reads this manager's activity, while navigation uses the activity passed
        // in.
        if(ProVersionChecker.isProVersion(this.activity)){
            Log.e(logTag,"Bản Proverion");
            startActivityWithExtras(activity, target, extraArrayList);
        }else {
            if(Network.isConnected(this.activity)){
                if(AdsSettings.getShowAds(this.activity)){
                    Log.e(logTag, " hiển thị net :"+AdsSettings.getNetworkInteral(this.activity));
                    // The network setting is read again for each comparison; matching is
                    // case-insensitive, and an unrecognised name only navigates.
                    if (AdsSettings.getNetworkInteral(this.activity).equalsIgnoreCase("Admob")) {
                        // whether the Admob interstitial has finished loading
                        boolean isLoaded = false;
                        if(admobInterstitial != null){
                            isLoaded = admobInterstitial.isLoaded();
                        }
                        // A missing or still-loading ad falls back to the local flow rather than
                        // waiting. The AdMob path itself leaves interstitialCount unchanged.
                        if(!isLoaded){
                            Log.e(logTag, "không tải được mạng admob  chuển show ads LOCAL");
                            showLocalInterstitial(activity,target,extraArrayList);
                        }else {
                            admobInterstitial.show();
                            // On this path navigation happens only inside these callbacks. The
                            // error callback hands off to the local flow, which also advances the
                            // counter.
                            admobInterstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    Log.e(logTag, " Admob  onAdClosed call");
                                    startActivityWithExtras(activity, target, extraArrayList);
                                }

                                @Override
                                public void onAdFailedToLoad(int errCode) {
                                    showLocalInterstitial(activity,target,extraArrayList);
                                }

                                @Override
                                public void onAdLeftApplication() {

                                }

                                @Override
                                public void onAdOpened() {

                                }

                                @Override
                                public void onAdLoaded() {

                                }
                            });


                        }
                    }else if (AdsSettings.getNetworkInteral(this.activity).equalsIgnoreCase("appnext")) {
                        // The "appnext" setting navigates without showing any ad.
                        Log.e(logTag, "Interal appnext");
                        startActivityWithExtras(activity, target, extraArrayList);
                    }else if (AdsSettings.getNetworkInteral(this.activity).equalsIgnoreCase("Startapp")) {
                        Log.e(logTag, "showInteral Startapp - hiện Interal Startapp sau: "+interstitialCount+"/"+AdsSettings.getSoLanDuocShowAds(this.activity));
                        startActivityWithExtras(activity, target, extraArrayList);
                        // Same N+1 pacing as showLocalInterstitial, with the StartApp ad shown
                        // over the target that has already started.
                        if (interstitialCount >= AdsSettings.getSoLanDuocShowAds(this.activity)){
                            interstitialCount = 0;
                            Log.e(logTag, "SHOW STARTALL FULL SCREEN");
                            StartAppAd.showAd(this.activity); // show the ad
                        } else {
                            interstitialCount += 1;
                        }
                    }else if(AdsSettings.getNetworkInteral(this.activity).equalsIgnoreCase("Local")){
                        Log.e(logTag, "Interal Local");
                        showLocalInterstitial(activity,target,extraArrayList);
                    }else {
                        Log.e(logTag, "Không Hiển THỊ INTERAL NÀO");
                        startActivityWithExtras(activity, target, extraArrayList);
                    }
                }else {
                    Log.e(logTag, "Interal PRO VERSION not show");
                    startActivityWithExtras(activity, target, extraArrayList);
                }
            }else {
                Log.e(logTag,"KHÔNG KẾT NỐI MẠNG");
                // When offline the target still opens, and no ad is attempted.
                startActivityWithExtras(activity, target, extraArrayList);
            }
        }


    }
}

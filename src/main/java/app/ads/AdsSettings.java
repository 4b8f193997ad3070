/*
 * Holds the activity and the last status code for ad setup, and offers static getters and setters
 * over the "AdsNetworkAPI" SharedPreferences file that AdsConfigTask fills. The constructor only
 * reads values stored by an earlier fetch and uses them to set up StartApp. Getters fall back to
 * an empty string, false, 0 or 3 when nothing has been stored.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import app.prefs.AdsPrefs;

public class AdsSettings {
	public Activity activity;
	/**
	 * Stays 403 until AdsConfigTask writes either the server's code or 500.
	 */
	public int statusCode = 403;

	public AdsSettings(Activity act){
		activity=act;
		
		// Nothing is set up for a pro install or when there is no network connection.
		if(!ProVersionChecker.isProVersion(activity)&& Network.isConnected(act)){
			Log.e("AdsNetworkAPI", "Call API");	
			
			Log.e("AdsNetworkAPI", "onPostExecute: "+getShowAds(activity)+" haveID : "+getIdStartApp(activity));

			// Set up StartApp only when ads are enabled and an app id is stored
			if(getShowAds(activity) && getIdStartApp(activity).length()>3)
			{
		         // Consent is reported as not granted, stamped with the current time. A stored id
		         // of 3 or fewer characters, including the empty default, counts as absent.
		         boolean userConsentGranted = false;
		         long currentTime = System.currentTimeMillis();
		         StartAppSDK.setUserConsent (activity,
		                 "pas",
		                 currentTime,
		                 userConsentGranted);

				boolean returnAds_StartApp = activity.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).getInt("ReturnAd_StartApp",0)==1;
				boolean disablesplash_StartApp = activity.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).getInt("DisableSplash_StartApp",0)==1;
				// The consent call comes before init, which receives the stored id and the
				// return-ads flag.
				StartAppSDK.init(activity, getIdStartApp(activity), returnAds_StartApp);
				
				 Log.e("AdsNetworkAPI","returnAds StartApp: "+returnAds_StartApp+"  - showSplashAds : "+disablesplash_StartApp);

				// The splash stays only when DisableSplash_StartApp is 1
				if(!disablesplash_StartApp) { StartAppAd.disableSplash(); }
			}
		}
	}

	public static Activity getActivity(AdsSettings ads) {
		return ads.activity;
	}

	/**
	 * Overwrites the counter that AdsConfigTask posts as INSTALL.
	 */
	public static void setFirstInstall(AdsSettings adsSettings, Context context, int i) {
		SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", 0)
				.edit();
		editor.putInt("FirstInstall", i);
		editor.commit();
	}

	/**
	 * AdsPrefs writes to the same file name with mode 0, which is MODE_PRIVATE, so the getters
	 * here read these values back.
	 */
	public static void setBanner(AdsSettings adsSettings, Context ac, String idBanner) {	
		AdsPrefs.putString(ac, "AdsNetworkAPI", 0, "banner", idBanner);
	}

	public static void setInteralAds(AdsSettings adsSettings,
                                 Context ac, String idInteral) {
		AdsPrefs.putString(ac, "AdsNetworkAPI", 0, "interal",
				idInteral);
	}

	public static void setInteralAppAds(AdsSettings adsSettings,
			Context ac, String idInteral) {
		AdsPrefs.putString(ac, "AdsNetworkAPI", 0,
				"interalinapp", idInteral);
	}


	public static void setShowAds(AdsSettings adsSettings,
			Context activity2, boolean b) {
		SharedPreferences.Editor editor = activity2.getSharedPreferences("AdsNetworkAPI", 0)
				.edit();
		editor.putBoolean("ShowAds", b);
		editor.commit();
	}

	/**
	 * Returns an empty string when no id was stored, which fails the constructor's length check.
	 */
	public static String getIdStartApp(Context activity) {
		String idApp = activity.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).getString("IdStartApp", "");
		return idApp;

	}
	
	public static void setIdUnity(AdsSettings adsSettings, Context activity2,
			String idUnity) {
		AdsPrefs.putString(activity2, "AdsNetworkAPI", 0, "idUnity", idUnity);
	}

	public static String getIdUnity(Context activity2) {
		String idUnity = activity2.getSharedPreferences("AdsNetworkAPI",
				Context.MODE_PRIVATE).getString("idUnity", "");
		return idUnity;
	}
	
	public static void setAdsIrc(AdsSettings adsSettings, Context activity2,
			String idirc) {
		AdsPrefs.putString(activity2, "AdsNetworkAPI", 0, "AdsIrc", idirc);
	}
	
	public static void setTapJoy(AdsSettings adsSettings, Context activity2,
			String idTapJoy) {
		AdsPrefs.putString(activity2, "AdsNetworkAPI", 0, "TapJoy", idTapJoy);
	}
	
	public static void setIdAppnext(AdsSettings adsSettings, Context activity,
			String idAppnext) {
		AdsPrefs.putString(activity, "AdsNetworkAPI", 0, "id_appnext", idAppnext);
	}
	
	public static void setNetworkBanner(AdsSettings adsSettings, Context activity2,
			String networkBanner) {
		AdsPrefs.putString(activity2, "AdsNetworkAPI", 0, "NetworkBanner", networkBanner);
	}
	
	public static void setNetworkInteral(AdsSettings adsSettings, Context activity2,
			String networkInteral) {
		AdsPrefs.putString(activity2, "AdsNetworkAPI", 0, "NetworkInteral", networkInteral);
	}

	public static String getNetworkInteral(Context activity2) {
		String NetworkInteral = activity2.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).getString("NetworkInteral", "");
		return NetworkInteral;
	}

	/**
	 * Defaults to false, so ads stay off until a fetch stores ShowAds.
	 */
	public static boolean getShowAds(Context activity2) {
		boolean showAds = activity2.getSharedPreferences("AdsNetworkAPI", 0)
				.getBoolean("ShowAds", false);
		return showAds;
	}

	/**
	 * Returns 0 until a successful fetch has incremented the counter.
	 */
	public static int getFirstInstall(AdsSettings adsSettings, Context c) {
		int firstInstall = c.getSharedPreferences("AdsNetworkAPI",
				Context.MODE_PRIVATE).getInt("FirstInstall", 0);
		return firstInstall;
	}

	/**
	 * Returns 3 when no fetch has stored solanduocshowads.
	 */
	public static int getSoLanDuocShowAds(Context context) {
		int b=context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).getInt("solanduocshowads", 3);
		return b;
	}

}

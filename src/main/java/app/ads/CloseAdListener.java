/*
 * Click handler that closes the local full-screen ad. When the stored context is a
 * MainAdsFullScreen, it finishes that screen and then starts the target class and extras that
 * showLocalInterstitial put in its static fields. It ignores other contexts.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.ralvono.cuttermp3.soundringtones.api.MainAdsFullScreen;

public class CloseAdListener implements View.OnClickListener {

	public final AdsActivity adsScreen;

	public CloseAdListener(AdsActivity adsScreen) {
		this.adsScreen = adsScreen;
	}

	@Override
	public void onClick(View v) {
    Activity activity = (Activity) adsScreen.context;
		if (activity != null && activity instanceof MainAdsFullScreen) {
      MainAdsFullScreen mainAdsFullMainActivity =(MainAdsFullScreen)activity;
			Log.e("MainAdsLocal", "closeAds");
      
			mainAdsFullMainActivity.finish();
			mainAdsFullMainActivity.startTargetActivity(mainAdsFullMainActivity.activity,MainAdsFullScreen.targetClass,MainAdsFullScreen.targetExtras);
    } 
	}

}

/*
 * Click listener with an empty onClick, so a view that uses it takes taps and does nothing.
 */
package app.ads;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {

	public final AdsActivity adsScreen;

	public NoOpClickListener(AdsActivity adsScreen) {
		super();
		this.adsScreen = adsScreen;
	}

	@Override
	public void onClick(View v) {

	}

}

/*
 * Holds a Context plus public fields for a grid-style ads screen: column count, page index, views
 * and a title.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

public class AdsActivity extends Activity {
	/**
	 * The stored context is what CloseAdListener later casts to an Activity.
	 */
	public AdsActivity(Context context) {
		this.context = context;
	}

	public Context context;
	public int columns = 2;
	public int pageIndex;
	public GridView gridView;
	public TextView titleView;
  public String title = "(ADS - Adsvanter) TOP APPS";

}

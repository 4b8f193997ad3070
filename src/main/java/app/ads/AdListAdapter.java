/*
 * Builds one ad tile per AdItem for a list or grid. Each getView call creates a grey frame holding
 * a white panel, with a grey image area above a one-line title and a green "Free" badge in the
 * top-right corner, then starts a Picasso load of the item's logo into that image area. Rows come
 * from the public items list, which callers fill before the view asks for a count. Tapping a tile
 * inside a MainAdsFullScreen records the click and empties that screen's root layout.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.ralvono.cuttermp3.soundringtones.api.MainAdsFullScreen;

import java.util.ArrayList;

public class AdListAdapter extends BaseAdapter {
    public Context context;
    public int itemWidth;
    /**
     * Backing list for getCount, getItem and getView; positions index straight into it, so a
     * position past its end throws IndexOutOfBoundsException.
     */
    public ArrayList<AdItem> items=new ArrayList<AdItem>();
	public AdListAdapter(Context c, int itemWidth) {
		context = c;
        this.itemWidth = itemWidth;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever the list order changes.
		return position;
	}

	/**
	 * convertView is never reused, so every call builds a new tree of views.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final AdItem item=items.get(position);
		final String packetName=item.packetName;
        // Worked example: itemWidth 400 gives margin 10 and a tile 400 wide by 480 tall (400 +
        // 400/5); integer division makes margin 0 when itemWidth is under 40.
        int margin=itemWidth/40;
		LinearLayout lineLayout = new LinearLayout(context);
		lineLayout.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth+itemWidth/5));
		lineLayout.setBackgroundColor(0xFFD7D7D9);
		lineLayout.setPadding(margin, margin, margin, margin);
		
		RelativeLayout mLayoutWall = new RelativeLayout(context);
		mLayoutWall.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		mLayoutWall.setPadding(margin, margin, margin, margin);
		lineLayout.addView(mLayoutWall);
		mLayoutWall.setBackgroundColor(0xFFFDFDFD);
		
		TextView txtNameAds=new TextView(context);
        // The title gets a generated id so the image area's ABOVE rule can refer to it.
        txtNameAds.setId(View.generateViewId());
        RelativeLayout.LayoutParams txtSoftNameParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the title to the bottom edge of the white panel.
        txtSoftNameParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        txtNameAds.setPadding(margin, 0, margin, margin);
        txtNameAds.setLayoutParams(txtSoftNameParam);
        txtNameAds.setTextColor(Color.BLACK);
        txtNameAds.setMaxLines(1);
        txtNameAds.setEllipsize(TextUtils.TruncateAt.END);
        txtNameAds.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        txtNameAds.setText(item.title);
        
        RelativeLayout mImageLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // margin/3 rounds down, e.g. a margin of 10 gives 3.
        imageLayoutParams.setMargins(margin/3,margin/3,margin/3,margin/3);
        mImageLayout.setLayoutParams(imageLayoutParams);
        mImageLayout.setPadding(margin, margin, margin, margin);
        mLayoutWall.addView(mImageLayout);
        mLayoutWall.addView(txtNameAds);
        mImageLayout.setBackgroundColor(0xFFD7D7D9);
        // The rule is added after setLayoutParams, but it changes the same params object, so it
        // still applies when the panel is measured.
        imageLayoutParams.addRule(RelativeLayout.ABOVE, txtNameAds.getId());
        // Spinner shown behind the image while it loads
        ProgressBar progressBarAds=new ProgressBar(context);
        progressBarAds.setBackgroundColor(0x00FFFFFF);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBarAds.setLayoutParams(progressBarParams);
        // The spinner is added before the image, so the image draws over it and covers it once the
        // bitmap arrives.
        mImageLayout.addView(progressBarAds);
        
        ImageView image2 = new ImageView(context);
        RelativeLayout.LayoutParams splashImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        splashImageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        image2.setLayoutParams(splashImageParams);
        image2.setBackgroundColor(0x00FFFFFF);
        mImageLayout.addView(image2);
        
        // The load is asynchronous, and with a null callback nothing is told of success or
        // failure; on failure the spinner simply stays visible.
        Picasso.get().load(item.logoUrl).into(image2, null);
        
        TextView txtDowLoad = new TextView(context);
        mLayoutWall.addView(txtDowLoad);
        RelativeLayout.LayoutParams txtDowLoadParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtDowLoadParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        txtDowLoadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        txtDowLoad.setPadding(margin, 0, margin, 0);
        txtDowLoad.setLayoutParams(txtDowLoadParams);
        txtDowLoad.setTextColor(Color.WHITE);
        txtDowLoad.setBackgroundColor(0xFF84C000);
        txtDowLoad.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        txtDowLoad.setText("Free");
       
        // The listener sits on the outer frame, so a tap anywhere on the tile counts.
        lineLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity act=(Activity)context;
				if(act!=null && act instanceof MainAdsFullScreen){
					MainAdsFullScreen adsFullScreen=(MainAdsFullScreen)act;
					// Records the click with the item id, its package name and the label
					// "FullScreen", then marks adClicked and clears rootLayout to a transparent
					// background, taking the ad screen's content away.
					AdClickTracker.trackAdClick(context, item.id, packetName, "FullScreen");
					adsFullScreen.adClicked=true;
					adsFullScreen.rootLayout.removeAllViews();
					adsFullScreen.rootLayout.setBackgroundColor(0x00000000);
				}
			}
		});
		return lineLayout;
	}

}

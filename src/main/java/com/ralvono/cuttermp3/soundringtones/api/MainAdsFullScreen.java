package com.ralvono.cuttermp3.soundringtones.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AdListAdapter;
import app.ads.AdsActivity;
import app.ads.AdsManager;
import app.ads.CloseAdListener;
import app.ads.IntentExtra;
import app.ads.LocalAdsStore;
import app.ads.NoOpClickListener;

import java.util.ArrayList;

/**
 * Full-screen local ads: a title with a close control over a grid of local ad tiles. Close, or
 * coming back after a tile click, goes on to targetClass with targetExtras.
 */
public class MainAdsFullScreen extends Activity {
    public static Class targetClass;
    public static ArrayList<IntentExtra> targetExtras;
    public Activity activity = this;
    /** Set by a tile click. */
    public boolean adClicked;
    public RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsActivity adsScreen = new AdsActivity(this);
        rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(0xFFD7D7D9);
        // Taps between the tiles do nothing.
        rootLayout.setOnClickListener(new NoOpClickListener(adsScreen));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(0xFF282928);
        content.addView(titleBar);
        adsScreen.titleView = new TextView(this);
        adsScreen.titleView.setText(adsScreen.title);
        adsScreen.titleView.setTextColor(Color.WHITE);
        adsScreen.titleView.setPadding(20, 20, 20, 20);
        titleBar.addView(adsScreen.titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(this);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setPadding(30, 20, 30, 20);
        close.setOnClickListener(new CloseAdListener(adsScreen));
        titleBar.addView(close);

        // Each column gets an equal share of the screen width.
        AdListAdapter adapter = new AdListAdapter(this, getResources().getDisplayMetrics().widthPixels / adsScreen.columns);
        adapter.items = LocalAdsStore.localItems;
        adsScreen.gridView = new GridView(this);
        adsScreen.gridView.setNumColumns(adsScreen.columns);
        adsScreen.gridView.setAdapter(adapter);
        content.addView(adsScreen.gridView);
        setContentView(rootLayout);
    }

    /**
     * After a tile click opened the ad, coming back here goes on to the target as close does.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adClicked) {
            finish();
            startTargetActivity(activity, targetClass, targetExtras);
        }
    }

    public void startTargetActivity(Activity activity, Class target, ArrayList<IntentExtra> extras) {
        new AdsManager(activity).startActivityWithExtras(activity, target, extras);
    }
}

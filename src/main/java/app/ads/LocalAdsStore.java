package app.ads;

import java.util.ArrayList;

/**
 * The process's local ad items, empty until AdsConfigTask stores a list.
 */
public class LocalAdsStore {
    public static ArrayList<AdItem> localItems = new ArrayList<AdItem>();

    public static void setItems(ArrayList<AdItem> items) {
        localItems = items;
    }
}

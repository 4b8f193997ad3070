/*
 * One String key/value pair that AdsManager.startActivityWithExtras copies into the launch Intent.
 */
package app.ads;

public class IntentExtra {
	public String key;
	public String value;
}

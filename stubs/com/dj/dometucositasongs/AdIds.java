// Stand-in for the app's ad unit ids, which belong to the ad service's account: a placeholder id.
package com.dj.dometucositasongs;

public class AdIds {
	public static final String admobInterstitialUnitId = "interstitial-placeholder";
}

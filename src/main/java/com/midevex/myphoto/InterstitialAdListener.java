/*
 * Shows MainActivity's interstitialAd as soon as it reports a received ad, with no user action
 * needed.
 */
package com.midevex.myphoto;

import com.google.ads.Ad;
import com.google.ads.AdListener;

public class InterstitialAdListener implements AdListener {
	private MainActivity activity;

	public InterstitialAdListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveAd(Ad ad) {
		activity.interstitialAd.show();
	}
}

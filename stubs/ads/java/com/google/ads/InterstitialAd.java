// Stand-in for Google's ad SDK: a full-screen ad. It makes no network call;
// an ad arrives only when a test calls deliverAd().
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	private AdListener listener;
	private boolean loading;
	private boolean ready;
	private boolean showing;

	/**
	 * Ignores both arguments; the SDK loads ads for adUnitId.
	 */
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loading = true;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	// A test's call: the requested ad arrives and the listener is told.
	public void deliverAd() {
		if (loading) {
			loading = false;
			ready = true;
			if (listener != null)
				listener.onReceiveAd(this);
		}
	}

	public void show() {
		if (ready) {
			ready = false;
			showing = true;
		}
	}

	public boolean isShowing() {
		return showing;
	}
}

// Stand-in for Google's ad SDK: an empty banner of its AdSize. It makes no
// network call and no ad ever arrives in it.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private final AdSize size;

	/**
	 * adUnitId is ignored here, unlike the SDK.
	 */
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
	}

	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int)(size.width * density), (int)(size.height * density));
	}
}

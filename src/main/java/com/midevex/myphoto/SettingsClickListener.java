/*
 * Starts MyPhotoSettings through an explicit intent that names its class, so no other app can
 * answer it.
 */
package com.midevex.myphoto;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

public class SettingsClickListener implements OnClickListener {
	private MainActivity activity;

	public SettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MyPhotoSettings.class));
	}
}

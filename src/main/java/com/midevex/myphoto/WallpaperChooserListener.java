/*
 * Sends the platform's ACTION_LIVE_WALLPAPER_CHOOSER intent to open the system list of live
 * wallpapers. The user then picks one there; nothing here sets the wallpaper.
 */
package com.midevex.myphoto;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

public class WallpaperChooserListener implements OnClickListener {
	private MainActivity activity;

	public WallpaperChooserListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
	}
}

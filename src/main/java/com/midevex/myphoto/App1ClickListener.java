package com.midevex.myphoto;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

// Opens the url of one app of MainActivity.apps: the first here, the others in its subclasses.
public class App1ClickListener implements OnClickListener {
	private MainActivity activity;
	private int index;

	public App1ClickListener(MainActivity activity) {
		this(activity, 0);
	}

	/**
	 * index is read only at click time, so it must then be below MainActivity.apps.size(); a null
	 * list throws.
	 */
	App1ClickListener(MainActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// Reads apps now, not at construction, so a list replaced by a later feed is used.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((AppInfo)MainActivity.apps.get(index)).getAppUrl())));
	}
}

/*
 * Opens a store search for the publisher's apps with an ACTION_VIEW intent on a market: uri,
 * handled by whichever installed app claims that scheme.
 */
package com.midevex.myphoto;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

public class MoreAppsClickListener implements OnClickListener {
	private MainActivity activity;

	public MoreAppsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Midevex")));
	}
}

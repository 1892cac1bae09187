/*
 * On click, dismisses MainActivity's exitDialog first and then finishes the activity, so the app
 * closes along with the dialog.
 */
package com.midevex.myphoto;

import android.view.View;
import android.view.View.OnClickListener;

public class ExitClickListener implements OnClickListener {
	private MainActivity activity;

	public ExitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitDialog.dismiss();
		activity.finish();
	}
}

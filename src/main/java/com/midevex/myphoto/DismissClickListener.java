/*
 * Closes MainActivity's exitDialog on click without finishing the activity, so the user stays in
 * the app.
 */
package com.midevex.myphoto;

import android.view.View;
import android.view.View.OnClickListener;

public class DismissClickListener implements OnClickListener {
	private MainActivity activity;

	public DismissClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitDialog.dismiss();
	}
}

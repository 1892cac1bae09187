/*
 * Reuses the inherited onClick, opening the app at index 3 of MainActivity.apps.
 */
package com.midevex.myphoto;

public class App4ClickListener extends App1ClickListener {
	public App4ClickListener(MainActivity activity) {
		super(activity, 3);
	}
}

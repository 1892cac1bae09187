/*
 * Reuses the inherited onClick, opening the app at index 1 of MainActivity.apps.
 */
package com.midevex.myphoto;

public class App2ClickListener extends App1ClickListener {
	public App2ClickListener(MainActivity activity) {
		super(activity, 1);
	}
}

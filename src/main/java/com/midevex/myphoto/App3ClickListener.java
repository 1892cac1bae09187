/*
 * Reuses the inherited onClick, opening the app at index 2 of MainActivity.apps.
 */
package com.midevex.myphoto;

public class App3ClickListener extends App1ClickListener {
	public App3ClickListener(MainActivity activity) {
		super(activity, 2);
	}
}

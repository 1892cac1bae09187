/*
 * Answers whether any network the ConnectivityManager lists is in the CONNECTED state, checking
 * each in turn and stopping at the first.
 */
package com.midevex.myphoto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {
	private Context context;

	public ConnectionChecker(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (NetworkInfo network : info)
					if (network.getState() == NetworkInfo.State.CONNECTED)
						return true;
		}
		// Also reached when the service or its network list is null, which counts as offline.
		return false;
	}
}

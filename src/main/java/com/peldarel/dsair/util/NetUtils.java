/*
 * Answers connectivity questions from the active network only, so an inactive Wi-Fi link that is
 * still present counts as not connected. Both checks return false when there is no active network.
 */
package com.peldarel.dsair.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

	public boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}

	public boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, which is why both callers test
	 * for null first.
	 */
	private NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}

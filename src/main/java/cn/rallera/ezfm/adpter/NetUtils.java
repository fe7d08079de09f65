/*
 * Tells whether the device currently has a connected active network.
 */
package cn.rallera.ezfm.adpter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态判断
 * 
 */

public class NetUtils {

	/**
	 * Returns true only when the connectivity service exists and its active network reports both
	 * isConnected and the CONNECTED state; no network, a missing service or any exception gives
	 * false.
	 */
	public boolean networkStatusOK(Context mContext) {
		boolean netStatus = false;
		try {
			ConnectivityManager connectManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectManager != null) {
				NetworkInfo netWorkinfo = connectManager.getActiveNetworkInfo();
				if (netWorkinfo != null && netWorkinfo.isConnected()
						&& netWorkinfo.getState() == NetworkInfo.State.CONNECTED) {
					netStatus = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netStatus;
	}
}

/*
 * Connectivity checks. General availability is delegated to another NetUtils class, while the
 * Wi-Fi and mobile checks ask ConnectivityManager for the network info of one type.
 */
package cn.calsavia.easyfm.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态判断
 */
public class NetUtils {

	/**
	 * 是否有可用的网络：与 cn.rallera.ezfm.adpter.NetUtils 同一判断
	 */
	public static boolean isNetworkConnected(Context context) {
		return new cn.rallera.ezfm.adpter.NetUtils().networkStatusOK(context);
	}

	/**
	 * WIFI 是否已连接
	 */
	public static boolean isWifiConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * 移动网络是否已连接
	 */
	public static boolean isMobileConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	private static boolean isConnected(Context context, int type) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(type);
		// getNetworkInfo returns null when the device has no network of that type, which counts as
		// not connected.
		return info != null && info.isConnected();
	}
}

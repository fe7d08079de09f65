package com.amap.api.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the AMap location SDK's (1.x) LocationManagerProxy. The device's place is
 * what the run sets with setLocation; each request answers one fix on the main looper (the app asks
 * with minTime -1, a single fix), or a fix with a non-zero error code while no place is set.
 */
public class LocationManagerProxy {

	/** error code of a fix while the run has set no place */
	private static final int NO_FIX = 1;

	private static LocationManagerProxy instance;
	private static double latitude;
	private static double longitude;
	private static String address;
	private static String city;
	private static String cityCode;
	private static boolean located;

	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	/** Test/run hook: where the device is. */
	public static synchronized void setLocation(double lat, double lng, String address,
			String city, String cityCode) {
		latitude = lat;
		longitude = lng;
		LocationManagerProxy.address = address;
		LocationManagerProxy.city = city;
		LocationManagerProxy.cityCode = cityCode;
		located = true;
	}

	/** Test/run hook: no place is known; fixes fail. */
	public static synchronized void clearLocation() {
		located = false;
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		final AMapLocation location;
		synchronized (LocationManagerProxy.class) {
			location = new AMapLocation(provider, located ? 0 : NO_FIX);
			if (located) {
				location.setLatitude(latitude);
				location.setLongitude(longitude);
				location.setPlace(address, city, cityCode);
			}
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
	}
}

package com.amap.api.location;

import android.location.LocationListener;

/**
 * Plain stand-in for the AMap location SDK's (1.x) AMapLocationListener.
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}

/*
 * Keeps one shared AMap location manager and passes each successful location fix on to registered
 * listeners. getInstance builds the instance and its manager on first use. activateLBS makes this
 * object the manager's callback, and onLocationChanged(AMapLocation) forwards each fix to the
 * listeners in the order they were added. deactivate stops updates, destroys the manager, drops
 * the listeners and clears the static instance, so the next getInstance builds a fresh one.
 */
package com.pelvolio.map;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.pelvolio.model.Fields;

import java.util.ArrayList;
import java.util.List;

public class MapLocationProxy implements AMapLocationListener {
    private static MapLocationProxy proxy;
    private LocationManagerProxy mAMapLocationManager;
    private Context mContext;
    public interface OnLocateListener {
        public void onLocationChanged(AMapLocation location);
    }
    public List<OnLocateListener> listeners = new ArrayList<OnLocateListener>();

    /**
     * Only the context from the first call is kept; contexts passed later are ignored until
     * deactivate clears the instance.
     */
    public static synchronized MapLocationProxy getInstance(Context context) {
        if (proxy == null) {
            proxy = new MapLocationProxy(context);
        }
        return proxy;
    }
    private MapLocationProxy(Context context) {
        mContext = context;
        mAMapLocationManager = LocationManagerProxy.getInstance(mContext);
    }

    public LocationManagerProxy getLocationManagerProxy() {
        return mAMapLocationManager;
    }

    public void addLocateListener(OnLocateListener listener){
        listeners.add(listener);
    }

    public void removeLocateListener(OnLocateListener listener){
        listeners.remove(listener);
    }

    /**
     * The plain Location callbacks do nothing; only the AMapLocation overload below forwards
     * fixes.
     */
    @Override
    public void onLocationChanged(Location location) {}
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
    @Override
    public void onProviderEnabled(String provider) {}
    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.d(Fields.TAG,"location changed");
        // Fixes with a nonzero error code are dropped. A listener must not add or remove listeners
        // while being notified, since changing the ArrayList during the for-each loop throws
        // ConcurrentModificationException.
        if(listeners!=null && aMapLocation!=null) {
            if (aMapLocation != null
                    && aMapLocation.getAMapException().getErrorCode() == 0) {
                for(OnLocateListener listener:listeners) {
                    listener.onLocationChanged(aMapLocation);
                }
            }
        }
    }

    public void activateLBS() {
        mAMapLocationManager.requestLocationData(
                "lbs", -1, 10, this);
    }

    /**
     * Afterwards this instance has no manager, so activateLBS on it would fail; get a new instance
     * from getInstance instead.
     */
    public void deactivate() {
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        listeners.clear();
        mAMapLocationManager = null;
        proxy = null;
    }
}

package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * Plain stand-in for the AMap search SDK's (1.x) PoiItemDetail. The app only names the type (it
 * asks for no details), so none is ever made.
 */
public class PoiItemDetail extends PoiItem {

	PoiItemDetail(LatLonPoint point, String provinceName, String cityName, String adName,
			String snippet) {
		super(point, provinceName, cityName, adName, snippet);
	}
}

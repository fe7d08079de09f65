package com.amap.api.services.core;

/**
 * Plain stand-in for the AMap search SDK's (1.x) PoiItem: a place with its province, city,
 * district (ad), street address (snippet) and point. The run builds them for PoiSearch.setPois.
 */
public class PoiItem {

	private final LatLonPoint point;
	private final String provinceName;
	private final String cityName;
	private final String adName;
	private final String snippet;

	public PoiItem(LatLonPoint point, String provinceName, String cityName, String adName,
			String snippet) {
		this.point = point;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.adName = adName;
		this.snippet = snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAdName() {
		return adName;
	}

	public String getSnippet() {
		return snippet;
	}
}

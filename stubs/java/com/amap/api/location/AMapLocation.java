package com.amap.api.location;

import android.location.Location;

/**
 * Plain stand-in for the AMap location SDK's (1.x) AMapLocation: a fix with its address and city.
 */
public class AMapLocation extends Location {

	private final AMapLocException exception;
	private String address;
	private String city;
	private String cityCode;

	AMapLocation(String provider, int errorCode) {
		super(provider);
		exception = new AMapLocException(errorCode);
	}

	void setPlace(String address, String city, String cityCode) {
		this.address = address;
		this.city = city;
		this.cityCode = cityCode;
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}
}

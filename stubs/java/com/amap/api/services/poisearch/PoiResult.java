package com.amap.api.services.poisearch;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.core.PoiItem;

/**
 * Plain stand-in for the AMap search SDK's (1.x) PoiResult: one page of places. No other cities
 * or keywords are suggested, so both suggestion lists are empty.
 */
public class PoiResult {

	private final ArrayList<PoiItem> pois;

	PoiResult(ArrayList<PoiItem> pois) {
		this.pois = pois;
	}

	public ArrayList<PoiItem> getPois() {
		return pois;
	}

	public List<String> getSearchSuggestionCitys() {
		return new ArrayList<String>();
	}

	public List<String> getSearchSuggestionKeywords() {
		return new ArrayList<String>();
	}
}

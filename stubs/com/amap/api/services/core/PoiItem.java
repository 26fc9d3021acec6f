/*
 * Stand-in for the AMap map SDK's place (com.amap.api.services.core), written from the program's
 * calls: a place's title, address parts and point. The map SDK's search that finds places is not
 * on this machine.
 */
package com.amap.api.services.core;

public class PoiItem {

	private final String mTitle;
	private final String mProvinceName;
	private final String mCityName;
	private final String mDirection;
	private final String mSnippet;
	private final LatLonPoint mLatLonPoint;

	public PoiItem(String title, String provinceName, String cityName, String direction, String snippet, LatLonPoint point) {
		mTitle = title;
		mProvinceName = provinceName;
		mCityName = cityName;
		mDirection = direction;
		mSnippet = snippet;
		mLatLonPoint = point;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getProvinceName() {
		return mProvinceName;
	}

	public String getCityName() {
		return mCityName;
	}

	public String getDirection() {
		return mDirection;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public LatLonPoint getLatLonPoint() {
		return mLatLonPoint;
	}
}

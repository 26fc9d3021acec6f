/*
 * Stand-in for the AMap map SDK's place (com.amap.api.services.core), written from the program's
 * calls: a place's title, address parts and point. The map SDK's search that finds places is not
 * on this machine, so nothing here makes one.
 */
package com.amap.api.services.core;

public class PoiItem {

	private String mTitle;
	private String mProvinceName;
	private String mCityName;
	private String mDirection;
	private String mSnippet;
	private LatLonPoint mLatLonPoint;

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

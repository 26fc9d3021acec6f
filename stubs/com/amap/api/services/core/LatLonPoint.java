/*
 * Stand-in for the AMap map SDK's point (com.amap.api.services.core), written from the program's
 * calls: a latitude and a longitude in degrees.
 */
package com.amap.api.services.core;

public class LatLonPoint {

	private final double mLatitude;
	private final double mLongitude;

	public LatLonPoint(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}

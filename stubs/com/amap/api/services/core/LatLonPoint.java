/*
 * Stand-in for the AMap map SDK's point (com.amap.api.services.core), written from the program's
 * calls: a latitude and a longitude in degrees.
 */
package com.amap.api.services.core;

public class LatLonPoint {

	private double mLatitude;
	private double mLongitude;

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}

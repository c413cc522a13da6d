/*
 * Holds a point as public fields; the two-argument constructor takes longitude first, then
 * latitude.
 */
package com.app.post_co2r_client.entity;

import java.io.Serializable;

public class Position implements Serializable{
	public double _lon, _lat;

	public Position(double lon, double lat) {
		this._lon = lon;
		this._lat = lat;
	}

	public Position() {
	}

}

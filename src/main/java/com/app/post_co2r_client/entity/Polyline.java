package com.app.post_co2r_client.entity;

/**
 * Les points d'un tracé, encodés
 */
public class Polyline {
	private String points;

	public String getPoints() {
		return points;
	}
}

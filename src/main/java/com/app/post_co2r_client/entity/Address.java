/*
 * Read-only address data: a coder, a name, a description and coordinates. With no setters and no
 * constructor, an instance made with new keeps null strings and 0.0 coordinates.
 */
package com.app.post_co2r_client.entity;

import java.io.Serializable;

public class Address implements Serializable {
	private String coder;
	private String name;
	private String description;
	private double latitude;
	private double longitude;

	public String getCoder() {
		return coder;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}

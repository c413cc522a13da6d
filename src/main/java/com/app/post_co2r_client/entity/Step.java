/*
 * One step of a leg: the instruction as HTML, the maneuver, its distance and its duration, and the
 * Polyline of its path. All fields are read-only.
 */
package com.app.post_co2r_client.entity;

public class Step {
	private String html_instructions;
	private String maneuver;
	private TextValue distance;
	private TextValue duration;
	private Polyline polyline;

	public String getHtml_instructions() {
		return html_instructions;
	}

	public String getManeuver() {
		return maneuver;
	}

	public TextValue getDistance() {
		return distance;
	}

	public TextValue getDuration() {
		return duration;
	}

	public Polyline getPolyline() {
		return polyline;
	}
}

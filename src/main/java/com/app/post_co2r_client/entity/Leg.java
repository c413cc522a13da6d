/*
 * One leg of a route: its distance and its duration, each a TextValue, and its list of steps.
 */
package com.app.post_co2r_client.entity;

import java.util.List;

public class Leg {
	private TextValue distance;
	private TextValue duration;
	private List<Step> steps;

	public TextValue getDistance() {
		return distance;
	}

	public TextValue getDuration() {
		return duration;
	}

	public List<Step> getSteps() {
		return steps;
	}
}

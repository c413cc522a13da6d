/*
 * A route is the list of its legs.
 */
package com.app.post_co2r_client.entity;

import java.util.List;

public class Route {
	private List<Leg> legs;

	public List<Leg> getLegs() {
		return legs;
	}
}

/*
 * Callback that receives the list of steps of a route to follow.
 */
package com.app.post_co2r_client.intface;

import com.app.post_co2r_client.entity.Step;

import java.util.List;

public interface ListenerNavigation {
	void navigate(List<Step> steps);
}

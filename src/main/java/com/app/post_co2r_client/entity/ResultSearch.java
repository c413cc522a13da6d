package com.app.post_co2r_client.entity;

import java.util.List;

/**
 * La réponse JSON du serveur d'itinéraires
 */
public class ResultSearch {
	private String status;
	private List<Route> routes;

	public String getStatus() {
		return status;
	}

	public List<Route> getRoutes() {
		return routes;
	}
}

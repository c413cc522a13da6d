/*
 * Read-only history entry holding an id, a coder and its date; a new instance leaves all three
 * null.
 */
package com.app.post_co2r_client.entity;

import java.io.Serializable;
import java.util.Date;

public class Historic implements Serializable {
	private Long id;
	private String coder;
	private Date dateHistoric;

	public Long getId() {
		return id;
	}

	public String getCoder() {
		return coder;
	}

	public Date getDateHistoric() {
		return dateHistoric;
	}
}

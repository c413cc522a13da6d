package com.app.post_co2r_client.entity;

/**
 * Une distance ou une durée et son texte à afficher
 */
public class TextValue {
	private String text;

	public String getText() {
		return text;
	}
}

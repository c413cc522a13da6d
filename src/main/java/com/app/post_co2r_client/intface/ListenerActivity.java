/*
 * Callbacks for removing a favourite or a history entry, each identified by its id.
 */
package com.app.post_co2r_client.intface;

public interface ListenerActivity {
	void removeFavoris(Long id);
	void removeHistoric(Long id);

}

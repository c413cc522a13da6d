/*
 * Computes a route between two points off the UI thread and draws it on a Google Map.
 * doInBackground queries the directions service and decodes every step polyline of the first leg
 * into lstLatLng. onPostExecute then reads that list to draw the route and markers, fills the
 * duration text and passes the steps to SearchFragment. Both setters must be called before
 * execute, because onPostExecute uses their values unchecked.
 */
package com.app.post_co2r_client.tasks;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.TextView;

import com.app.post_co2r_client.R;
import com.app.post_co2r_client.SearchFragment;
import com.app.post_co2r_client.entity.Leg;
import com.app.post_co2r_client.entity.ResultSearch;
import com.app.post_co2r_client.entity.Route;
import com.app.post_co2r_client.entity.Step;
import com.app.post_co2r_client.http.HttpRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class ItineraireTask extends
		AsyncTask<Void, Integer, Leg> {

	private final static String TOAST_MSG = "Calcul de l'itin\u00e9raire en cours", TOAST_ERR_MAJ = "Impossible de trouver un itin\u00e9raire";
	// The directions server: the setting directions.url, else the address below.
	private static final String DIRECTIONS_URL = System.getProperty("directions.url", "http://maps.googleapis.com/maps/api/directions/json");
	private GoogleMap gMap;
	private LatLng depart;
	private LatLng arrivee;
	private Context context;
	private TextView _textViewDuree;
	public String duration;
	SearchFragment searchFragment;
	boolean isZoom = false;

	MarkerOptions optionsOri;

	MarkerOptions optionsDest;

	/**
	 * Written only by decodePolylines on the background thread and read in onPostExecute;
	 * AsyncTask runs the latter only after doInBackground returns.
	 */
	private final ArrayList<LatLng> lstLatLng = new ArrayList<LatLng>();

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the context of the activity
	 * @param gMap
	 *            the google map of the activity
	 * @param depart
	 *            the start latitude and longitude
	 * @param arrivee
	 *            the end latitude and longitude
	 */
	public ItineraireTask(final Context context, final GoogleMap gMap,

	final LatLng depart, final LatLng arrivee, MarkerOptions optionsOri,
			final MarkerOptions optionsDest) {

		this.context = context;
		this.gMap = gMap;
		this.depart = depart;
		this.arrivee = arrivee;
		this.optionsDest = optionsDest;
		this.optionsOri = optionsOri;
	}

	public void setSearchFragment(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	public boolean isZoom() {
		return isZoom;
	}

	public void setZoom(boolean isZoom) {
		this.isZoom = isZoom;

	}

	public void set_textViewDuree(TextView _textViewDuree) {
		this._textViewDuree = _textViewDuree;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Leg doInBackground(final Void... params) {
		try {

			String origin = depart.latitude + "," + depart.longitude;
			String destination = arrivee.latitude + ","
					+ arrivee.longitude;

			Reader r = HttpRequest
					.get(DIRECTIONS_URL + "?sensor=false&language=fr&origin="
							+ origin + "&destination=" + destination);
			Gson gson = new Gson();
			ResultSearch resultSearch = gson.fromJson(r, ResultSearch.class);

			String status = resultSearch.getStatus();

			// Any status other than OK yields null, as does any exception below, and onPostExecute
			// then leaves the map untouched.
			if (!"OK".equals(status)) {
				return null;

			} else {
				// Only the first route and its first leg are used; their step polylines are
				// decoded in order, so lstLatLng runs from start to end.
				List<Step> lstSteps = resultSearch.getRoutes().get(0).getLegs()
						.get(0).getSteps();
				for (Step step : lstSteps) {
					decodePolylines(step.getPolyline().getPoints());
				}
				
				return resultSearch.getRoutes().get(0).getLegs().get(0);
				
			}

		} catch (Exception e) {
			return null;
		}
	}

	// Decodes an encoded polyline string and appends its points to lstLatLng
	private void decodePolylines(String polylines) {

		int len = polylines.length();
		int index = 0;
		int lat = 0;
		int lng = 0;

		while (index < len) {

			int shift = 0;
			int result = 0;
			int b;
			// Each character minus 63 gives a chunk whose low 5 bits are data, least significant
			// first, and whose 32 bit means another chunk follows. For example, 35 then 3 gives 3
			// | 3<<5 = 99.
			do {
				b = polylines.charAt(index++) - 63;
				result |= (b & 31) << shift;
				shift += 5;
			} while (b >= 32);
			int dlat;
			// The low bit marks a negative delta: result 4 gives 2, while result 3 gives ~1, that
			// is -2.
			if ((result & 1) != 0) {
				dlat = ~(result >> 1);
			} else {
				dlat = result >> 1;
			}
			// lat and lng restart at zero for each step's string, so its first point is absolute
			// and the following ones are offsets.
			lat = lat + dlat;
			shift = 0;
			result = 0;
			do {
				b = polylines.charAt(index++) - 63;
				result |= (b & 31) << shift;
				shift += 5;
			} while (b >= 32);
			int dlng;
			if ((result & 1) != 0) {
				dlng = ~(result >> 1);
			} else {
				dlng = result >> 1;
			}
			lng = lng + dlng;

			// Values are in hundred-thousandths of a degree, so 4885000 becomes 48.85.
			lstLatLng.add(new LatLng(lat / 100000.0, lng / 100000.0));
		}

	}

	@Override
	protected void onPostExecute(final Leg result) {
		if (result != null) {
			// Clearing removes any earlier route, marker and circle before the new ones are drawn.
			gMap.clear();
			
			
			_textViewDuree.setText(result.getDuration().getText() + " ("
					+ result.getDistance().getText() + " ) - "
					+ context.getString(R.string.in_car));

			PolylineOptions polylines = new PolylineOptions();
			polylines.color(Color.BLUE);
			for (LatLng l : lstLatLng) {
				polylines.add(l);
			}

			// Both marker options get positions and colours, but only the destination marker is
			// added; the origin appears as the 300-radius circle below.
			optionsOri
					.position(lstLatLng.get(0));
			optionsOri.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
			optionsDest.position(lstLatLng.get(lstLatLng.size() - 1));
			optionsDest
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));

			// CameraUpdateFactory.newLatLng recentres on the destination and keeps the current
			// zoom level.
			if (isZoom) {
				gMap.moveCamera(CameraUpdateFactory
						.newLatLng(optionsDest.getPosition()));
			}
			gMap.addPolyline(polylines);
			gMap.addMarker(optionsDest);
			gMap.addCircle(new CircleOptions().center(optionsOri.getPosition())
					.fillColor(0x0f1100ff).radius(300).strokeWidth(1)
					.strokeColor(Color.BLUE));
			// The returned leg's steps go to the fragment given through setSearchFragment.
			searchFragment.navigate(result.getSteps());
			
			
		}
	}

}

/* Stand-in for Google Play services (not served here): only the members the app calls. */
package com.google.android.gms.common.api;

/** An API that a GoogleApiClient is built with. */
public class Api {
}

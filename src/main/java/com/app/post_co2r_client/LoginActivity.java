/*
 * Declares an activity that adds no members of its own to AppActivity.
 */
package com.app.post_co2r_client;

public class LoginActivity  extends AppActivity  {

}

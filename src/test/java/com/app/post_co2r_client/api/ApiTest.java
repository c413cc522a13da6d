/*
 * Calls the API wrappers directly against the server of stubs/, through one shared OkHttpClient
 * and with no activity involved. Each wrapper returns a Response whose status is 0 on success.
 * Most calls that take a Credential are repeated with WRONG and must then give a non-zero status.
 */
package com.app.post_co2r_client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.app.post_co2r_client.TestSupport;
import com.app.post_co2r_client.entity.Address;
import com.app.post_co2r_client.entity.Favoris;
import com.app.post_co2r_client.entity.OAuthEntity;
import com.app.post_co2r_client.entity.OAuthType;
import com.app.post_co2r_client.model.Response;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;

import okhttp3.OkHttpClient;

/** The API calls that no screen makes, against the server of stubs/. */
public class ApiTest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Each credential pairs a user's email with that user's password.
     */
    private static final Credential ALICE = new Credential("alice@example.com", "alice-pass");
    private static final Credential BOB = new Credential("bob@example.com", "bob-pass");
    /**
     * Alice's email with a bad password, so only the password differs from ALICE.
     */
    private static final Credential WRONG = new Credential("alice@example.com", "wrong");

    @BeforeClass
    public static void startServer() throws Exception {
        // start() returns at once once api.base.url is set, so every test class in the JVM shares
        // one server. Data created here, such as Bob's zz90yy address, stays for later tests in
        // the same run.
        TestSupport.start();
    }

    @Test
    public void getAddressListsTheUsersOwnAddresses() throws Exception {
        Response<Address[]> response = AddressApi.getAddress(CLIENT, "alice@example.com", ALICE);
        assertEquals(0, response.getStatus());
        assertTrue(Arrays.stream(response.getBody()).anyMatch(a -> a.getCoder().equals("ab12cd")));
        // gh56ij exists on the server but is not Alice's, so the list is filtered by user and not
        // merely returned whole.
        assertTrue(Arrays.stream(response.getBody()).noneMatch(a -> a.getCoder().equals("gh56ij")));
        assertNotEquals(0, AddressApi.getAddress(CLIENT, "alice@example.com", WRONG).getStatus());
    }

    @Test
    public void createAddressStoresItForTheUser() throws Exception {
        String json = "{\"coder\":\"zz90yy\",\"name\":\"Atelier\",\"description\":\"Cour intérieure\",\"latitude\":48.87,\"longitude\":2.35}";
        // The body is sent as a raw JSON string. The returned Address is the server's parsed copy
        // of it.
        Response<Address> created = AddressApi.createAddress(CLIENT, "bob@example.com", json, BOB);
        assertEquals(0, created.getStatus());
        assertEquals("Atelier", created.getBody().getName());
        assertTrue(Arrays.stream(AddressApi.getAddress(CLIENT, "bob@example.com", BOB).getBody())
                .anyMatch(a -> a.getCoder().equals("zz90yy")));
        assertNotEquals(0, AddressApi.createAddress(CLIENT, "bob@example.com", json, WRONG).getStatus());
    }

    @Test
    public void getMyAddressAnswersTheNearestAddress() throws Exception {
        // The same coordinates the Kira screen test uses, which is where kl78mn is nearest.
        Response<Address> response = AddressApi.getMyAddress(CLIENT, 48.8590, 2.2950);
        assertEquals(0, response.getStatus());
        assertEquals("kl78mn", response.getBody().getCoder());
    }

    @Test
    public void addFavorisStoresItWithItsDate() throws Exception {
        Response<Favoris> added = FavorisApi.addFavoris(CLIENT, "alice@example.com", "{\"coder\":\"ab34ef\"}", ALICE);
        assertEquals(0, added.getStatus());
        // The body gives only a coder, so the id and the save date both come from the server.
        assertNotNull(added.getBody().getId());
        assertNotNull(added.getBody().getDateSave());
        assertTrue(FavorisApi.getMyFavoris(CLIENT, "alice@example.com", ALICE).getBody().stream()
                .anyMatch(f -> f.getId().equals(added.getBody().getId()) && f.getCoder().equals("ab34ef")));
        assertNotEquals(0, FavorisApi.addFavoris(CLIENT, "alice@example.com", "{\"coder\":\"ab34ef\"}", WRONG).getStatus());
    }

    @Test
    public void logoutAndLoginCheckThePassword() throws Exception {
        // Logout takes no credential and answers with a body of true.
        Response<Boolean> logout = UserApi.logout(CLIENT);
        assertEquals(0, logout.getStatus());
        assertTrue(logout.getBody());
        // The email and the type are the fields that matter here. The password is set afterwards,
        // so one entity can be tried with the right password and then the wrong one.
        OAuthEntity login = new OAuthEntity("bob@example.com", null, null, "Bob", OAuthType.STANDARD);
        login.setPassword("bob-pass");
        assertTrue(UserApi.login(CLIENT, login).getBody());
        login.setPassword("wrong");
        // A wrong password gives a body of false rather than an exception.
        assertFalse(UserApi.login(CLIENT, login).getBody());
    }
}

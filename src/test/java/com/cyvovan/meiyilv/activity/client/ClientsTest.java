package com.cyvovan.meiyilv.activity.client;

import android.content.Context;

import com.cyvovan.meiyilv.AppTest;

import org.robolectric.RuntimeEnvironment;

/** Base of the clients tab's list tests: their stylist is the one of stubs/backend/seed-area9.json. */
public abstract class ClientsTest extends AppTest {

    /** The stylist whose clients, reminders, revisits and campaign prospects seed-area9.json holds. */
    protected static final String CLIENTS_STYLIST = "1003";

    /** Signs that stylist in: the "login" preferences as LoginActivity writes them, with its id and mobile. */
    protected static void signInClientsStylist() {
        // signIn runs first; only uid and mobile are then overwritten, and any other keys stay as
        // signIn left them.
        signIn();
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("uid", CLIENTS_STYLIST).putString("mobile", "13800000003").commit();
    }
}

package com.cyvovan.meiyilv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cyvovan.meiyilv.helper.ResHelper;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LoggedRequest;
import standin.StandInBackend;

/** Base of the app's tests: the stand-in backend runs, and the main looper is idled until the app has its answer. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once per test class, so every test in the class shares the backend and its state.
        StandInBackend.start();
    }

    /**
     * ButterKnife's click debouncing is one static flag, set again by a post to the clicked view: a view that a
     * test left detached never runs it, and every later ButterKnife click in this JVM would be ignored.
     */
    @Before
    public void enableButterKnifeClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The target is null because the field is static.
        enabled.setBoolean(null, true);
    }

    /** The seed's first stylist (mobile 13800000001). */
    protected static final String STYLIST_ID = "1001";

    /** Signs the stylist in as LoginActivity leaves it: the "login" preferences, ResHelper and a session token. */
    protected static void signIn() {
        String token = "token-" + STYLIST_ID;
        // The backend's stylist record gets the same token that the app side is given below.
        StandInBackend.state().find("stylists", "id", STYLIST_ID).put("token", token);
        Context app = RuntimeEnvironment.getApplication();
        ResHelper res = ResHelper.getInstance(app);
        // ResHelper and the "login" preferences both hold the session, because screens read it
        // from either one.
        res.setValueForKey(token, "token");
        res.setValueForKey(STYLIST_ID, "userid");
        res.setValueForKey(STYLIST_ID, "user_login_id");
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("uid", STYLIST_ID).putString("token", token).putString("add_type", "0")
                .putString("mobile", "13800000001").putString("store_id", "1").putString("brand_id", "1")
                .putString("is_bind", "1").commit();
    }

    /**
     * Idles the main looper for 150 ms and on until the stand-in has had no request for 150 ms: the answers that
     * the app asked for have arrived.
     */
    protected static void settle() {
        long start = System.currentTimeMillis();
        while (true) {
            // idle runs only what is already queued, so answers posted later from other threads
            // are picked up on a later pass.
            shadowOf(Looper.getMainLooper()).idle();
            List<LoggedRequest> log = StandInBackend.requests();
            long now = System.currentTimeMillis();
            // Returns no sooner than 150 ms, and only once the last logged request is more than
            // 150 ms old; with no requests at all it returns at 150 ms.
            if (now - start > 150 && (log.isEmpty() || now - log.get(log.size() - 1).time > 150)) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The answers to a test's last requests reach the screens that asked in that test, not in the next one. */
    @After
    public void deliverLateAnswers() {
        settle();
    }

    /** Runs the main looper until {@code done} holds (the stand-in answers on other threads). */
    protected static void waitFor(BooleanSupplier done) {
        // This is a 15 s wall-clock limit; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}

package com.cyvovan.meiyilv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TabHost;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Base of the tests that start from the launcher: the app is started as Android starts it. The main screen's
 * TabHost runs as on a device (Robolectric's own TabHost shadow puts the tab bar's items into the TabHost).
 */
@Config(shadows = {StartTest.DeviceTabHost.class, StartTest.DeviceTabSpec.class})
public abstract class StartTest extends AppTest {

    /** The TabHost and its TabSpec with all of their own code. */
    @Implements(TabHost.class)
    public static class DeviceTabHost extends ShadowViewGroup {
    }

    // These shadows are empty and replace no method, so the real TabHost and TabSpec code runs.
    @Implements(TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }

    /** The device's IMEI, which the launcher registers. */
    protected static final String IMEI = "860000000000016";

    /**
     * Starts the launcher activity of the manifest (the Application is already created), as a device with
     * an IMEI and a memory card; the services it starts run.
     */
    @SuppressWarnings("unchecked")
    protected static ActivityController<Activity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Reported as mounted so that the launcher sees a memory card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // TelephonyManager returns this as the device id; tests look the registered device up by
        // it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            // The launcher class is taken from the manifest's launch intent, not from a fixed
            // name.
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<Activity> controller =
                    (ActivityController<Activity>) (ActivityController<?>) Robolectric.buildActivity(launcher, intent).setup();
            Intent service; // the services it started run, as on a device
            // Each service queued during setup is created and given one start command; the loop
            // re-reads the queue, so services those start also run.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service)
                        .create().startCommand(0, 1);
            }
            return controller;
        } catch (ClassNotFoundException e) {
            // A manifest class missing from the classpath fails the test.
            throw new AssertionError(e);
        }
    }

    /** Grants the permissions the activity asked for last; it learns of them on its next check. */
    protected static void grantRequested(Activity activity) {
        // Grants every permission in the last request; the activity sees them only when it checks
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /** Runs the app's main looper and its clock, 100 ms a step, until {@code done} holds. */
    protected static void runUntil(BooleanSupplier done) {
        // This is a 15 s wall-clock limit.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // idleFor moves the looper's clock forward, so delayed posts run as well as queued
            // ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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

    /** Runs the launcher until it asks for permissions, grants them, and returns the screen it opens next. */
    protected static Intent startAndGrant(ActivityController<Activity> launcher) {
        Activity splash = launcher.get();
        // Nothing opens before the permission request, so granting comes first.
        runUntil(() -> shadowOf(splash).getLastRequestedPermission() != null);
        grantRequested(splash);
        runUntil(() -> nextScreen(splash) != null);
        // Consumes the intent that nextScreen only peeked at.
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The next screen the activity started (passing over the system's permission screen), or null. */
    protected static Intent nextScreen(Activity activity) {
        Intent next;
        // Permission screens are consumed and skipped; the first other intent is only peeked at
        // and stays queued.
        while ((next = shadowOf(activity).peekNextStartedActivity()) != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Opens the screen of {@code intent} (which the app started) as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // This is unchecked: if the caller's T differs from the component class, the
            // ClassCastException surfaces at the caller.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

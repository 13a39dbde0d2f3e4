/*
 * Checks the launch path under Robolectric with a controlled main looper. The splash activity
 * waits 3 seconds and then starts the feature intro on a first start, Login once the intro has
 * been passed, or Home when a login is stored. startSplash advances that wait in two steps to
 * prove that nothing starts early. next pops the next started intent from an activity's shadow and
 * fails if there is none. Every test first grants all of the splash screen's permissions, and the
 * permission test then denies one and walks through the settings round trip.
 */
package com.lorrevo.mobile.bahelper.ui.activity.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.cache.BaHelperPrefs;
import com.lorrevo.mobile.bahelper.ui.activity.HomePageActivity;
import com.lorrevo.mobile.bahelper.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs 1 and 2: the launcher routes after 3 s; the intro's last page goes on and is shown once. */
public class StartupTest extends BackendTestCase {

    @Before
    public void allowPermissions() {
        // The user allowed Splash's permissions, so it waits its full 3 s.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.GET_PACKAGE_SIZE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void firstStartShowsTheIntroThenLoginAndTheNextStartSkipsIt() {
        Intent features = startSplash();
        assertEquals(FeaturesActivity.class.getName(), features.getComponent().getClassName());

        FeaturesActivity intro = Robolectric.buildActivity(FeaturesActivity.class, features).setup().get();
        // The intro has three pages and one indicator dot per page.
        assertEquals(3, intro.featurePager.getAdapter().getCount());
        assertEquals(3, intro.indicatorContainer.getChildCount());
        assertEquals(View.GONE, intro.launchV.getVisibility());
        // Index 2 is the last of the three pages, which swaps the indicator row for the launch
        // button.
        intro.featurePager.setCurrentItem(2);
        assertEquals(View.VISIBLE, intro.launchV.getVisibility());
        assertEquals(View.GONE, intro.indicatorContainer.getVisibility());

        intro.findViewById(R.id.features_launch).performClick();
        assertEquals(LoginActivity.class.getName(), next(intro).getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // The flag is saved so that the next start skips the intro, as checked just after.
        assertTrue(BaHelperPrefs.isWelcomeFlag());

        assertEquals(LoginActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void withAStoredLoginSplashAndIntroBothGoHome() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");

        // Built without the splash intent, the intro still routes by login state.
        Activity intro = Robolectric.buildActivity(FeaturesActivity.class).setup().get();
        intro.findViewById(R.id.features_launch).performClick();
        assertEquals(HomePageActivity.class.getName(), next(intro).getComponent().getClassName());

        assertEquals(HomePageActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void aPermissionDeniedThenGrantedInSettingsLetsSplashGoOn() {
        // Overrides the earlier grant for the camera alone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // No system dialog answers under Robolectric, so the test answers the splash's last
        // request itself, with its request code and a denial.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        // Consumed here so that the next intent read is the settings screen.
        next(splash); // the system's permission request
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the looper runs it before the intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(splash).getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and resuming, as coming back from settings would, makes the splash check its
        // permissions again; the looper then advances the full 3 s.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(FeaturesActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    /** Starts the launcher activity the manifest names and returns what it starts after 3 s. */
    private static Intent startSplash() {
        // The launch intent comes from the manifest, so this also checks that the splash is the
        // launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // 2900 ms and then 100 ms: nothing may start before 3 s, and at 3 s the splash has
        // finished and started its next screen.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the started screens in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        return intent;
    }
}

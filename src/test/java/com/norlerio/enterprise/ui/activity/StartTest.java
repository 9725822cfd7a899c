/*
 * Robolectric tests of the app's start. SplashActivity, launched with a launcher intent, must get
 * its splash answer into API.splashResponse and then open MainActivity, both when location is
 * granted and when it is refused. MainActivity's four bottom-bar items must move the NavController
 * between its tab destinations. Each test begins with TestHost.start() and uses TestHost.runUntil
 * to wait for background work. Views are then driven with performClick, and the main looper is
 * idled so that posted work and navigation run. Started activities are read from the
 * ShadowActivity queue, which is drained first wherever earlier starts would be read by mistake.
 */
package com.norlerio.enterprise.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.norlerio.enterprise.AppConfig;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.net.API;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The launcher start through the splash, and the main screen's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    @Test
    public void splashAnswersThenSkipOpensMain() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // API.splashResponse is a static field, so the test polls it until the splash request has
        // stored an answer.
        TestHost.runUntil(() -> API.splashResponse != null);
        assertNotNull("the splash act answered", API.splashResponse);
        // The footer value AppConfig stored (read with "none" as the getValue argument) must equal
        // the response's fourth footer menu.
        assertEquals(API.splashResponse.getFooter_menu_four(), AppConfig.home_footer_menu_four.getValue("none"));

        // Advances the main looper's clock by 500 ms, so delayed messages up to that length run
        // before v_progress is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        splash.findViewById(R.id.v_progress).performClick();
        // Runs what the click posted, such as the startActivity call, before the started-activity
        // queue is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Takes the oldest queued start; if none was queued, next is null and next.getComponent()
        // throws.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashGoesOnWhenLocationIsRefused() {
        // Both location permissions are denied before the splash is built, so its permission
        // request goes down the refused path.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(splash);
        // The splash's own request code and permissions are replayed below, as if the user had
        // answered the prompt.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        for (String p : asked.requestedPermissions) Shadows.shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);   // refused once, not for good
        while (shadow.getNextStartedActivity() != null) { }   // the permission prompt
        // Calls the callback directly, with a DENIED result for each of the two location
        // permissions.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A visible v_progress is taken as the sign that the splash has finished and can be
        // skipped by a tap.
        TestHost.runUntil(() -> splash.findViewById(R.id.v_progress).getVisibility() == View.VISIBLE);

        splash.findViewById(R.id.v_progress).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadow.getNextStartedActivity();
        assertNotNull("the splash goes on after the refusal", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bottomBarSwitchesTabsAndImAsksLoggedOutUserToLogIn() throws Exception {
        // setup() takes MainActivity through create, start and resume with no extras.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.runUntil(() -> false);
        NavController nav = Navigation.findNavController(main, R.id.v_NavHostFragment);
        // Before any tap the host's current destination must be fragment_found.
        assertEquals(R.id.fragment_found, nav.getCurrentDestination().getId());

        // item_1 leads to fragment_tab2 with model_id "125", and item_2 leads to fragment_tab4
        // with "121"; each click needs idle() before the destination changes.
        main.findViewById(R.id.item_1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.fragment_tab2, nav.getCurrentDestination().getId());
        // The argument is read from the current back-stack entry, so it is the one the navigate
        // call passed.
        assertEquals("125", nav.getCurrentBackStackEntry().getArguments().getString("model_id"));

        main.findViewById(R.id.item_2).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.fragment_tab4, nav.getCurrentDestination().getId());
        assertEquals("121", nav.getCurrentBackStackEntry().getArguments().getString("model_id"));

        main.findViewById(R.id.item_3).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.fragment_userCenter, nav.getCurrentDestination().getId());

        ShadowActivity shadow = Shadows.shadowOf(main);
        // Drains any starts queued during setup, so the checks below see only what item_4 starts.
        while (shadow.getNextStartedActivity() != null) { }
        main.findViewById(R.id.item_4).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // item_4 must not navigate: the destination stays fragment_userCenter, and exactly one
        // LoginActivity start is queued, which the final assertNull confirms.
        assertEquals(R.id.fragment_userCenter, nav.getCurrentDestination().getId());
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
    }
}

/*
 * Covers three paths from the main screen: the publish menu opened from the third tab, the in-app
 * web browser, and the organiser phone on an activity's detail screen. setUp opens MainActivity,
 * lets 500 ms of work run and drops one queued screen. The tests then use HomeTest's helpers to
 * find views, tap them and wait for started screens.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.ui.activity.HomeTest.find;
import static com.norlerio.enterprise.ui.activity.HomeTest.opened;
import static com.norlerio.enterprise.ui.activity.HomeTest.shows;
import static com.norlerio.enterprise.ui.activity.HomeTest.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The quick publish menu, a web page, and calling a number. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MiscTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.start();
        TestHost.logIn("13800000001");
        main = TestHost.open(MainActivity.class, new Intent());
        TestHost.run(500);
        TestHost.next();
    }

    @Test
    public void publishMenuOpensNeedShowAndReservation() {
        main.findViewById(R.id.item_3).performClick();
        // shows returns the 发布 view once the tab displays it, and that view is reused for each
        // round of the menu.
        View add = shows(main, "发布");
        Class<?>[] screens = {EnterpriseNeedsActivity.class, ReleaseBusinessShowActivity_step1.class, ReleasedReservationActivity.class};
        String[] items = {"需求", "商秀", "预约"};
        for (int i = 0; i < items.length; i++) {
            // Remembers the dialog shown before tapping, so a new dialog can be told apart from
            // the old one.
            Dialog before = ShadowDialog.getLatestDialog();
            TestHost.runUntil(() -> {   // the "+" takes one tap in two seconds: tap until the menu opens
                add.performClick();
                return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
            });
            // The menu is a dialog, so its items are searched in the dialog's window, not in the
            // activity.
            View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            String item = items[i];
            TestHost.runUntil(() -> find(menu, 0, item) != null);
            tap(find(menu, 0, item));
            Activity next = opened();
            // The item label serves as the failure message; a screen that failed to start compares
            // as null.
            assertEquals(items[i], screens[i], next == null ? null : next.getClass());
        }
    }

    @Test
    public void webPageLoadsTheAddress() {
        WebBrowserActivity.startThis(main, "https://www.service-portal.example/agreement/app/privacy.html");   // as banners, menus and agreements do
        Activity web = opened();
        WebView view = null;
        // The last WebView in breadth-first order is the one checked.
        for (View v : HomeTest.all(web.getWindow().getDecorView())) if (v instanceof WebView) view = (WebView) v;
        assertEquals("https://www.service-portal.example/agreement/app/privacy.html", Shadows.shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void activityOrganiserPhoneOpensDialer() {
        tap(shows(main, "企业数字化转型沙龙"));
        Activity detail = opened();
        TestHost.runUntil(() -> find(detail, 0, "企业数字化转型沙龙") != null);
        // The extra 500 ms lets the detail screen finish filling in before the phone number is
        // tapped.
        TestHost.run(500);
        detail.findViewById(R.id.tv_activity_provider_phone).performClick();
        // The dial intent is read from the queue directly, without opened(); ACTION_DIAL with a
        // tel: URI opens the dialer without placing the call.
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());
    }
}

/*
 * Robolectric tests that drive the reservation screens against the data the test host serves: a
 * service's detail page, the booking form, the member's own bookings, and the offers the member
 * published with their applicants. Each test starts the host and logs in during setUp, then walks
 * screens much as a user would, using the view and screen helpers of ActivitiesTest and TestHost.
 * Screens load asynchronously, so each step first waits for a text or a state through runUntil or
 * await and only then asserts or taps. Only the last test logs in as another member, to check that
 * booking is refused for that account.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.TestHost.says;
import static com.norlerio.enterprise.TestHost.tap;
import static com.norlerio.enterprise.ui.activity.ActivitiesTest.await;
import static com.norlerio.enterprise.ui.activity.ActivitiesTest.field;
import static com.norlerio.enterprise.ui.activity.ActivitiesTest.open;
import static com.norlerio.enterprise.ui.activity.ActivitiesTest.personalCentre;
import static com.norlerio.enterprise.ui.activity.ActivitiesTest.pick;
import static com.norlerio.enterprise.ui.activity.ActivitiesTest.row;
import static com.norlerio.enterprise.ui.activity.ActivitiesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Reservable services, booking, publishing an offer and handling its applicants. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // a tall screen: the forms' rows all show
public class ReservationTest {

    @Before
    public void setUp() {
        // The host has to be running before logIn, and every test relies on this member being
        // logged in.
        TestHost.start();
        TestHost.logIn("13800000001");
    }

    private static Activity service(String id) {
        // Opens the appointment detail for the given service id, launched from the main screen.
        Activity screen = ActivitiesTest.from(main -> AppointmentActivity.startThis(main, id));
        // The name is filled in only once the detail has loaded, so waiting for a non-empty name
        // keeps callers from reading price or bar text too early.
        TestHost.runUntil(() -> ((TextView) screen.findViewById(R.id.tv_activityName)).getText().length() > 0);
        return screen;
    }

    /** 我的 → 服务商消息栏目 → 我的预约列表: the offers the member published. */
    private static Activity myOffers() {
        // Taps the released-reservation entry inside the service-provider column of the personal
        // centre and returns the list screen it opens.
        return open(personalCentre(R.id.v_serviceprovidermsg).findViewById(R.id.v_myReleasedReservationList));
    }

    private static String tabs(Activity a) {
        // Reads the titles of the list screen's TabLayout.
        TabLayout tabs = a.findViewById(R.id.v_tabLayout);
        StringBuilder s = new StringBuilder();
        // Joins the titles with commas and no spaces, so three tabs give "全部,咨询服务,场地预约" and a
        // layout with no tabs yet gives the empty string.
        for (int i = 0; i < tabs.getTabCount(); i++) s.append(i > 0 ? "," : "").append(tabs.getTabAt(i).getText());
        return s.toString();
    }

    @Test
    public void serviceShowsItsPriceAndCallsTheProvider() {
        Activity screen = service("1301");
        assertEquals("一对一财税咨询预约", ((TextView) screen.findViewById(R.id.tv_activityName)).getText().toString());
        assertEquals("200", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("预约", ((TextView) screen.findViewById(R.id.v_commentBottomBar)).getText().toString());
        // Tapping the provider's phone should fire a dial intent; the application shadow records
        // it, so it can be read without a real dialer.
        screen.findViewById(R.id.tv_activity_provider_phone).performClick();
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void bookingAsksForTheDateThenGoesOnToPay() {
        Activity form = open(service("1301").findViewById(R.id.v_commentBottomBar));
        View date = row(form, "预约日期");
        // Submitting before a date is picked must be refused with a prompt naming the missing
        // field.
        form.findViewById(R.id.btn_submit).performClick();
        says("请完善预约日期");
        date.findViewById(R.id.tv_value).performClick();
        // Picks the date through the form's date picker, and the row then shows it as yyyy-MM-dd.
        pick(form, 2026, 12, 28);
        assertEquals("2026-12-28", ((TextView) date.findViewById(R.id.tv_value)).getText().toString());
        // Once the date is set, submitting moves on to the payment screen.
        assertTrue(open(form.findViewById(R.id.btn_submit)) instanceof AppointmentPayActivity);
    }

    @Test
    public void myBookingsListWhatIBookedAndOpenTheBooking() throws Exception {
        JSONArray form = new JSONArray();
        // Builds the booking form as a JSON array of objects, each holding a field name and its
        // value.
        for (String[] f : new String[][]{{"name", "张明"}, {"mobile", "13800000001"}, {"register_date", "2026-12-28"}}) form.put(new JSONObject().put("field", f[0]).put("value", f[1]));
        // Sends the booking through the API directly, so the bookings list holds it without going
        // through the form and payment.
        TestHost.await(API.create(Init.class).submitAppointment("130", UserHelper.getUserId(), "1301", form));   // as the booking form leaves it
        Activity mine = personalCentre(R.id.v_reservation);
        await(mine, "一对一财税咨询预约");
        await(mine, "小型会议室预约");
        // The bookings screen shows an "all" tab followed by one tab for each service type.
        assertEquals("全部,咨询服务,场地预约", tabs(mine));
        Activity service = open(await(mine, "小型会议室预约"));
        Activity list = open(await(service, "查看预约信息"));
        // The list also shows an earlier booking of the same service.
        await(list, "预约时间：2026-12-06");
        Activity booking = open(await(list, "待支付"));
        assertTrue(booking instanceof MyReservationDetailActivity);
        await(booking, "2026-12-28");
        assertEquals(View.VISIBLE, booking.findViewById(R.id.btn_pay).getVisibility());
        // Editing the date and submitting closes the edit screen, and the detail reloads with the
        // new date.
        Activity modify = open(booking.findViewById(R.id.tv_edit));
        field(modify, "预约日期").setText("2026-12-29");
        modify.findViewById(R.id.btn_submit).performClick();
        TestHost.runUntil(modify::isFinishing);
        says("修改成功");
        await(booking, "2026-12-29");
        // Here the detail's submit button cancels the booking, and it acts only after the
        // confirmation dialog.
        booking.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        TestHost.runUntil(booking::isFinishing);
        says("取消成功");
        // The list refreshes asynchronously after the cancel, so the test waits until no unpaid
        // entry is left before asserting.
        TestHost.runUntil(() -> text(list.getWindow().getDecorView(), "待支付") == null);
        assertNull(text(list.getWindow().getDecorView(), "待支付"));
    }

    @Test
    public void publishedOfferShowsInMyOffers() {
        Activity offers = myOffers();
        // Waits for an offer that is already listed, so the screen has finished loading before the
        // menu is used.
        await(offers, "路演厅场地预约");
        // Takes the queued screen start off the host, so the call after the menu action returns
        // the publish form itself.
        TestHost.next();
        ((Toolbar) offers.findViewById(R.id.v_title)).getMenu().performIdentifierAction(R.id.menu_add, 0);
        Activity form = TestHost.next();
        field(form, "服务名称").setText("企业培训教室预约");
        // Opens the service type chooser and confirms its default choice.
        row(form, "服务类型").findViewById(R.id.tv_value).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        field(form, "服务介绍").setText("可容纳40人的培训教室。");
        field(form, "价格(元)").setText("800");
        row(form, "截止日期").findViewById(R.id.tv_value).performClick();
        pick(form, 2027, 6, 30);
        field(form, "联系人").setText("张明");
        field(form, "联系电话").setText("13800000001");
        form.findViewById(R.id.tv_submit).performClick();
        // Submitting opens a confirmation dialog, and the form is sent only from its button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick();
        TestHost.runUntil(form::isFinishing);
        says("提交成功，请耐心等待审核");
        await(offers, "企业培训教室预约");
    }

    @Test
    public void myOffersTabsAndApplicants_takeOverCompleteEvaluateOrCancel() {
        Activity offers = myOffers();
        // The tabs arrive with the data, so the test waits until the title string is no longer
        // empty.
        TestHost.runUntil(() -> !tabs(offers).isEmpty());
        assertEquals("全部,咨询服务,场地预约", tabs(offers));
        // await returns the view holding the text, so the test walks up through parents until it
        // reaches the row that holds the applicant count.
        View offer = (View) await(offers, "路演厅场地预约").getParent();
        while (offer.findViewById(R.id.cl_docking_num) == null) offer = (View) offer.getParent();
        Activity applicants = open(offer.findViewById(R.id.cl_docking_num));
        // Each applicant row is found the same way: from the name label upward to the view that
        // holds that row's buttons.
        View first = (View) await(applicants, "华信咨询服务有限公司").getParent();
        View second = (View) await(applicants, "绿源农业合作社").getParent();
        while (first.findViewById(R.id.btn_takeOver) == null) first = (View) first.getParent();
        while (second.findViewById(R.id.btn_cancle) == null) second = (View) second.getParent();
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_takeOver).getVisibility());
        // Before take-over, only take-over is offered, and the complete button stays hidden.
        assertEquals(View.GONE, first.findViewById(R.id.btn_comlete).getVisibility());

        // Cancelling the second applicant goes through a confirmation dialog first.
        second.findViewById(R.id.btn_cancle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        says("取消成功");

        first.findViewById(R.id.btn_takeOver).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        says("操作成功！");
        // After take-over the row is looked up again, because the list is rebuilt and the earlier
        // view may no longer be shown.
        View row = (View) await(applicants, "华信咨询服务有限公司").getParent();
        while (row.findViewById(R.id.btn_comlete) == null) row = (View) row.getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_comlete).getVisibility());
        row.findViewById(R.id.btn_comlete).performClick();
        // Drops a screen the tap may have queued, so that the wait below picks up the screen
        // opened after the dialog is confirmed.
        TestHost.next();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        // A one-element array lets the lambda store the screen it found, since a lambda cannot
        // assign a local variable.
        Activity[] evaluate = new Activity[1];
        TestHost.runUntil(() -> (evaluate[0] = TestHost.next()) != null);
        assertTrue(evaluate[0] instanceof MyReleasedReservationProviderEvaluateActivity);
        ((RatingBar) evaluate[0].findViewById(R.id.ratingbar)).setRating(5);
        ((TextView) evaluate[0].findViewById(R.id.tv_content)).setText("准时到场，沟通顺畅");
        // Sends the rating and comment, and the screen finishes after a successful reply.
        evaluate[0].findViewById(R.id.bt_submit).performClick();
        TestHost.runUntil(evaluate[0]::isFinishing);
        says("评价成功");
    }

    @Test
    public void bookingSendsANamelessMemberToTheProfile() {
        // Switches to a second account, and the booking bar refuses this member with a profile
        // prompt instead of opening the form.
        TestHost.logIn("13800000009");
        tap(service("1301").findViewById(R.id.v_commentBottomBar));
        says("请完善个人信息");
    }
}

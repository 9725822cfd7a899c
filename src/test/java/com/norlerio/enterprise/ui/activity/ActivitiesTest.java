/*
 * Drives the event sign-up and donation screens: an event's detail with its call and share
 * actions, free and paid sign-up, a new bank card, the sign-up list, my activities with edit and
 * cancel, donation forms, my donations, and where a logged-out or nameless user is sent. Screens
 * open through their startThis from a freshly built MainActivity. Helpers then find shown
 * TextViews by text, wait for them with the looper, take the screen a tap starts from TestHost's
 * queue, fill form rows and set date wheels. Results are read from toasts, started intents, the
 * screens, and the member's orders fetched through the API.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.TestHost.says;
import static com.norlerio.enterprise.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.OrderPayListItem;
import com.norlerio.enterprise.ui.dialog.ShareDialog;
import com.norlerio.enterprise.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Activities and sign-up, donations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // a tall screen: the forms' rows all show
public class ActivitiesTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** The shown TextView whose text is this one or ends with it (list titles carry a leading tag), or null. */
    static TextView text(View root, String s) {
        // Searches depth-first and returns the first match; isShown also needs every ancestor
        // visible, so hidden rows are skipped.
        if (root instanceof TextView && ((TextView) root).getText().toString().endsWith(s) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Waits up to runUntil's limit; if the text never shows, the error lists every text on the
     * screen so that what came instead can be seen.
     */
    static TextView await(Activity a, String s) {
        TestHost.runUntil(() -> text(a.getWindow().getDecorView(), s) != null);
        TextView t = text(a.getWindow().getDecorView(), s);
        if (t == null) throw new AssertionError(s + " not in " + texts(a.getWindow().getDecorView(), new StringBuilder()));
        return t;
    }

    /**
     * Appends each TextView's text in tree order, each one ended by | or, when not shown, by
     * (hidden)|, for example "报名|备注(hidden)|".
     */
    private static StringBuilder texts(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append(v.isShown() ? "|" : "(hidden)|");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The screen the tap opens. */
    static Activity open(View v) {
        // Drains the queue first, so that a screen started earlier is not taken for the one this
        // tap starts.
        TestHost.next();
        tap(v);
        Activity[] next = new Activity[1];
        // Each poll builds the last queued start, if there is one; the loop ends on the first such
        // screen, so the tap must start its screen within runUntil's limit.
        TestHost.runUntil(() -> (next[0] = TestHost.next()) != null);
        assertNotNull("a screen opens", next[0]);
        return next[0];
    }

    /** The personal centre's row (tab 我的 of the main screen) and the screen it opens. */
    static Activity personalCentre(int row) {
        // A new main screen each time; item_3 switches to the 我的 tab, and the short run lets its
        // rows appear before the tap.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_3).performClick();
        TestHost.run(200);
        return open(main.findViewById(row));
    }

    /** The form's row named so (EditPersonDataAdapter rows: tv_name, then et_value or tv_value). */
    static View row(Activity a, String name) {
        // The label's parent is the row, which holds both the label and its value view.
        return (View) await(a, name).getParent();
    }

    /** The row's input, focused as a tap on it leaves it (the form reads only a focused input's edits). */
    static EditText field(Activity a, String name) {
        // Works only for rows with an et_value input; for a tv_value row this lookup gives null.
        EditText e = row(a, name).findViewById(R.id.et_value);
        e.requestFocus();
        return e;
    }

    /** Opens a screen from the main screen, as its rows and buttons do. */
    static Activity from(Consumer<Activity> start) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drained so that the screen returned is one that start started, or null if it started
        // none.
        TestHost.next();
        start.accept(main);
        return TestHost.next();
    }

    /** Sets the wheels of the date picker that shows (year, month, day[, hour, minute]) and confirms. */
    static void pick(Activity a, int... values) {
        // Lets the picker dialog appear first.
        TestHost.run(100);
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // Only dialog fragments whose dialog exists hold wheels; the other fragments are
            // passed over.
            if (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null) continue;
            View root = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            List<NumberPicker> wheels = new ArrayList<>();
            wheels(root, wheels);
            // Values go to the wheels in tree order: pick(a, 2026, 12, 3) sets year, month and
            // day; more values than wheels throws IndexOutOfBoundsException.
            for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
            tap(text(root, "确定"));
        }
        TestHost.run(100);
    }

    private static void wheels(View v, List<NumberPicker> out) {
        // A NumberPicker counts as one wheel, so its own children are not searched.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    private static Activity detail(String id) {
        Activity screen = from(main -> ActivityDetailActivity.startThis(main, id));
        // The name filling in shows that the detail's request has answered.
        TestHost.runUntil(() -> ((TextView) screen.findViewById(R.id.tv_activityName)).getText().length() > 0);
        return screen;
    }

    @Test
    public void detailCallsTheHostAndShares() {
        TestHost.logIn("13800000001");
        Activity screen = detail("1082");
        assertEquals("创新创业大赛报名", ((TextView) screen.findViewById(R.id.tv_activityName)).getText().toString());
        assertEquals("50元/人", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());
        screen.findViewById(R.id.tv_activity_provider_phone).performClick();
        // The dial intent is read from the application's queue, since the phone tap starts no
        // screen of the app.
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880002", dial.getDataString());
        tap(await(screen, "分享"));
        // The share text opens a ShareDialog, not a new screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void signUpAsksForTheNameThenSucceedsFree() {
        // Another member signs up here, for event 1081, which the result screen shows as free.
        TestHost.logIn("13800000002");
        Activity form = open(detail("1081").findViewById(R.id.v_commentBottomBar));
        EditText name = field(form, "姓名");
        // An empty name must stop the submit with a toast.
        name.setText("");
        form.findViewById(R.id.btn_submit).performClick();
        says("请完善姓名");
        name.setText("李华");
        // A valid submit opens the result screen and ends the form, which the next lines check.
        Activity done = open(form.findViewById(R.id.btn_submit));
        assertEquals("本次共支付0.0元", ((TextView) done.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(form.isFinishing());
    }

    @Test
    public void paidSignUpOrdersTheTicketToPay() {
        TestHost.logIn("13800000001");
        Activity form = open(detail("1082").findViewById(R.id.v_commentBottomBar));
        field(form, "姓名");   // the form has come, filled from the profile
        form.findViewById(R.id.btn_submit).performClick();
        // Submitting the paid form records an order for the member; waiting until one order is
        // listed under model 108 shows that it arrived.
        TestHost.runUntil(() -> orders("108").size() == 1);
        assertEquals("5000", orders("108").get(0).getData_price());   // one ticket of 50 yuan, in fen as the app sends it
        // A freshly opened detail shows the member as signed up.
        assertEquals("已报名", ((TextView) detail("1082").findViewById(R.id.v_commentBottomBar)).getText().toString());
    }

    @Test
    public void paidSignUpWithANewCardSendsTheSignUp() {
        TestHost.logIn("13800000001");
        Activity form = open(detail("1082").findViewById(R.id.v_commentBottomBar));
        field(form, "姓名");
        // Paying by a new card opens the card form from the sign-up form.
        Activity add = open(form.findViewById(R.id.btn_newBankCard));
        ((TextView) add.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name)).setText("张明");
        ((TextView) add.findViewById(R.id.tv_card_no)).setText("110101199001011234");
        ((TextView) add.findViewById(R.id.tv_phone)).setText("13800000001");
        ((TextView) add.findViewById(R.id.tv_account_no)).setText("6217000000008884");
        // The bank message block shows only after the entries are in, so the submit waits for it.
        TestHost.runUntil(() -> add.findViewById(R.id.ll_bank_msg).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.tv_submit).performClick();
        TestHost.runUntil(() -> orders("108").size() == 1);
        assertEquals("已报名", ((TextView) detail("1082").findViewById(R.id.v_commentBottomBar)).getText().toString());
    }

    /** The member's orders of a model, as 我的订单 lists them. */
    private static List<OrderPayListItem> orders(String model) {
        // Page 1 of up to 10 orders; the cast expects a successful page, so a failed request fails
        // here.
        ResponsePaging<OrderPayListItem> r = (ResponsePaging<OrderPayListItem>) TestHost.await(API.create(Order.class).myPayList(model, UserHelper.getUserId(), 1, 10));
        return r.getData().getInfo();
    }

    @Test
    public void signedUpMembersAreListed() {
        TestHost.logIn("13800000001");
        // The sign-up list shows both members who joined event 1081.
        Activity list = open(detail("1081").findViewById(R.id.tv_sign_up_list));
        await(list, "张明");
        await(list, "王芳");
    }

    @Test
    public void myActivitiesShowStateAndTime_editThenCancel() {
        TestHost.logIn("13800000001");
        // My activities opens from the personal centre's v_activity row.
        Activity list = personalCentre(R.id.v_activity);
        await(list, "已报名");
        await(list, "报名时间：2026-12-03");
        await(list, "已签到");
        // Tapping the event's title opens its sign-up detail.
        Activity signUp = open(await(list, "企业数字化转型沙龙"));
        // the edit screen gets the fields that the detail has loaded
        TestHost.runUntil(() -> ((RecyclerView) signUp.findViewById(R.id.rv_sign_up)).getChildCount() > 0);
        Activity edit = open(signUp.findViewById(R.id.tv_edit));
        field(edit, "备注").setText("携带两位同事");
        edit.findViewById(R.id.btn_submit).performClick();
        // The edit screen finishing shows that the change was sent; its toast is checked next.
        TestHost.runUntil(edit::isFinishing);
        says("修改成功");
        // After the edit, the sign-up detail shows the new remark.
        await(signUp, "携带两位同事");
        signUp.findViewById(R.id.btn_submit).performClick();
        // Cancelling needs the confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        TestHost.runUntil(signUp::isFinishing);
        says("取消成功");
        // The list refreshes after the cancel: the cancelled event leaves and the ended one stays.
        TestHost.runUntil(() -> text(list.getWindow().getDecorView(), "企业数字化转型沙龙") == null);
        assertNull(text(list.getWindow().getDecorView(), "企业数字化转型沙龙"));
        assertNotNull(text(list.getWindow().getDecorView(), "供应链金融讲座（已结束）"));
    }

    private static Activity campaign(String id) {
        // Opens and waits as detail does, but for a donation campaign.
        Activity screen = from(main -> DonateDetailActivity.startThis(main, id));
        TestHost.runUntil(() -> ((TextView) screen.findViewById(R.id.tv_activityName)).getText().length() > 0);
        return screen;
    }

    @Test
    public void donationAsksForTheAmountThenGoesOnToPay() {
        TestHost.logIn("13800000001");
        Activity form = open(campaign("1271").findViewById(R.id.v_commentBottomBar));
        EditText amount = field(form, "捐赠金额(元)");
        // The amount is still empty, so the submit stops with a toast that names the field.
        form.findViewById(R.id.btn_submit).performClick();
        says("请完善捐赠金额(元)");
        amount.setText("200");
        // With an amount, the form goes on to the payment screen.
        assertTrue(open(form.findViewById(R.id.btn_submit)) instanceof AppointmentPayActivity);
    }

    @Test
    public void myDonationsListWhatIDonatedAndOpenTheDonation() throws Exception {
        TestHost.logIn("13800000001");
        JSONArray form = new JSONArray();
        // Builds rows such as {"field":"amount","value":"200"}, one for each of name, mobile and
        // amount.
        for (String[] f : new String[][]{{"name", "张明"}, {"mobile", "13800000001"}, {"amount", "200"}}) form.put(new JSONObject().put("field", f[0]).put("value", f[1]));
        TestHost.await(API.create(Init.class).submitDonate("127", UserHelper.getUserId(), "1271", form));   // as the donation form leaves it
        // My donations open in the general list screen, which has a single tab.
        Activity mine = personalCentre(R.id.v_myDonate);
        assertTrue(mine instanceof PersonalCenterGeneralListActivity);
        await(mine, "助学公益捐赠");
        assertEquals(1, ((TabLayout) mine.findViewById(R.id.v_tabLayout)).getTabCount());
        Activity campaign = open(await(mine, "困难企业职工帮扶"));
        // From the campaign, 查看捐赠信息 opens its list of donations.
        Activity list = open(await(campaign, "查看捐赠信息"));
        await(list, "捐赠时间：2026-12-05");
        // Tapping an unpaid donation's state opens that donation's detail.
        Activity detail = open(await(list, "待支付"));
        assertTrue(detail instanceof MyDonateDetailActivity);
        assertEquals("困难企业职工帮扶", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        await(detail, "100");
        // The 待支付 text found is the one in tv_sign_up_state.
        assertEquals(detail.findViewById(R.id.tv_sign_up_state), await(detail, "待支付"));
        // Paying from the detail opens the payment screen.
        assertTrue(open(detail.findViewById(R.id.btn_pay)) instanceof AppointmentPayActivity);
    }

    @Test
    public void signUpSendsALoggedOutUserToLogInAndANamelessOneToTheProfile() {
        // While logged out, the sign-up button opens LoginActivity.
        assertTrue(open(detail("1081").findViewById(R.id.v_commentBottomBar)) instanceof LoginActivity);
        TestHost.logIn("13800000009");
        // This member has no profile details yet, so the sign-up sends them to the profile with a
        // toast asking for them.
        Activity next = open(detail("1081").findViewById(R.id.v_commentBottomBar));
        says("请完善个人信息");
        assertTrue(next instanceof PersonDataActivity);
    }
}

/*
 * Walks the account screens as a member does: log-in with its agreement and code checks, the
 * profile form, the personal centre's entries and QR card, log-out, password change, reviewing two
 * items and the favourites list. Most tests log in through TestHost.logIn with a mobile and open
 * MainActivity on its 我的 tab through my(). They then tap texts found with HomeTest's helpers and
 * check the toasts and what the screens show afterwards. The tall qualifier gives the screens room
 * for their rows.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.ui.activity.HomeTest.find;
import static com.norlerio.enterprise.ui.activity.HomeTest.opened;
import static com.norlerio.enterprise.ui.activity.HomeTest.shows;
import static com.norlerio.enterprise.ui.activity.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Log in, profile, personal centre, QR code, log out, password, reviews and favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AccountTest {
    /**
     * The main screen that my() opened last; tests check it after acting in the screens started
     * from it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** The main screen on its 我的 tab. */
    private MainActivity my() {
        main = TestHost.open(MainActivity.class, new Intent());
        TestHost.run(500);
        // Switches to the tab that the my() comment names; each looper run lets its content, and
        // the requests that content makes, come back.
        main.findViewById(R.id.item_3).performClick();
        TestHost.run(500);
        // Drains the screens started so far, so that they are not taken for the ones the test's
        // own taps start.
        TestHost.next();
        return main;
    }

    /** The text box in the form row labelled so, focused as a tap does. */
    private static TextView field(Activity form, String label) {
        // Climbs from the label to the first ancestor that holds an et_value box, which is the
        // row's input.
        View row = find(form, R.id.tv_name, label);
        while (row.findViewById(R.id.et_value) == null) row = (View) row.getParent();
        // Focus comes before the caller's setText, as a tap on the box would give it.
        row.findViewById(R.id.et_value).requestFocus();
        return row.findViewById(R.id.et_value);
    }

    private static void confirm() {
        // Presses the confirm button of the latest dialog, then runs the looper so that the
        // request it starts can answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        TestHost.run(100);
    }

    @Test
    public void logInNeedsAgreementAndRightCode() {
        // The order matters: a wrong code without the agreement gives the agreement toast, with
        // the agreement it gives the server's refusal, and only the code the server holds logs in.
        tap(shows(my(), "登录 / 注册"));
        Activity login = opened();
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000001");
        login.findViewById(R.id.bn_getcode).performClick();
        // Waits until the server holds a code for this mobile, which the last step reads back.
        TestHost.runUntil(() -> TestHost.smsCode("13800000001") != null);
        ((TextView) login.findViewById(R.id.et_code)).setText("000000");
        login.findViewById(R.id.bn_login).performClick();
        TestHost.says("请先阅读并同意相关协议");
        login.findViewById(R.id.checkbox).performClick();
        login.findViewById(R.id.bn_login).performClick();
        TestHost.says("登录失败：验证码错误");
        assertFalse(UserHelper.hasLogin());
        ((TextView) login.findViewById(R.id.et_code)).setText(TestHost.smsCode("13800000001"));
        login.findViewById(R.id.bn_login).performClick();
        TestHost.says("登录成功");
        assertTrue(UserHelper.hasLogin());
        // The 我的 tab of main, opened before the log-in, now shows the member's name.
        shows(main, "张明");
    }

    @Test
    public void profileNeedsNameAndKeepsNewJob() {
        TestHost.logIn("13800000001");
        tap(shows(my(), "张明"));
        Activity form = opened();
        // The form's rows come after a request; the job row showing means the form has loaded.
        TestHost.runUntil(() -> find(form, R.id.tv_name, "职务") != null);
        // Clearing the name must stop the submit with a toast before the job is saved.
        field(form, "姓名").setText("");
        form.findViewById(R.id.btn_submit).performClick();
        TestHost.says("请完善姓名");
        field(form, "姓名").setText("张明");
        field(form, "职务").setText("董事长");
        form.findViewById(R.id.btn_submit).performClick();
        TestHost.says("提交成功");

        // A new form loads the profile again, so the check reads what the server kept rather than
        // what was typed.
        Activity again = TestHost.open(PersonDataActivity.class, new Intent());
        TestHost.runUntil(() -> find(again, R.id.tv_name, "职务") != null);
        assertEquals("董事长", field(again, "职务").getText().toString());
    }

    @Test
    public void personalCentreShowsMemberAndAdminEntries() {
        TestHost.logIn("13800000001");
        // The name and the role are joined by an ideographic space, as the screen writes them.
        shows(my(), "张明　管理员");
        shows(main, "江海科技有限公司");
        shows(main, "我的审核");
    }

    @Test
    public void personalCentreHidesReviewsFromOthers() {
        TestHost.logIn("13800000003");
        shows(my(), "王芳　理事长");
        // Logged in with another mobile, the personal centre has no 我的审核 entry.
        assertNull(find(main, 0, "我的审核"));
    }

    @Test
    public void qrCodeDialogShowsMe() {
        TestHost.logIn("13800000001");
        shows(my(), "张明");
        tap(find(main, R.id.iv_code, "二维码"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // In the dialog, the name and the job are set apart by two spaces.
        assertEquals("张明  总经理", ((TextView) dialog.findViewById(R.id.dialog_tv_name)).getText().toString());
        assertEquals("江海科技有限公司", ((TextView) dialog.findViewById(R.id.dialog_tv_company)).getText().toString());
    }

    @Test
    public void logOutThenLogInAgain() {
        TestHost.logIn("13800000001");
        shows(my(), "张明");
        tap(find(main, R.id.tv_name, "设置"));
        Activity settings = opened();
        settings.findViewById(R.id.tv_logout).performClick();
        confirm();
        // Log-out ends the settings screen; waiting for that lets its request and the main
        // screen's refresh run.
        TestHost.runUntil(settings::isFinishing);
        assertFalse(UserHelper.hasLogin());
        shows(main, "登录 / 注册");

        TestHost.logIn("13800000001");
        shows(main, "张明");
        // The company line is still tv_company after the second log-in.
        assertEquals(R.id.tv_company, shows(main, "江海科技有限公司").getId());
    }

    @Test
    public void changePasswordChecksTwiceAndCode() {
        TestHost.logIn("13800000001");
        ModifyPasswordActivity.startThis(main = TestHost.open(MainActivity.class, new Intent()), true);   // its settings row shows on another branch
        Activity screen = opened();
        ((TextView) screen.findViewById(R.id.tv_phone)).setText("13800000001");
        ((TextView) screen.findViewById(R.id.tv_password)).setText("abc12345");
        ((TextView) screen.findViewById(R.id.tv_password_twice)).setText("abc12346");
        screen.findViewById(R.id.btn_submit).performClick();
        // The check runs before any request, so the toast is read without running the looper.
        assertEquals("两次密码输入不一致！", TestHost.toast());
        ((TextView) screen.findViewById(R.id.tv_password_twice)).setText("abc12345");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入验证码！", TestHost.toast());
        screen.findViewById(R.id.btn_getAuthCode).performClick();
        TestHost.runUntil(() -> TestHost.smsCode("13800000001") != null);
        ((TextView) screen.findViewById(R.id.tv_authCode)).setText(TestHost.smsCode("13800000001"));
        screen.findViewById(R.id.btn_submit).performClick();
        TestHost.says("密码设置成功！");
    }

    @Test
    public void reviewsApproveOneRejectOther() {
        TestHost.logIn("13800000001");
        tap(shows(my(), "我的审核"));
        Activity reviews = opened();
        // Both rows are found before acting on either of them.
        View need = row(reviews, "寻找仓储管理软件");
        View enquiry = row(reviews, "采购冷库设备一套");
        assertEquals(View.VISIBLE, need.findViewById(R.id.btn_takeOver).getVisibility());

        need.findViewById(R.id.btn_takeOver).performClick();
        confirm();
        TestHost.says("审核通过！");
        // Ignoring asks for confirmation and then opens the refusal dialog, whose submit needs a
        // reason.
        enquiry.findViewById(R.id.btn_ignore).performClick();
        confirm();
        Dialog refuse = ShadowDialog.getLatestDialog();
        refuse.findViewById(R.id.bt_submit).performClick();
        assertEquals("请填写审核驳回原因!", TestHost.toast());
        ((TextView) refuse.findViewById(R.id.tv_content)).setText("信息不完整");
        refuse.findViewById(R.id.bt_submit).performClick();
        TestHost.says("审核已驳回!");

        // A reopened list comes from the server: the refused item stays without its approve button
        // and the approved one is gone.
        Activity again = TestHost.open(MyReviewListActivity.class, new Intent());
        View refused = row(again, "采购冷库设备一套");
        assertEquals(View.GONE, refused.findViewById(R.id.btn_takeOver).getVisibility());
        assertNull(find(again, 0, "寻找仓储管理软件"));
    }

    /** The list row that shows the title. */
    private static View row(Activity screen, String title) {
        // Climbs from the title to its cl_list ancestor, the row that holds its buttons.
        View v = shows(screen, title);
        while (v.getId() != R.id.cl_list) v = (View) v.getParent();
        return v;
    }

    @Test
    public void myFavouritesHaveATabPerModelAndOpenDetail() {
        TestHost.logIn("13800000001");
        tap(shows(my(), "我的收藏"));
        Activity favourites = opened();
        TabLayout tabs = favourites.findViewById(R.id.v_tabLayout);
        // The tabs come from a request, so the test waits until both exist.
        TestHost.runUntil(() -> tabs.getTabCount() == 2);
        assertEquals("新闻", tabs.getTabAt(0).getText().toString());
        assertEquals("活动", tabs.getTabAt(1).getText().toString());
        // Tapping a favourite news item opens its article, which shows it as kept.
        tap(shows(favourites, "本市出台中小企业扶持新政"));
        Activity article = opened();
        assertTrue(article instanceof NewsDetailActivity);
        shows(article, "已收藏");
    }
}

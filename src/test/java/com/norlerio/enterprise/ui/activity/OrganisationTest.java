/*
 * Robolectric UI tests that drive the personal centre's organisation hub and service-provider
 * screens by tapping real views and reading the text they show. The static helpers at the top form
 * a small toolkit that DockingTest also uses. find walks the view tree, text and waitText locate
 * visible labels, and go taps a view and returns the activity it starts. mine and hub chain these
 * from tab 3 of the main screen down to a given row. setUp starts TestHost and logs in a fixed
 * member, so a test that needs a different member calls logInAs first.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.receiver.PushIntentHelper;
import com.norlerio.enterprise.ui.dialog.ShareDialog;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/** Organisations, companies, assistants, contacts, directories and service providers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")   // a tall screen: the lists show all their rows
public class OrganisationTest {

    @Before
    public void setUp() {
        // TestHost.start runs before any login, because logInAs relies on the host being up to log
        // in and to read UserHelper.
        TestHost.start();
        logInAs("13800000001", "U1001");   // the app may still hold the member of the test before
    }

    // ------------------------------------------------------------------ helpers (DockingTest uses them too): find, tap, reach

    static View find(View v, Predicate<View> p) {
        // Depth-first, pre-order search that returns a view only if it is shown and matches.
        // Children of a hidden group are still visited, but isShown is false for them too, so they
        // never match.
        if (v.isShown() && p.test(v)) return v;
        // The first match in child order wins. A null result means no shown view anywhere below v
        // passed the predicate.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Matches only a TextView whose whole text equals s, not one that merely contains it. Only the
     * activity's decor view is searched, so views in dialog windows are not found.
     */
    static View text(Activity a, String s) {
        // on the screen: not on a page of a pager that is out of sight
        return find(a.getWindow().getDecorView(), v -> v instanceof TextView && s.equals(((TextView) v).getText().toString()) && onScreen(v));
    }

    /**
     * Only the x coordinate is checked. A pager page lying one screen to the right starts at x =
     * widthPixels (for example 480 on a 480 px display), so it is rejected, and a page to the left
     * has x < 0. Vertical position is not checked.
     */
    private static boolean onScreen(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy[0] >= 0 && xy[0] < v.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The assertion message is the text itself, so a failure names what was missing. The search
     * runs a third time so the caller gets the view as it is now.
     */
    static View waitText(Activity a, String s) {
        TestHost.runUntil(() -> text(a, s) != null);
        assertNotNull(s + " shows", text(a, s));
        return text(a, s);
    }

    /** Logs in as another member and waits until the app holds that member. */
    static void logInAs(String mobile, String memberId) {
        // The mobile is used to log in and the member id only to detect when the switch is done,
        // so both must belong to the same member, as with 13800000003 and U1003 below.
        TestHost.logIn(mobile);
        TestHost.runUntil(() -> memberId.equals(UserHelper.getUserId()));
    }

    /** Taps and returns the screen that the tap starts. */
    static Activity go(View v) {
        // Empties the intents the shadow application has recorded as started, so ones left over
        // from earlier steps are cleared before the tap.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        tap(v);
        // A one-element array lets the lambda store what TestHost.next yields while the wait
        // condition tests it against null.
        Activity[] next = new Activity[1];
        TestHost.runUntil(() -> (next[0] = TestHost.next()) != null);
        assertNotNull("a screen opens", next[0]);
        return next[0];
    }

    /** The row of the personal centre (tab 3 of the main screen), tapped. */
    static Activity mine(int row) {
        // Opens a new MainActivity on every call. The wait covers the row not being laid out yet
        // right after the tab click.
        Activity main = TestHost.open(MainActivity.class, new Intent());
        main.findViewById(R.id.item_3).performClick();
        TestHost.runUntil(() -> main.findViewById(row) != null && main.findViewById(row).isShown());
        return go(main.findViewById(row));
    }

    /**
     * Two levels deep: the personal centre's organisation row opens the hub, and the given row of
     * that hub is then tapped.
     */
    static Activity hub(int row) {
        return go(mine(R.id.v_organization).findViewById(row));
    }

    /**
     * The index is a position in the toolbar menu, not a resource id. The item id at that position
     * is run through performIdentifierAction with flags 0. The tests use index 0 to open an add
     * form.
     */
    static void menu(Activity a, int index) {
        Toolbar bar = a.findViewById(R.id.v_title);
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(index).getItemId(), 0);
    }

    /** Types into the form row at this position (EditPersonDataAdapter rows). */
    static void type(Activity a, int position, String value) {
        // Takes the first shown RecyclerView in the window.
        RecyclerView rv = (RecyclerView) find(a.getWindow().getDecorView(), v -> v instanceof RecyclerView);
        // A row that is off screen has no bound view, so the helper scrolls to it and waits until
        // findViewByPosition stops returning null.
        rv.scrollToPosition(position);
        TestHost.runUntil(() -> rv.getLayoutManager().findViewByPosition(position) != null);
        // Only the first EditText inside that row gets the value.
        EditText box = (EditText) find(rv.getLayoutManager().findViewByPosition(position), v -> v instanceof EditText);
        box.requestFocus();   // the row hears typing while it has the focus
        box.setText(value);
    }

    static void search(Activity a, String words) {
        // Uses the first shown EditText in the window as the search box. onEditorAction with
        // IME_ACTION_SEARCH runs the screen's editor-action listener the way the keyboard's search
        // key would.
        EditText box = (EditText) find(a.getWindow().getDecorView(), v -> v instanceof EditText);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Confirms the dialog shown last (ConfirmDialog). */
    static void confirm() {
        // getLatestDialog is null when no dialog has been shown, so this throws unless a dialog is
        // up.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
    }

    static Object uri(Activity a) {
        // Returns null when the starting intent has no "uri" extra. Callers wrap it in
        // String.valueOf, so a missing extra becomes "null" and fails the endsWith or contains
        // check instead of throwing.
        return a.getIntent().getStringExtra("uri");
    }

    // ------------------------------------------------------------------ screens

    @Test
    public void hubRowsOpenTheirScreens() {
        // The first hop must land on the organisation management screen; otherwise the row lookups
        // below have no meaning.
        Activity hub = mine(R.id.v_organization);
        assertTrue(hub instanceof Organizational_ManagementActivity);
        // rows and screens are parallel arrays: tapping rows[i] must start screens[i]. Every tap
        // is made on the same hub instance.
        int[] rows = {R.id.v_contactlist, R.id.v_assistant, R.id.v_business_management, R.id.v_organization, R.id.v_minglu, R.id.v_requestJoin};
        Class<?>[] screens = {MyContactListActivity.class, MyAssistantListActivity.class, MyCompanyListActivity.class,
                MyOrganizationListActivity.class, CompanyListActivity.class, OrganizationListActivity.class};
        for (int i = 0; i < rows.length; i++) assertEquals(screens[i], go(hub.findViewById(rows[i])).getClass());
    }

    @Test
    public void shareMyOrganisationOpensShareDialog() {
        Activity list = hub(R.id.v_organization);
        // The share icon is tapped only after the list has loaded its organisation.
        waitText(list, "高新区企业联合会");
        tap(list.findViewById(R.id.iv_share));
        TestHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        // The latest toast is the assertion message, so a refusal shown in place of the dialog
        // appears in the failure.
        assertTrue(String.valueOf(TestHost.toast()), share instanceof ShareDialog && share.isShowing());
    }

    @Test
    public void applyToJoinSelfFillOpensFormAndOthersGetAShare() {
        Activity orgs = hub(R.id.v_requestJoin);
        waitText(orgs, "农业产业化协会");
        // The search must hide an organisation that does not match. The wait and assertNull
        // confirm the list narrowed before the apply button is used.
        search(orgs, "农业");
        TestHost.runUntil(() -> text(orgs, "高新区企业联合会") == null);
        assertNull(text(orgs, "高新区企业联合会"));
        Activity fill = go(orgs.findViewById(R.id.btn_applyOf));
        // The own-fill row opens a screen whose uri ends with model_id=105&project_id=G3. The
        // assistant row instead shows a ShareDialog.
        assertTrue(String.valueOf(uri(go(fill.findViewById(R.id.ll_own)))).endsWith("model_id=105&project_id=G3"));
        tap(fill.findViewById(R.id.ll_assistant));
        TestHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(String.valueOf(TestHost.toast()), ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void companiesRefuseEmptyNameThenEditAndAdd() {
        Activity list = hub(R.id.v_business_management);
        waitText(list, "江海科技有限公司");
        // Submit is clicked on the empty form first to get the required-name toast. Only then are
        // rows 0 and 2 of the form adapter filled in.
        menu(list, 0);
        Activity add = TestHost.next();
        TestHost.runUntil(() -> ((RecyclerView) add.findViewById(R.id.rv_person_data)).getAdapter().getItemCount() > 0);
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请完善企业名称", TestHost.toast());
        type(add, 0, "江海智能装备有限公司");
        type(add, 2, "滨江区创新路1号");
        add.findViewById(R.id.btn_submit).performClick();
        // Waiting for isFinishing shows the form accepted the data and closed before the success
        // toast is read.
        TestHost.runUntil(add::isFinishing);
        assertEquals("提交成功", TestHost.toast());

        // findViewById returns the first tv_edit in the tree, which is the first row's edit
        // button.
        Activity edit = go(list.findViewById(R.id.tv_edit));
        TestHost.runUntil(() -> ((RecyclerView) edit.findViewById(R.id.rv_person_data)).getAdapter().getItemCount() > 0);
        type(edit, 2, "高新区科技路20号");
        edit.findViewById(R.id.btn_submit).performClick();
        TestHost.runUntil(edit::isFinishing);
        assertEquals("提交成功", TestHost.toast());
        // The list is opened again, not reused, so the edited and the added company are both
        // checked on a newly created screen.
        Activity again = hub(R.id.v_business_management);
        waitText(again, "高新区科技路20号");
        waitText(again, "江海智能装备有限公司");
        waitText(again, "滨江区创新路1号");
    }

    @Test
    public void assistantsRefuseMissingMobileThenAddAndEdit() {
        Activity list = hub(R.id.v_assistant);
        waitText(list, "刘秘书");
        menu(list, 0);
        Activity add = TestHost.next();
        TestHost.runUntil(() -> ((RecyclerView) add.findViewById(R.id.rv_person_data)).getAdapter().getItemCount() > 0);
        // Only row 0 is filled before the first submit, so the missing-mobile toast is expected.
        // Row 1 then takes the mobile.
        type(add, 0, "吴助理");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请完善手机号", TestHost.toast());
        type(add, 1, "13800000031");
        add.findViewById(R.id.btn_submit).performClick();
        TestHost.runUntil(add::isFinishing);
        assertEquals("提交成功", TestHost.toast());

        Activity edit = go(list.findViewById(R.id.tv_edit));   // the first row: 刘秘书
        TestHost.runUntil(() -> ((RecyclerView) edit.findViewById(R.id.rv_person_data)).getAdapter().getItemCount() > 0);
        // Row 2 of the edit form takes the new title, which the reopened list must then show.
        type(edit, 2, "办公室主任");
        edit.findViewById(R.id.btn_submit).performClick();
        TestHost.runUntil(edit::isFinishing);
        Activity again = hub(R.id.v_assistant);
        waitText(again, "吴助理");
        waitText(again, "办公室主任");
    }

    @Test
    public void contactBookPicksCompanyFiltersByJobAndSearches() {
        Activity book = hub(R.id.v_contactlist);
        waitText(book, "孙强");
        TabLayout tabs = book.findViewById(R.id.v_tabLayout);
        // The three job tabs and the company picker only appear once the book has loaded, so both
        // are waited for before the counts are checked.
        TestHost.runUntil(() -> tabs.getTabCount() == 3 && book.findViewById(R.id.btn_companySelector).isShown());
        assertEquals(3, tabs.getTabCount());   // 全部, 销售经理, 技术总监
        assertEquals("江海科技有限公司", ((TextView) book.findViewById(R.id.tv_companyName)).getText().toString());

        search(book, "赵");
        // Search results appear in the separate v_searchResult view, so that view is searched with
        // contains rather than the exact-match text helper.
        TestHost.runUntil(() -> book.findViewById(R.id.v_searchResult).isShown());
        assertNotNull(find(book.findViewById(R.id.v_searchResult), v -> v instanceof TextView && ((TextView) v).getText().toString().contains("赵敏")));
        search(book, "");

        // Selecting tab 2 filters by job. The wait requires two names to disappear, and then the
        // remaining one must still be shown.
        tabs.getTabAt(2).select();
        TestHost.runUntil(() -> text(book, "陈刚") == null && text(book, "赵敏") == null);
        assertNull(text(book, "赵敏"));
        assertNotNull(waitText(book, "孙强"));
    }

    @Test
    public void companyDirectoryListsCompanies() {
        Activity list = hub(R.id.v_minglu);
        waitText(list, "江海科技有限公司");
        waitText(list, "华信咨询服务有限公司");
    }

    @Test
    public void providerDirectorySearchFindsOne() {
        // This directory hangs directly off the personal centre, so it is reached with mine, not
        // hub.
        Activity list = mine(R.id.v_serviceproviderslist);
        waitText(list, "江海科技有限公司");
        search(list, "华信");
        TestHost.runUntil(() -> text(list, "江海科技有限公司") == null);
        // After the search, tv_total holds the number of matches, which is "1" here.
        assertEquals("1", ((TextView) list.findViewById(R.id.tv_total)).getText().toString());
        waitText(list, "华信咨询服务有限公司");
    }

    @Test
    public void registerAsProviderOpensTheFormForTheMember() {
        // The member is switched first, because the web form's uri must end with that member's id,
        // U1003.
        logInAs("13800000003", "U1003");
        Activity web = mine(R.id.v_serviceprovider);
        assertTrue(web instanceof WebBrowserActivity);
        assertTrue(String.valueOf(uri(web)).endsWith("member_id=U1003"));
    }

    @Test
    public void providerColumnRowsOpen() {
        Activity column = mine(R.id.v_serviceprovidermsg);
        // The parallel arrays work as in hubRowsOpenTheirScreens, here on the provider column
        // screen.
        int[] rows = {R.id.v_information, R.id.v_docking, R.id.v_addshow, R.id.v_lable, R.id.v_xunpan, R.id.v_myShow};
        Class<?>[] screens = {ServiceProviderActivity.class, MyDockActivity.class, ReleaseBusinessShowActivity_step1.class,
                WebBrowserActivity.class, MyEnquiryListActivity.class, MyShowListActivity.class};
        for (int i = 0; i < rows.length; i++) assertEquals(screens[i], go(column.findViewById(rows[i])).getClass());
    }

    @Test
    public void myProviderProfileShowsAndEditsOpenForMyServiceId() {
        Activity profile = go(mine(R.id.v_serviceprovidermsg).findViewById(R.id.v_information));
        waitText(profile, "江海科技有限公司");
        // tv_phone shows the logged-in member's mobile.
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());
        // The trailing "&" in "project_id=1131&" means a longer id such as 11310 cannot match.
        assertTrue(String.valueOf(uri(go(profile.findViewById(R.id.tv_edit_company)))).contains("project_id=1131&"));
    }

    @Test
    public void providerDetailThroughRouterShowsEvaluationsAndLikes() {
        // Calls the push router directly with the application context, model 113, a null type and
        // project 1132, so the detail opens without any tap.
        PushIntentHelper.actionExec(RuntimeEnvironment.getApplication(), false, true, "113", null, "1132");
        Activity detail = TestHost.next();
        TestHost.runUntil(() -> find(detail.getWindow().getDecorView(), v -> v instanceof TabLayout) != null);
        TabLayout tabs = (TabLayout) find(detail.getWindow().getDecorView(), v -> v instanceof TabLayout);
        // Tab 4's title carries the evaluation count in brackets. Waiting for "评价(1)" confirms the
        // count loaded before the tab is selected.
        TestHost.runUntil(() -> "评价(1)".contentEquals(tabs.getTabAt(4).getText()));
        assertEquals("评价(1)", String.valueOf(tabs.getTabAt(4).getText()));
        tabs.getTabAt(4).select();
        waitText(detail, "账目清楚，响应及时。");
        TextView like = detail.findViewById(R.id.btn_upper);
        assertEquals("1", like.getText().toString());
        like.performClick();
        // After one click, the test waits for the like view to become selected, and then the count
        // must have gone from 1 to 2.
        TestHost.runUntil(like::isSelected);
        assertEquals("2", like.getText().toString());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void contactBookOfAMemberWithoutCompanyHidesThePickerAndShowsNoData() {
        logInAs("13800000003", "U1003");
        Activity book = hub(R.id.v_contactlist);
        // For a member with no company, the screen shows the no-data text.
        waitText(book, "暂无数据");
        // The != VISIBLE check accepts both GONE and INVISIBLE for the picker and the tabs.
        assertTrue(book.findViewById(R.id.btn_companySelector).getVisibility() != View.VISIBLE);
        assertTrue(book.findViewById(R.id.v_tabLayout).getVisibility() != View.VISIBLE);
    }
}

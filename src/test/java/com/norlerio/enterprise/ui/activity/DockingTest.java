/*
 * Drives the needs, enquiry, financing, project declaration and achievement screens under
 * Robolectric for a logged-in member, using the helpers of OrganisationTest and TestHost. Each
 * test starts a screen, waits for its server data to show, taps buttons and dialog buttons, and
 * checks toasts, row states or the next activity started. Where the app leaves the paid branch
 * unreachable, a test fetches the detail through the API and starts the add-information form
 * itself. Reviews and postings are also done through direct API calls between screens. Helpers
 * such as inRow, closeThenDelete and completeAndEvaluate bundle steps that several tests repeat,
 * and each step waits on the result of the one before it.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norlerio.enterprise.ui.activity.OrganisationTest.confirm;
import static com.norlerio.enterprise.ui.activity.OrganisationTest.find;
import static com.norlerio.enterprise.ui.activity.OrganisationTest.go;
import static com.norlerio.enterprise.ui.activity.OrganisationTest.logInAs;
import static com.norlerio.enterprise.ui.activity.OrganisationTest.menu;
import static com.norlerio.enterprise.ui.activity.OrganisationTest.mine;
import static com.norlerio.enterprise.ui.activity.OrganisationTest.text;
import static com.norlerio.enterprise.ui.activity.OrganisationTest.type;
import static com.norlerio.enterprise.ui.activity.OrganisationTest.uri;
import static com.norlerio.enterprise.ui.activity.OrganisationTest.waitText;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.EnquiryDetail;
import com.norlerio.enterprise.net.obj.NeedsItem;
import com.norlerio.enterprise.net.obj.ProjectDeclaraDetail;
import com.norlerio.enterprise.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** Needs, enquiries, financing, declarations and achievements, and their docking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")   // a tall screen: the lists and forms show all their rows
public class DockingTest {

    @Before
    public void setUp() {
        TestHost.start();
        logInAs("13800000001", "U1001");   // the app may still hold the member of the test before
    }

    /**
     * Starts the financing detail from the application context and returns the screen it opens.
     * The first next() drains any earlier started activity so that the second one returns this
     * screen.
     */
    private static FinancingActivity financing(String id) {
        TestHost.next();
        FinancingActivity.startThis(RuntimeEnvironment.getApplication(), true, id);
        FinancingActivity screen = (FinancingActivity) TestHost.next();
        // the bar has its text before the detail comes (and acts only after): wait for the detail's title
        TestHost.runUntil(() -> ((TextView) screen.findViewById(R.id.tv_title)).getText().length() > 0);
        return screen;
    }

    @Test
    public void financingPaywallOpensOpenMember() {
        // The same detail id is used by both financing tests.
        FinancingActivity screen = financing("1191");
        screen.findViewById(R.id.v_commentBottomBar).performClick();
        Activity[] next = new Activity[1];
        // A lambda can only write into an effectively final holder, so each polled activity goes
        // into a one-slot array. The loop ends at the first activity started.
        TestHost.runUntil(() -> (next[0] = TestHost.next()) != null);
        // The activity's string is the failure message, so a failure shows which screen opened
        // instead.
        assertTrue(String.valueOf(next[0]), next[0] instanceof OpenMemberActivity);
        membershipPage(next[0]);
    }

    @Test
    public void financingPaidBranchSubmitsAndButtonTurnsApplied() {
        FinancingActivity screen = financing("1191");
        // The paid branch, taken by the test: pay stays unpaid here, so the app never takes it itself.
        ResponseBase<EnquiryDetail> detail = (ResponseBase<EnquiryDetail>) TestHost.await(API.create(Init.class).financingDetail("119", UserHelper.getUserId(), "1191"));
        // Hands the fetched detail's data to the form, the way the financing screen would on its
        // paid branch.
        FinancingAddInformationActivity.startThis(screen, detail.getData());
        Activity fill = TestHost.next();
        ((TextView) fill.findViewById(R.id.tv_content)).setText("希望对接贵方的融资产品");
        fill.findViewById(R.id.tv_submit).performClick();
        TestHost.runUntil(fill::isFinishing);
        assertEquals("提交成功", TestHost.toast());
        // This screen updates its bar after the form's submit, so the test waits for the new text
        // here instead of reopening the screen.
        TestHost.runUntil(() -> "已申请对接".contentEquals(((TextView) screen.findViewById(R.id.v_commentBottomBar)).getText()));
        assertEquals("已申请对接", ((TextView) screen.findViewById(R.id.v_commentBottomBar)).getText().toString());
        screen.findViewById(R.id.v_commentBottomBar).performClick();   // applied: the bar starts nothing again
        // Forty runs of 50 ms give the tap about two seconds of looper time. If the tap had
        // started an activity, next() would return it and the assertion would fail.
        for (int i = 0; i < 40; i++) TestHost.run(50);   // time for the checks a tap would start
        assertNull(TestHost.next());
    }

    // ------------------------------------------------------------------ needs, enquiries, financing, declarations, achievements

    /** The view of this id in the same list row as the given view. */
    private static View inRow(View v, int id) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** Taps submit until the organisation picker opens: the button ignores a second tap within 2 s of the refused one. */
    private static void submitUntilOrganisations(Activity form) {
        // Each pass taps submit and then checks whether the latest dialog holds the organisation
        // list. runUntil repeats the pass, which covers the taps the button ignores after a
        // refusal.
        TestHost.runUntil(() -> {
            form.findViewById(R.id.tv_submit).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_organization) != null;
        });
        // The last toast is the failure message, so a failure shows why submit was refused.
        assertNotNull(TestHost.toast(), ShadowDialog.getLatestDialog().findViewById(R.id.lv_organization));
    }

    /** The membership page, once its goods and bank cards have come: no answer is left to reach it after the test. */
    private static void membershipPage(Activity a) {
        assertTrue(String.valueOf(a), a instanceof OpenMemberActivity);
        // The total starting with ¥ and any text containing 尾号 are the two signs that goods and
        // bank cards have both loaded.
        TestHost.runUntil(() -> ((TextView) a.findViewById(R.id.tv_total)).getText().toString().startsWith("¥")
                && find(a.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains("尾号")) != null);
        assertTrue(((TextView) a.findViewById(R.id.tv_total)).getText().toString().startsWith("¥"));
    }

    /**
     * Waits until the given bar is shown, then returns the same screen so callers can cast it and
     * chain calls.
     */
    private static Activity detail(Activity screen, int bar) {
        TestHost.runUntil(() -> screen.findViewById(bar).isShown());   // gone until the detail has come
        return screen;
    }

    private static CompanyNeedsActivity need(String id) {
        // As in financing, this clears the last started activity so that next() returns this
        // detail.
        TestHost.next();
        CompanyNeedsActivity.startThis(RuntimeEnvironment.getApplication(), true, id);
        return (CompanyNeedsActivity) detail(TestHost.next(), R.id.v_commentBottomBar);
    }

    private static EnquiryDetailActivity enquiry(String id) {
        TestHost.next();
        EnquiryDetailActivity.startThis(RuntimeEnvironment.getApplication(), true, id);
        return (EnquiryDetailActivity) detail(TestHost.next(), R.id.v_commentBottomBar);
    }

    @Test
    public void needPaywallOpensOpenMember() {
        // go taps the bar and returns the activity the tap starts.
        membershipPage(go(need("1212").findViewById(R.id.v_commentBottomBar)));
    }

    @Test
    public void needPaidBranchSubmitsAndButtonTurnsApplied() {
        CompanyNeedsActivity screen = need("1212");
        // The paid branch, taken by the test: pay stays unpaid here, so the app never takes it itself.
        EnquiryDetail detail = ((ResponseBase<EnquiryDetail>) TestHost.await(API.create(Init.class).needsDetail("121", UserHelper.getUserId(), "1212"))).getData();
        // The form takes the detail and the text of its first content entry, so context_data must
        // hold at least one item.
        CompanyNeedsAddInformationActivity.startThis(screen, detail, detail.getContext_data().get(0).getContext());
        Activity fill = TestHost.next();
        ((TextView) fill.findViewById(R.id.tv_content)).setText("可提供扩产融资方案");
        fill.findViewById(R.id.tv_submit).performClick();
        TestHost.runUntil(fill::isFinishing);
        TestHost.runUntil(() -> "已申请对接".contentEquals(((TextView) screen.findViewById(R.id.v_commentBottomBar)).getText()));
        assertEquals("已申请对接", ((TextView) screen.findViewById(R.id.v_commentBottomBar)).getText().toString());
    }

    @Test
    public void postedNeedShowsInMyNeedsAndCanBeClosed() {
        Activity needs = mine(R.id.v_demand);
        // Waiting for the need already listed means the menu acts on a loaded screen.
        waitText(needs, "寻找工业视觉检测算法合作方");
        menu(needs, 0);
        Activity form = TestHost.next();
        TestHost.runUntil(() -> text(form, "需求标题") != null);
        form.findViewById(R.id.tv_submit).performClick();
        // The title is checked first, so the empty form is refused with the title prompt.
        assertEquals("请完善需求标题", TestHost.toast());
        type(form, 0, "寻找MES系统实施伙伴");
        // The form's fields are rows of a RecyclerView, and type(form, i, …) fills row i. Row 1's
        // value view opens a picker dialog, which is confirmed with its default choice.
        tap(((RecyclerView) find(form.getWindow().getDecorView(), v -> v instanceof RecyclerView)).getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_value));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        type(form, 2, "需要MES系统实施与培训");
        type(form, 4, "张明");
        type(form, 5, "13800000001");
        submitUntilOrganisations(form);
        ListView orgs = ShadowDialog.getLatestDialog().findViewById(R.id.lv_organization);
        // Waits for at least two organisations to appear, then selects the first two before
        // submitting the picker.
        TestHost.runUntil(() -> orgs.getChildCount() > 1);
        orgs.performItemClick(orgs.getChildAt(0), 0, 0);
        orgs.performItemClick(orgs.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick();
        TestHost.runUntil(form::isFinishing);
        assertEquals("需求提交成功，请耐心等待审核", TestHost.toast());

        Activity listed = mine(R.id.v_demand);
        // A freshly posted need is listed as under review.
        assertEquals("审核中", ((TextView) inRow(waitText(listed, "寻找MES系统实施伙伴"), R.id.tv_state)).getText().toString());
        // U1001 reviews too: approving it (the review flow) publishes it.
        NeedsItem posted = ((ResponsePaging<NeedsItem>) TestHost.await(API.create(User.class).getNeedsList(UserHelper.getUserId(), "0", "121", 1, 10))).getData().getInfo().get(1);
        TestHost.await(API.create(Common.class).checkAsk(UserHelper.getUserId(), "121", posted.getData_id(), "3", ""));
        Activity again = mine(R.id.v_demand);
        View published = waitText(again, "寻找MES系统实施伙伴");
        // The state changes only after the list reloads, so the test waits for it instead of
        // asserting at once.
        TestHost.runUntil(() -> "已发布".contentEquals(((TextView) inRow(published, R.id.tv_state)).getText()));
        // The close button of a published row closes the need, and confirm accepts its dialog.
        tap(inRow(published, com.norlerio.shanrongzhilian.R.id.btn_close));
        confirm();
        waitText(again, "已关闭");
        assertEquals("关闭成功", TestHost.toast());
    }

    @Test
    public void myNeedClosedThenDeleted() {
        Activity needs = mine(R.id.v_demand);
        closeThenDelete(needs, "寻找工业视觉检测算法合作方");
        assertEquals("删除成功", TestHost.toast());
        waitText(mine(R.id.v_demand), "暂无数据");
    }

    @Test
    public void afterDeletingOneNeedClosingTheNextClosesIt() throws Exception {
        // Builds the need form as field/value pairs and posts it through the submit API with an
        // empty second array.
        JSONArray form = new JSONArray();
        for (String[] f : new String[][]{{"data_title", "寻找MES系统实施伙伴"}, {"info_type", "1"}, {"data_introduction", "需要MES系统实施与培训"},
                {"connect_member", "张明"}, {"connect_tel", "13800000001"}}) form.put(new JSONObject().put("field", f[0]).put("value", f[1]));
        ResponseBase<HashMap<String, String>> posted = (ResponseBase<HashMap<String, String>>) TestHost.await(API.create(User.class).submitNeeds(UserHelper.getUserId(), "0", form, new JSONArray()));
        // The project_id returned by the submit goes through the same review call, so the need is
        // already published when the list opens.
        TestHost.await(API.create(Common.class).checkAsk(UserHelper.getUserId(), "121", posted.getData().get("project_id"), "3", ""));
        Activity needs = mine(R.id.v_demand);
        waitText(needs, "寻找MES系统实施伙伴");
        closeThenDelete(needs, "寻找工业视觉检测算法合作方");
        // Once the first need is gone, close is tapped on the remaining row, and that need's own
        // state text must turn to 已关闭.
        tap(inRow(waitText(needs, "寻找MES系统实施伙伴"), com.norlerio.shanrongzhilian.R.id.btn_close));
        confirm();
        TestHost.runUntil(() -> "已关闭".contentEquals(((TextView) inRow(text(needs, "寻找MES系统实施伙伴"), R.id.tv_state)).getText()));
        assertEquals("已关闭", ((TextView) inRow(text(needs, "寻找MES系统实施伙伴"), R.id.tv_state)).getText().toString());
    }

    /** Closes the need of this title in 我的需求, then deletes it, confirming each, until its row is gone. */
    private static void closeThenDelete(Activity needs, String title) {
        tap(inRow(waitText(needs, title), com.norlerio.shanrongzhilian.R.id.btn_close));
        confirm();
        waitText(needs, "已关闭");
        tap(inRow(waitText(needs, title), com.norlerio.shanrongzhilian.R.id.btn_close));
        confirm();
        TestHost.runUntil(() -> text(needs, title) == null);
    }

    /** The provider's row, taken over (status 1), carries the 已对接 stamp. */
    private static void assertDocked(Activity providers) {
        ImageView tag = (ImageView) inRow(text(providers, "华信咨询服务有限公司"), R.id.v_tag);
        TestHost.runUntil(tag::isShown);
        // The stamp is identified by the resource id its drawable was created from.
        assertEquals(R.mipmap.yiduijie, Shadows.shadowOf(tag.getDrawable()).getCreatedFromResId());
    }

    /** Completes the docking in the provider list, gives it stars and returns the evaluation's toast. */
    private static String completeAndEvaluate(Activity providers, float stars) {
        // The complete button shows only once the docking is taken over. Confirming its dialog
        // starts the evaluation screen, which gets the star count and a text and is submitted.
        TestHost.runUntil(() -> providers.findViewById(R.id.btn_comlete).isShown());
        tap(providers.findViewById(R.id.btn_comlete));
        Activity evaluate = go(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure));
        ((RatingBar) evaluate.findViewById(R.id.ratingbar)).setRating(stars);
        ((TextView) evaluate.findViewById(R.id.tv_content)).setText("交付及时，沟通顺畅");
        evaluate.findViewById(R.id.bt_submit).performClick();
        TestHost.runUntil(evaluate::isFinishing);
        // This is the toast shown as the evaluation screen finishes.
        return TestHost.toast();
    }

    @Test
    public void providerOfMyNeedTakenOverCompletedEvaluatedAndShownOnItsPage() {
        // The docking count in the need's row opens that need's provider list.
        Activity providers = go(inRow(waitText(mine(R.id.v_demand), "寻找工业视觉检测算法合作方"), R.id.cl_docking_num));
        waitText(providers, "华信咨询服务有限公司");
        tap(providers.findViewById(R.id.btn_takeOver));
        confirm();
        // The toast comes only after the server answers, so the test waits for it instead of
        // reading it at once.
        TestHost.runUntil(() -> "操作成功！".equals(TestHost.toast()));
        assertDocked(providers);
        assertEquals("评价成功", completeAndEvaluate(providers, 4));

        Activity provider = go(text(providers, "华信咨询服务有限公司"));
        TestHost.runUntil(() -> find(provider.getWindow().getDecorView(), v -> v instanceof TabLayout) != null);
        TabLayout tabs = (TabLayout) find(provider.getWindow().getDecorView(), v -> v instanceof TabLayout);
        // Waits for the count on the fifth tab to read 2 after the evaluation.
        TestHost.runUntil(() -> "评价(2)".contentEquals(tabs.getTabAt(4).getText()));
        assertEquals("评价(2)", String.valueOf(tabs.getTabAt(4).getText()));
    }

    @Test
    public void myDockingsStartCompleteAndCancel() {
        // A second member acts on the provider side of the dockings.
        logInAs("13800000002", "U1002");
        Activity docks = mine(R.id.v_docking);
        TabLayout tabs = docks.findViewById(R.id.v_tabLayout);
        // The tabs arrive with the data, so the test waits for all five before reading the first.
        TestHost.runUntil(() -> tabs.getTabCount() == 5);
        assertEquals("企业需求", String.valueOf(tabs.getTabAt(0).getText()));
        // Connect and then ensure, each confirmed, move the row through 对接成功，服务中 to 服务商完成.
        tap(inRow(waitText(docks, "寻找工业视觉检测算法合作方"), R.id.btn_connect));
        confirm();
        waitText(docks, "对接成功，服务中");
        tap(inRow(text(docks, "寻找工业视觉检测算法合作方"), R.id.btn_ensure));
        confirm();
        waitText(docks, "服务商完成");
        ((ViewPager) docks.findViewById(R.id.v_viewPager)).setCurrentItem(1, false);   // no smooth scroll: nothing draws here
        tap(inRow(waitText(docks, "寻找财税咨询服务"), R.id.btn_cancel));
        confirm();
        waitText(docks, "服务商取消");

        // Reopening the list shows both states again, so they come from the server and not only
        // from the screen that changed them.
        Activity again = mine(R.id.v_docking);
        waitText(again, "服务商完成");
        ((ViewPager) again.findViewById(R.id.v_viewPager)).setCurrentItem(1, false);
        waitText(again, "服务商取消");
    }

    @Test
    public void enquiryPaywallOpensOpenMember() {
        membershipPage(go(enquiry("1112").findViewById(R.id.v_commentBottomBar)));
    }

    @Test
    public void paidBranchSubmitsAndButtonTurnsApplied() {
        EnquiryDetailActivity screen = enquiry("1112");
        // The paid branch, taken by the test: pay stays unpaid here, so the app never takes it itself.
        EnquiryDetail detail = ((ResponseBase<EnquiryDetail>) TestHost.await(API.create(Init.class).enquieyDetail("111", UserHelper.getUserId(), "1112"))).getData();
        EnquiryAddInformationActivity.startThis(screen, detail, detail.getContext_data().get(0).getContext());
        Activity fill = TestHost.next();
        ((TextView) fill.findViewById(R.id.tv_content)).setText("可提供全年财税服务");
        fill.findViewById(R.id.tv_submit).performClick();
        TestHost.runUntil(fill::isFinishing);
        assertEquals("提交成功！", TestHost.toast());
        TextView again = enquiry("1112").findViewById(R.id.v_commentBottomBar);   // this screen does not hear the submit: opened again
        assertEquals("已申请联系", again.getText().toString());
    }

    @Test
    public void createdEnquiryShowsInMyEnquiries() {
        Activity list = mine(R.id.v_enquiry);
        waitText(list, "采购工业传感器500套");
        menu(list, 0);
        Activity form = TestHost.next();
        TestHost.runUntil(() -> text(form, "询价标题") != null);
        type(form, 0, "采购伺服电机20台");
        // As in the need form, row 1 opens a picker dialog that is confirmed with its default
        // choice.
        tap(((RecyclerView) find(form.getWindow().getDecorView(), v -> v instanceof RecyclerView)).getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_value));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        type(form, 2, "伺服电机");
        form.findViewById(R.id.tv_submit).performClick();
        // Title, picker and row 2 are filled at this point, so the refusal names the description
        // in row 3.
        assertEquals("请完善询价说明", TestHost.toast());
        type(form, 3, "功率750W，含驱动器");
        type(form, 5, "张明");
        type(form, 6, "13800000001");
        submitUntilOrganisations(form);
        // The picker is submitted without selecting any organisation.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick();
        TestHost.runUntil(form::isFinishing);
        assertEquals("询盘提交成功，请耐心等待审核", TestHost.toast());
        Activity again = mine(R.id.v_enquiry);
        assertEquals("审核中", ((TextView) inRow(waitText(again, "采购伺服电机20台"), R.id.tv_state)).getText().toString());
    }

    @Test
    public void myEnquiryClosedThenDeleted() {
        Activity list = mine(R.id.v_enquiry);
        // The first tap and confirm close the enquiry, and the second pair deletes it.
        tap(inRow(waitText(list, "采购工业传感器500套"), com.norlerio.shanrongzhilian.R.id.btn_close));
        confirm();
        waitText(list, "已关闭");
        tap(inRow(waitText(list, "采购工业传感器500套"), com.norlerio.shanrongzhilian.R.id.btn_close));
        confirm();
        TestHost.runUntil(() -> text(list, "采购工业传感器500套") == null);
        assertEquals("删除成功", TestHost.toast());
        waitText(mine(R.id.v_enquiry), "暂无数据");
    }

    @Test
    public void providerOfMyEnquiryCompletedAndEvaluated() {
        // The third member owns this enquiry, and its provider is already docked.
        logInAs("13800000003", "U1003");
        Activity providers = go(inRow(waitText(mine(R.id.v_enquiry), "寻找财税咨询服务"), R.id.cl_docking_num));
        waitText(providers, "华信咨询服务有限公司");
        assertDocked(providers);
        assertEquals("评价成功", completeAndEvaluate(providers, 5));
        // A freshly opened provider list shows 已评价 once the evaluation is saved.
        waitText(go(inRow(waitText(mine(R.id.v_enquiry), "寻找财税咨询服务"), R.id.cl_docking_num)), "已评价");
    }

    @Test
    public void declarationInterestSubmitsAndButtonTurnsFollowed() {
        TestHost.next();
        ProjectDeclarationActivity.startThis(RuntimeEnvironment.getApplication(), true, "1181");
        Activity screen = TestHost.next();
        waitText(screen, "2027年度科技型中小企业创新基金申报");   // the detail has come: the button acts on it
        waitText(screen, "国家级");   // info_type 1 of model 118, by name
        Activity fill = go(waitText(screen, "感兴趣"));
        // Writes the form's project extra into a parcel and reads it back through CREATOR,
        // checking that context_data and its first title survive parcelling.
        Parcel parcel = Parcel.obtain();   // what a new process reads back from the form's intent
        ((ProjectDeclaraDetail) fill.getIntent().getParcelableExtra("project")).writeToParcel(parcel, 0);
        // The parcel's position must be rewound after writing, or createFromParcel would start
        // reading at its end.
        parcel.setDataPosition(0);
        assertEquals("详情", ProjectDeclaraDetail.CREATOR.createFromParcel(parcel).getContext_data().get(0).getTitle());
        ((TextView) fill.findViewById(R.id.et_opinion)).setText("希望了解申报条件");
        fill.findViewById(R.id.tv_submit).performClick();
        TestHost.runUntil(fill::isFinishing);
        assertEquals("提交成功", TestHost.toast());
        waitText(screen, "已关注");
    }

    @Test
    public void achievementFileOpensTheViewerWithItsUrl() {
        TestHost.next();
        ScientificProjectDetailActivity.startThis(RuntimeEnvironment.getApplication(), true, "1151", "");
        Activity screen = TestHost.next();
        Activity viewer = go(waitText(screen, "成果简介.pdf"));
        // The viewer's URI must end with the file's URL, URL-encoded, as its src parameter.
        assertTrue(String.valueOf(uri(viewer)), String.valueOf(uri(viewer)).endsWith("src=https%3A%2F%2Ffiles.example%2F1151%2Fintro.pdf"));
    }

    // ------------------------------------------------------------------ the branches of 申请对接

    @Test
    public void needOwnerGoesToProvidersAndAnIncompleteProfileToPersonData() {
        // The owner's own need opens its provider list instead of the paywall.
        assertTrue(go(need("1211").findViewById(R.id.v_commentBottomBar)) instanceof MyCompanyNeedsProviderListActivity);
        logInAs("13800000009", "U1004");   // a new member: no name yet
        assertTrue(go(need("1212").findViewById(R.id.v_commentBottomBar)) instanceof PersonDataActivity);
        // An incomplete profile sends the member to PersonDataActivity with a prompt toast.
        assertEquals("请完善个人信息", TestHost.toast());
    }
}

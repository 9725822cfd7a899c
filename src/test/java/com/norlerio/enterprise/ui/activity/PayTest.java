/*
 * Robolectric tests of the payment flows, all of which end unpaid. Each entry point opens a pay
 * screen, a pay type is chosen from the three rows of v_payType_selector, and the result is read
 * from toasts, dialogs and whether the screen is still open. WeChat and Alipay stop at an install
 * prompt. The bank-card row opens PayGetCodeDialog, whose private outTradeNo is read by reflection
 * to find the SMS code TestHost holds for that order. openMember, pushedOrder and bankCards each
 * walk from a starting screen to one pay-related screen, and tapAgain waits past the buttons'
 * two-second guard before a second tap.
 */
package com.norlerio.enterprise.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.framework.pay.dragonPay.DragonPayDemoActivity;
import com.norlerio.enterprise.sp.NoticeReminderSP;
import com.norlerio.enterprise.ui.dialog.PayGetCodeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Pay with each type (all unpaid), memberships, pushed orders, pay records, bank cards, the CCB demo screen. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() {
        TestHost.start();
        // Every test acts as member 13800000001. Its mobile is also typed into the card form by
        // fillCard.
        TestHost.logIn("13800000001");
        NoticeReminderSP.setReminder(false);   // the app keeps its preferences in a static field, which outlives a test
    }

    /** The membership screen as the financing paywall opens it (pay stays unpaid, so the paywall always opens it). */
    private static OpenMemberActivity openMember() {
        // One TestHost.next call is spent before startThis; each later start in this file follows
        // the same pattern before reading the new screen.
        TestHost.next();
        FinancingActivity.startThis(RuntimeEnvironment.getApplication(), true, "1191");
        Activity financing = TestHost.next();
        TestHost.runUntil(() -> ((TextView) financing.findViewById(R.id.tv_title)).getText().length() > 0);   // the detail wires the bar
        // Clicking the bottom bar starts the next screen, which is cast to OpenMemberActivity
        // without a check, so any other screen throws ClassCastException here.
        financing.findViewById(R.id.v_commentBottomBar).performClick();
        Activity[] next = new Activity[1];
        TestHost.runUntil(() -> (next[0] = TestHost.next()) != null);
        OpenMemberActivity member = (OpenMemberActivity) next[0];
        // The screen counts as ready when it has three pay rows and a total other than "¥0".
        // membershipOfChosenGoods then expects "¥30.00" as the default.
        TestHost.runUntil(() -> payRows(member) == 3 && !"¥0".contentEquals(((TextView) member.findViewById(R.id.tv_total)).getText()));
        return member;
    }

    private static int payRows(Activity screen) {
        // The tests expect three rows: 0 gives the WeChat toast, 1 the Alipay toast and 2 the
        // bank-card code dialog, as eachPayTypeStaysUnpaid shows.
        return ((ViewGroup) screen.findViewById(R.id.v_payType_selector)).getChildCount();
    }

    private static void choosePayRow(Activity screen, int row) {
        ((ViewGroup) screen.findViewById(R.id.v_payType_selector)).getChildAt(row).findViewById(R.id.v_bg).performClick();
    }

    /** The app's buttons ignore a second tap within 2 s of wall time (NoDoubleClickListener). */
    private static void tapAgain(View button) {
        // 2100 ms leaves a 100 ms margin over the 2 s guard. Real time has to pass because the
        // guard reads wall time.
        try {
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and the click below still happens.
            Thread.currentThread().interrupt();
        }
        button.performClick();
    }

    private static boolean toasted(String text) {
        // ShadowToast.showedToast checks every toast shown in the test, not only the latest, so it
        // still finds a toast that a later one has replaced.
        return ShadowToast.showedToast(text);
    }

    private static PayGetCodeDialog codeDialog() {
        // Waits until the newest dialog is the code dialog, then casts it.
        TestHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof PayGetCodeDialog);
        return (PayGetCodeDialog) ShadowDialog.getLatestDialog();
    }

    private static String outTradeNo(PayGetCodeDialog dialog) throws ReflectiveOperationException {
        // outTradeNo is a private field, so it is read by reflection. Renaming the field makes
        // these tests fail with NoSuchFieldException.
        Field f = PayGetCodeDialog.class.getDeclaredField("outTradeNo");
        f.setAccessible(true);
        return (String) f.get(dialog);
    }

    /** Bank card: the code the bank sent, then closing: both end unpaid. */
    private static void payByCodeDialog(PayGetCodeDialog dialog) throws ReflectiveOperationException {
        // The SMS code is stored under "pay:" plus the order number, for example
        // "pay:NO20261205001" for the pushed order.
        String key = "pay:" + outTradeNo(dialog);
        TestHost.runUntil(() -> TestHost.smsCode(key) != null);
        ((TextView) dialog.findViewById(R.id.tv_code)).setText(TestHost.smsCode(key));
        // Even a correct code ends with the bank-not-charged toast, so the order stays unpaid.
        dialog.findViewById(R.id.bn_pay).performClick();
        TestHost.runUntil(() -> toasted("银行未完成扣款，订单未支付"));
        assertTrue(toasted("银行未完成扣款，订单未支付"));
        // The close icon cancels the dialog. run(100) lets the cancel toast appear before it is
        // read as the latest.
        dialog.findViewById(R.id.iv_cancle).performClick();
        TestHost.run(100);
        assertEquals("支付取消！", TestHost.toast());
    }

    private static View findText(View v, String text) {
        // Unlike OrganisationTest.find, this compares the CharSequence with contentEquals and has
        // no on-screen check. isShown is tested only after the text matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eachPayTypeStaysUnpaid() throws Exception {
        OpenMemberActivity member = openMember();
        // The first tap uses the initially chosen row. Agreeing to the notice dialog leads to the
        // WeChat install toast.
        member.findViewById(R.id.tv_open).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.tv_agree).performClick();
        TestHost.runUntil(() -> toasted("请先安装微信!"));
        assertTrue("WeChat", toasted("请先安装微信!"));

        // Each new row needs tapAgain, because the open button was already tapped within the last
        // 2 s.
        choosePayRow(member, 1);
        tapAgain(member.findViewById(R.id.tv_open));
        TestHost.runUntil(() -> toasted("请安装支付宝APP!"));
        assertTrue("Alipay", toasted("请安装支付宝APP!"));

        choosePayRow(member, 2);
        tapAgain(member.findViewById(R.id.tv_open));
        PayGetCodeDialog dialog = codeDialog();
        ((TextView) dialog.findViewById(R.id.tv_code)).setText("000000");
        dialog.findViewById(R.id.bn_pay).performClick();
        TestHost.runUntil(() -> toasted("验证码错误"));
        assertTrue(toasted("验证码错误"));
        Thread.sleep(2100);   // the pay button takes one tap per 2 s
        payByCodeDialog(dialog);
        // The membership screen stays open because nothing was paid.
        assertFalse(member.isFinishing());
    }

    @Test
    public void membershipOfChosenGoodsStaysUnpaidAndPaywallStaysClosed() throws Exception {
        OpenMemberActivity member = openMember();
        assertEquals("¥30.00", ((TextView) member.findViewById(R.id.tv_total)).getText().toString());
        // The label has no click listener of its own, so the loop climbs parents to the first
        // clickable ancestor, the goods item.
        View yearly = findText(member.findViewById(R.id.rv_open_member), "融资年度会员");
        while (!yearly.hasOnClickListeners()) yearly = (View) yearly.getParent();
        yearly.performClick();
        // Choosing the yearly goods changes the total from ¥30.00 to ¥298.00.
        assertEquals("¥298.00", ((TextView) member.findViewById(R.id.tv_total)).getText().toString());

        member.findViewById(R.id.tv_open).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        TestHost.runUntil(() -> toasted("请先安装微信!"));
        assertTrue(toasted("请先安装微信!"));
        assertFalse(member.isFinishing());
        assertNotNull(openMember());   // still not a member: the paywall opens the membership screen again
    }

    /** The home's pending-order row 对接服务提点 and the pay screen it opens. */
    private static OrderPushPayActivity pushedOrder() {
        // Builds a new MainActivity with Robolectric and waits for the home row labelled 对接服务提点.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.runUntil(() -> findText(main.getWindow().getDecorView(), "对接服务提点") != null);
        View row = findText(main.getWindow().getDecorView(), "对接服务提点");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        TestHost.next();
        row.performClick();
        OrderPushPayActivity pay = (OrderPushPayActivity) TestHost.next();
        // The pay screen is ready once tv_totalFee has text and the three pay rows exist.
        TestHost.runUntil(() -> ((TextView) pay.findViewById(R.id.tv_totalFee)).getText().length() > 0 && payRows(pay) == 3);
        return pay;
    }

    /** Fills the add-card form (card holder 张明, a mobile) with a card number and waits for the bank lookup. */
    private static void fillCard(Activity add, String cardNo) {
        ((TextView) add.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name)).setText("张明");
        ((TextView) add.findViewById(R.id.tv_card_no)).setText("110101199001011234");
        ((TextView) add.findViewById(R.id.tv_phone)).setText("13800000001");
        ((TextView) add.findViewById(R.id.tv_account_no)).setText(cardNo);
        // ll_bank_msg becomes visible only after the card number has been looked up, so callers
        // can then read tv_bankdata.
        TestHost.runUntil(() -> add.findViewById(R.id.ll_bank_msg).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pushedOrderFromHomePaysUnpaidAndStaysPending() throws Exception {
        OrderPushPayActivity pay = pushedOrder();
        // The pushed order's total must contain 1000.00.
        assertTrue(((TextView) pay.findViewById(R.id.tv_totalFee)).getText().toString().contains("1000.00"));

        pay.findViewById(R.id.tv_submit).performClick();
        TestHost.runUntil(() -> toasted("请先安装微信!"));
        assertTrue("WeChat", toasted("请先安装微信!"));
        choosePayRow(pay, 2);
        tapAgain(pay.findViewById(R.id.tv_submit));
        PayGetCodeDialog dialog = codeDialog();
        // The code dialog belongs to the pushed order NO20261205001, so the SMS key in
        // payByCodeDialog is "pay:NO20261205001".
        assertEquals("NO20261205001", outTradeNo(dialog));
        payByCodeDialog(dialog);
        assertFalse(pay.isFinishing());

        // A second main screen still shows the row, so the failed payment left the order pending.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.runUntil(() -> findText(again.getWindow().getDecorView(), "对接服务提点") != null);
        assertNotNull("still pending on home", findText(again.getWindow().getDecorView(), "对接服务提点"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void payRecordsHaveTabsAndListTheOrders() {
        OpenMemberActivity member = openMember();
        member.findViewById(R.id.tv_open).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        TestHost.runUntil(() -> toasted("请先安装微信!"));

        // The membership order made above is expected in the records list as the ¥30.00 entry.
        TestHost.next();
        MyPayListActivity.startThis(member);
        Activity list = TestHost.next();
        TabLayout tabs = list.findViewById(R.id.v_tabLayout);
        // The five tabs only appear once the screen has loaded them, so their count is waited for
        // before the names are compared.
        TestHost.runUntil(() -> tabs.getTabCount() == 5);
        String[] names = {"全部", "融资", "企业需求", "捐赠", "预约"};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        View root = list.getWindow().getDecorView();
        // Waits until the pushed order's ¥1000.00 and the new ¥30.00 order are both shown before
        // checking the rest.
        TestHost.runUntil(() -> findText(root, "¥1000.00") != null && findText(root, "¥30.00") != null);
        assertNotNull("pushed order", findText(root, "订单编号：NO20261205001"));
        assertNotNull("seeded membership order", findText(root, "订单编号：NO20261101001"));
        assertNotNull("the new membership order", findText(root, "¥30.00"));
        assertNotNull("the seeded 100-yuan donation, kept in fen", findText(root, "¥100.00"));
        assertNotNull("a yearly membership runs 12 months from its date", findText(root, "有效期：2026-11-01 至 2027-11-01"));
    }

    /** Personal centre → 设置 → 我的银行卡, with the seeded card shown. */
    private static Activity bankCards() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Goes from tab 3 to the 设置 row, then to v_myBankCardList, spending one TestHost.next call
        // before each hop.
        main.findViewById(R.id.item_3).performClick();
        TestHost.runUntil(() -> findText(main.getWindow().getDecorView(), "设置") != null);
        View setting = findText(main.getWindow().getDecorView(), "设置");
        while (!setting.hasOnClickListeners()) setting = (View) setting.getParent();
        TestHost.next();
        setting.performClick();
        TestHost.next().findViewById(R.id.v_myBankCardList).performClick();
        Activity cards = TestHost.next();
        // The seeded card's label must appear in v_list before the screen is returned.
        TestHost.runUntil(() -> findText(cards.findViewById(R.id.v_list), "招商银行-招商银行1234") != null);
        return cards;
    }

    @Test
    public void bankCardsListAddDebitAndDelete() {
        Activity cards = bankCards();
        View list = cards.findViewById(R.id.v_list);
        cards.findViewById(R.id.btn_add).performClick();
        Activity add = TestHost.next();
        // Submitting the empty form fails on the first check, the card holder's name.
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入持卡人姓名", TestHost.toast());

        fillCard(add, "6222020000001237");
        // A debit card number shows the bank and card type, and the credit fields stay GONE.
        assertEquals("工商银行   储蓄卡", ((TextView) add.findViewById(R.id.tv_bankdata)).getText().toString());
        assertEquals("a debit card asks for no validity or CVV", View.GONE, add.findViewById(R.id.ll_credit_card).getVisibility());
        // tapAgain is needed because submit was already tapped within 2 s.
        tapAgain(add.findViewById(R.id.tv_submit));
        TestHost.runUntil(add::isFinishing);
        assertEquals("添加成功", TestHost.toast());
        // The new card appears in the same list view, and the seeded card is still there.
        TestHost.runUntil(() -> findText(list, "工商银行-工商银行1237") != null);
        assertNotNull(findText(list, "招商银行-招商银行1234"));

        View first = findText(list, "招商银行-招商银行1234");
        while (first.getParent() != list) first = (View) first.getParent();
        first.findViewById(R.id.btn_delete).performClick();
        // The delete goes through a confirm dialog. The seeded card must disappear while the new
        // one stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        TestHost.runUntil(() -> findText(list, "招商银行-招商银行1234") == null);
        assertEquals("刪除成功！", TestHost.toast());
        assertNotNull(findText(list, "工商银行-工商银行1237"));
    }

    @Test
    public void creditCardAsksForValidity() {
        bankCards().findViewById(R.id.btn_add).performClick();
        Activity add = TestHost.next();
        fillCard(add, "6225750000005674");
        assertEquals("招商银行   信用卡", ((TextView) add.findViewById(R.id.tv_bankdata)).getText().toString());
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_credit_card).getVisibility());
        // A credit card shows the validity fields, and submitting without them is refused with the
        // screen still open.
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入银行卡有效期", TestHost.toast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void newCardFromPayScreenReachesCodeDialog() throws Exception {
        OrderPushPayActivity pay = pushedOrder();
        // Adding a card from the pay screen returns to payment, and the code dialog opens for the
        // same order.
        pay.findViewById(R.id.btn_newBankCard).performClick();
        Activity add = TestHost.next();
        fillCard(add, "6217000000008884");
        add.findViewById(R.id.tv_submit).performClick();
        TestHost.runUntil(add::isFinishing);
        assertEquals("添加成功", TestHost.toast());
        PayGetCodeDialog dialog = codeDialog();
        assertEquals("NO20261205001", outTradeNo(dialog));
        // A code under the order's key shows the bank accepted the new card and sent one.
        TestHost.runUntil(() -> TestHost.smsCode("pay:NO20261205001") != null);
        assertNotNull("the bank found the new card and sent a code", TestHost.smsCode("pay:NO20261205001"));
    }

    @Test
    public void dragonPayDemoButtonsReachCcbAndStayUnpaid() {
        DragonPayDemoActivity demo = TestHost.open(DragonPayDemoActivity.class, new Intent(RuntimeEnvironment.getApplication(), DragonPayDemoActivity.class));
        // The content's first child holds three views: the order id at index 0 and two buttons, so
        // the loop clicks indices 1 and 2.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("order id + one button per pay style", 3, buttons.getChildCount());
        for (int i = 1; i < buttons.getChildCount(); i++) buttons.getChildAt(i).performClick();
        TestHost.run(100);
        // Each of the two buttons must log one failed-request message under the DragonPay tag,
        // which gives the count of 2.
        assertEquals(2, ShadowLog.getLogsForTag("DragonPay").stream().filter(l -> l.msg.startsWith("接口请求失败 --未")).count());
    }
}

/*
 * Drives the app's main screen under Robolectric as a logged-in user and checks what the home
 * feed, the bottom tabs and the screens they open show. Every test starts in setUp, which opens
 * MainActivity, waits for the home modules to render and takes one started screen off TestHost's
 * queue, so later TestHost.next() calls return screens the test itself opens. MiscTest reuses the
 * static helpers find, tap, shows, all and opened. find and all walk the view tree breadth-first,
 * tap climbs to a clickable ancestor, and shows and opened wait with TestHost.runUntil before they
 * return or assert.
 */
package com.norlerio.enterprise.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The home feed, module lists, the needs and show tabs, banners, articles, questionnaires and check-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HomeTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.start();
        TestHost.logIn("13800000001");
        main = TestHost.open(MainActivity.class, new Intent());
        // The module label appearing marks the home feed as rendered, and the tests read that feed
        // directly.
        TestHost.runUntil(() -> find(main, R.id.tv_name, "学习空间") != null);
        // Takes one screen off TestHost's queue and drops it, so the next call returns a screen
        // the test opened.
        TestHost.next();
    }

    /** The first shown TextView (of that id, 0 = any) whose text holds the given text, or null. */
    static TextView find(Object where, int id, String text) {
        // An Activity is searched from its window's decor view; anything else must be a View, or
        // the cast throws.
        View root = where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
        List<View> all = new ArrayList<>();
        all.add(root);
        // all grows while it is walked, so the loop index acts as a queue head: the search is
        // breadth-first, and a shallower match wins over a deeper one.
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            // The continue comes before children are queued, so a hidden parent hides its whole
            // subtree; only VISIBLE counts, not INVISIBLE or GONE.
            if (v == null || v.getVisibility() != View.VISIBLE) continue;
            // An id of 0 matches any id, and the text match uses contains, so "收藏" also matches a
            // view showing "已收藏".
            if (v instanceof TextView && (id == 0 || v.getId() == id) && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
            if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) all.add(((ViewGroup) v).getChildAt(c));
        }
        return null;
    }

    /** Taps the view, or the nearest ancestor that takes taps. */
    static void tap(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        // The loop above stops at the first ancestor whose isClickable() is true, which may be the
        // view itself; TestHost.run(100) then gives the work the click posts a chance to run.
        v.performClick();
        TestHost.run(100);
    }

    /** Waits until the screen shows the text. */
    static TextView shows(Activity screen, String text) {
        TestHost.runUntil(() -> find(screen, 0, text) != null);
        // The search runs again after the wait because the lambda's result is not kept; if the
        // text is still absent, the assertion fails naming the screen class and the text.
        TextView t = find(screen, 0, text);
        assertNotNull(screen.getClass().getSimpleName() + " shows " + text, t);
        return t;
    }

    /** The view and every view inside it, outer first. */
    static List<View> all(View root) {
        // This is the same breadth-first walk as find, but without the visibility check, so hidden
        // and off-screen views are included.
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) all.get(i)).getChildCount(); c++) all.add(((ViewGroup) all.get(i)).getChildAt(c));
        }
        return all;
    }

    /** The screen that the app starts next (waits for it). */
    static Activity opened() {
        // Waits until the application's shadow holds a started intent that has not yet been taken,
        // then returns TestHost.next().
        TestHost.runUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return TestHost.next();
    }

    private static RecyclerView list(Activity screen) {
        // isShown also needs every ancestor to be visible, so a list in a hidden tab is passed
        // over; the first shown list in breadth-first order is returned, or null.
        for (View v : all(screen.getWindow().getDecorView())) if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        return null;
    }

    @Test
    public void homeFeedOpensListsAndActivity() {
        // Both rows come from the home feed; the module tap below takes its list screen with
        // TestHost.next() at once, without waiting.
        shows(main, "企业数字化转型沙龙");
        shows(main, "采购工业传感器500套");
        tap(find(main, R.id.tv_name, "学习空间"));
        Activity study = TestHost.next();
        assertTrue(study instanceof NormalListActivity);
        shows(study, "财务管理入门课程");
        shows(study, "知识产权保护讲座");

        // The 更多 button sits in the same header as the 新闻 title, so it is looked up from the
        // title's parent; main is still alive behind the list screen, so its views can still be
        // tapped.
        tap(((View) find(main, R.id.tv_title, "新闻").getParent()).findViewById(R.id.btn_more));
        shows(TestHost.next(), "新能源产业园一期投产");

        tap(find(main, 0, "企业数字化转型沙龙"));
        // opened() waits for the start before taking the screen, whereas the taps above took
        // theirs at once.
        Activity detail = opened();
        assertTrue(String.valueOf(detail), detail instanceof ActivityDetailActivity);
        shows(detail, "企业数字化转型沙龙");
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void newsListLoadsSecondPageWhenScrolledToEnd() {
        NormalListActivity.startThis(main, "112");   // the home feed's 更多 opens it
        Activity news = opened();
        shows(news, "新能源产业园一期投产");
        RecyclerView rows = list(news);
        // The first page holds 15 rows; the exact check shows that no second page was loaded
        // before the pull.
        TestHost.runUntil(() -> rows.getAdapter().getItemCount() >= 15);
        assertEquals(15, rows.getAdapter().getItemCount());
        // Brings the last of the 15 rows into view, so the list is at its end before the drag.
        rows.scrollToPosition(14);
        TestHost.run(100);
        View layout = rows;   // then the finger pulls the list's end up (上拉加载更多)
        while (!(layout instanceof SmartRefreshLayout)) layout = (View) layout.getParent();
        // The gesture goes to the SmartRefreshLayout found by climbing from the list, since that
        // layout handles the pull-up.
        long t = SystemClock.uptimeMillis();
        // x is the layout's horizontal centre and y is 10 px above its bottom edge.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves, 10 ms apart, each raise the finger 30 px further, so the last move is at y
        // - 600 at t + 200; the up at t + 220 ends the drag at that height.
        for (int i = 1; i <= 20; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 600, 0));
        TestHost.runUntil(() -> rows.getAdapter().getItemCount() > 15);
        // A count of 17 means the second page added 2 rows to the 15.
        assertEquals(17, rows.getAdapter().getItemCount());
    }

    @Test
    public void needsTabListsNeedsAndPlusOpensEditor() {
        // item_2 is the bottom tab that holds the needs list.
        main.findViewById(R.id.item_2).performClick();
        shows(main, "寻找工业视觉检测算法合作方");
        shows(main, "农业合作社扩产融资需求");
        // btn_action is that tab's plus button; opened() waits for the editor to start.
        tap(main.findViewById(R.id.btn_action));
        assertTrue(opened() instanceof EnterpriseNeedsActivity);
    }

    @Test
    public void showFeedFavouritesAndOpensDetail() {
        main.findViewById(R.id.item_1).performClick();
        shows(main, "江海科技智能网关展示");
        // The icon's selected state is what the test reads as the favourite flag, while
        // btn_collect is the view that takes the tap.
        View collect = main.findViewById(R.id.btn_collect);
        View icon = main.findViewById(R.id.ic_collect);
        assertEquals("not a favourite yet", false, icon.isSelected());
        collect.performClick();
        // Lets 500 ms of work run before the icon is checked.
        TestHost.run(500);
        assertTrue(icon.isSelected());
        main.findViewById(R.id.btn_detail).performClick();
        Activity detail = opened();
        // The detail screen reads the same favourite state, so it shows 已收藏 as well.
        shows(detail, "已收藏");
    }

    @Test
    public void bannersOpenActivityAndNews() {
        List<String> titles = new ArrayList<>();
        // all() includes hidden views, so every banner image is tapped, not only the page on
        // screen.
        for (View img : all(main.findViewById(R.id.v_banner))) {
            if (img.getId() != R.id.v_img) continue;
            img.performClick();
            TestHost.run(100);
            Activity screen = TestHost.next();
            // A tap that started no screen is skipped.
            if (screen == null) continue;
            TestHost.runUntil(() -> find(screen, 0, "本市出台") != null || find(screen, 0, "企业数字化转型沙龙") != null);
            // Each screen is labelled by its class and by the title it shows: 本市出台 gives 1121,
            // 企业数字化 gives 1081, and neither gives ?.
            titles.add(screen.getClass().getSimpleName() + ":" + (find(screen, 0, "本市出台") != null ? "1121" : find(screen, 0, "企业数字化") != null ? "1081" : "?"));
        }
        assertTrue(titles.toString(), titles.contains("ActivityDetailActivity:1081"));
        assertTrue(titles.toString(), titles.contains("NewsDetailActivity:1121"));
    }

    @Test
    public void articleFavouriteTurnsBothWays() {
        // The article opened from the home feed starts as a favourite, so the first tap on 已收藏
        // removes it.
        tap(find(main, 0, "本市出台中小企业扶持新政"));
        Activity article = TestHost.next();
        tap(shows(article, "已收藏"));
        TestHost.runUntil(() -> "取消成功！".equals(TestHost.toast()));
        assertEquals("取消成功！", TestHost.toast());

        // Reopens the same article through the news list, as a second screen instance, to check
        // the cleared state and then set it again.
        tap(((View) find(main, R.id.tv_title, "新闻").getParent()).findViewById(R.id.btn_more));
        Activity news = opened();
        tap(shows(news, "本市出台中小企业扶持新政"));
        Activity again = opened();
        TestHost.runUntil(() -> find(again, 0, "本市出台") != null);
        // Because find matches by contains, 收藏 would also match 已收藏; this tap relies on the state
        // cleared above.
        tap(shows(again, "收藏"));
        TestHost.runUntil(() -> "收藏成功！".equals(TestHost.toast()));
        assertEquals("收藏成功！", TestHost.toast());
        shows(again, "已收藏");
    }

    @Test
    public void questionnaireClosesWhenSubmitted() throws Exception {
        tap(find(main, 0, "企业用工需求调查问卷"));
        Activity web = TestHost.next();
        assertTrue(web instanceof WebBrowserActivity);
        WebView view = null;
        // The loop keeps the last WebView in breadth-first order.
        for (View v : all(web.getWindow().getDecorView())) if (v instanceof WebView) view = (WebView) v;
        assertEquals("https://survey.example/q/1091", Shadows.shadowOf(view).getLastLoadedUrl());
        // The page's JavaScript bridge object, registered under the name NorlerioApp, is fetched
        // through the WebView's shadow.
        Object bridge = Shadows.shadowOf(view).getJavascriptInterface("NorlerioApp");
        Method submit = bridge.getClass().getMethod("submitSurvey");
        // setAccessible lets invoke run even when the bridge's class is not public, which would
        // otherwise throw IllegalAccessException.
        submit.setAccessible(true);
        submit.invoke(bridge);
        TestHost.run(100);
        // The submit must close the browser screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void scanChecksInAtSignedUpActivityOnly() {
        // item_3 is the tab with the 扫一扫 entry, whose row has the id v_setting.
        main.findViewById(R.id.item_3).performClick();
        TestHost.runUntil(() -> find(main, R.id.v_setting, "扫一扫") != null);
        tap(find(main, R.id.v_setting, "扫一扫"));
        ShadowActivity shadow = Shadows.shadowOf(main);
        // The scanner is started for a result, so the test reads the pending intent instead of
        // opening it, and later replies through callOnActivityResult with its request code.
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(TitleBarCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        String[] codes = {"ABC123", "PX1082", "PX1081"};
        // One expected toast per code: an unknown code, then an activity the user did not sign up
        // for, then one the user did sign up for, which shows no toast but leads on to the success
        // screen.
        String[] toasts = {"请扫描正确的二维码", "您未报名该活动", null};
        for (int i = 0; i < codes.length; i++) {
            // The scanned text goes back under the extra SCAN_RESULT with RESULT_OK, as the
            // scanner would return it.
            shadow.callOnActivityResult(scan.requestCode, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", codes[i]));
            if (toasts[i] != null) {
                String want = toasts[i];
                TestHost.runUntil(() -> want.equals(TestHost.toast()));
                assertEquals(want, TestHost.toast());
            }
        }
        // Drains the intents already queued, so opened() waits for a screen started after the
        // scans.
        while (shadow.getNextStartedActivity() != null) { }
        Activity done = opened();
        assertTrue(String.valueOf(done), done instanceof SignInSuccessfullyActivity);
        shows(done, "签到成功");
    }
}

/*
 * Tests the message centre: a push intent delivered to a running MainActivity routes to
 * MessageCenterActivity, and each message row is found through its read dot, whose visibility
 * means unread. The first test clears one dot by opening that message, then checks in a second
 * centre that the read state holds. The second test checks which detail screen each message type
 * opens and what that screen shows.
 */
package com.norlerio.enterprise.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.receiver.PushIntentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The message centre and reading a message. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() {
        TestHost.start();
        TestHost.logIn("13800000001");
    }

    /** The message rows the screen shows (their list's children). */
    private static void rows(View root, List<View> out) {
        // Each view with the id v_messageRead adds its parent, so the dot must be a direct child
        // of its row.
        if (root.getId() == R.id.v_messageRead) out.add((View) root.getParent());
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) rows(((ViewGroup) root).getChildAt(i), out);
    }

    /** The row whose title holds this text, once the list shows it. */
    private static View row(Activity screen, String title) {
        View[] found = new View[1];
        // found keeps a match from an earlier pass, and within one pass a later row with the same
        // title replaces an earlier one.
        TestHost.runUntil(() -> {
            List<View> all = new java.util.ArrayList<>();
            rows(screen.getWindow().getDecorView(), all);
            // The title is matched by contains against the row's tv_name text.
            for (View r : all) if (((TextView) r.findViewById(R.id.tv_name)).getText().toString().contains(title)) found[0] = r;
            return found[0] != null;
        });
        assertNotNull(title, found[0]);
        return found[0];
    }

    private static boolean unread(View row) {
        return row.findViewById(R.id.v_messageRead).getVisibility() == View.VISIBLE;
    }

    /** A push (an IM link message to model 122, project "0") tapped while the app runs: the router opens the centre. */
    private static Activity messageCentre() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Drops the screen queued while main started, so the next call returns the one the push
        // opens.
        TestHost.next();
        // The push intent is pointed at MainActivity and handed in through newIntent, as when a
        // push is tapped while the app is already open.
        main.newIntent(PushIntentHelper.buildIntentByIM(RuntimeEnvironment.getApplication(), "122", "0", "").setClass(main.get(), MainActivity.class));
        Activity centre = TestHost.next();
        assertTrue(String.valueOf(centre), centre instanceof MessageCenterActivity);
        return centre;
    }

    @Test
    public void centreListsEveryMessageAndOpeningOneClearsItsDot() {
        Activity centre = messageCentre();
        View welcome = row(centre, "欢迎使用企业服务平台");
        // Every one of these rows starts unread.
        for (String t : new String[]{"平台升级公告", "数字化转型沙龙开始报名", "您的需求有新的对接"}) assertTrue(t, unread(row(centre, t)));
        assertTrue(unread(welcome));
        welcome.performClick();
        // Opening the message clears its dot once the read is recorded.
        TestHost.runUntil(() -> !unread(row(centre, "欢迎使用企业服务平台")));
        assertTrue(!unread(row(centre, "欢迎使用企业服务平台")));

        // A new MainActivity and centre load the list again, so the cleared dot must come from
        // stored state.
        Activity again = messageCentre();   // the server remembers it read
        assertTrue(!unread(row(again, "欢迎使用企业服务平台")));
        assertTrue(unread(row(again, "平台升级公告")));
    }

    @Test
    public void messagesOpenTheirDetail() {
        Activity centre = messageCentre();
        row(centre, "欢迎使用企业服务平台").performClick();
        Activity detail = TestHost.next();
        assertTrue(String.valueOf(detail), detail instanceof MessageDetailActivity);
        // A system message opens MessageDetailActivity, whose fields are already set when the
        // screen is taken.
        assertEquals("欢迎使用企业服务平台", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("系统消息", ((TextView) detail.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("完善个人信息后即可发布需求、参与活动。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

        row(centre, "平台升级公告").performClick();
        Activity sys = TestHost.next();
        assertTrue(String.valueOf(sys), sys instanceof SysMsgActivity);
        // SysMsgActivity fills its title later, so the test waits until it is non-empty.
        TestHost.runUntil(() -> ((TextView) sys.findViewById(R.id.tv_title)).length() > 0);
        assertEquals("平台升级公告", ((TextView) sys.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("平台将于周六凌晨升级维护。", ((TextView) sys.findViewById(R.id.tv_content)).getText().toString());
    }
}

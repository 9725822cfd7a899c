/*
 * Checks the IM screens end to end: the conversation list, chats, group chats with @-mentions,
 * friends, search and profiles, reached through MainActivity's fourth tab and its "+" menu. State
 * is set through the IM SDK managers and through IMServer.send, which delivers a C2C message as if
 * another user had sent it; the screens must then show that state. setUp logs the IM out, logs the
 * app in, builds MainActivity and waits until the IM session belongs to U1001 before any test
 * runs. Helpers wait with TestHost.runUntil and take each started screen with next(Class), which
 * also asserts its type.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.TestHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.framework.im.IMHelper;
import com.norlerio.enterprise.framework.im.IM_ChatActivity;
import com.norlerio.enterprise.framework.im.IM_FriendsMessageActivity;
import com.norlerio.enterprise.framework.im.IM_GroupProfileActivity;
import com.norlerio.enterprise.framework.im.IM_UserProfileActivity;
import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.component.TIM_FileViewerActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.atuser.AtUserSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * IM as U1001 (张明) with U1002 (李华) and U1003 (王芳). The IM stand-in keeps its state for the whole run, so each
 * test first sets the friendships and read marks it starts from.
 */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
    private Activity main;

    @Before
    public void setUp() {
        TestHost.start();
        // Logging the IM out first means the wait below sees a new login and not one left by an
        // earlier test.
        IMHelper.logout();
        TestHost.logIn("13800000001");
        // setup() takes the activity through create, start and resume in one call.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing in the test logs in to the IM, so this waits for the session the app opens once
        // MainActivity starts.
        TestHost.runUntil(() -> "U1001".equals(TIMManager.getInstance().getLoginUser()));
        TestHost.next();
    }

    private static <V extends View> V first(View root, Class<V> type) {
        // The walk is depth-first and pre-order: the root itself is checked first, and hidden
        // views are searched too, so "first" means first in tree order.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V v = first(((ViewGroup) root).getChildAt(i), type);
            if (v != null) return v;
        }
        return null;
    }

    /** Runs the looper until the screen shows text (PushTest uses it too). */
    static TextView await(Activity a, String text) {
        // find here is TestHost's own finder, which takes a root view and a text.
        TestHost.runUntil(() -> find(a.getWindow().getDecorView(), text) != null);
        TextView v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text + " on " + a.getClass().getSimpleName(), v);
        return v;
    }

    /** Clicks the view showing text, or the nearest parent that takes clicks. */
    private static void click(Activity a, String text) {
        View v = await(a, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // The climb above stops at the first view that has an OnClickListener, which may be the
        // text view itself; it checks for a listener rather than isClickable.
        v.performClick();
        TestHost.run(50);
    }

    private static Activity next(Class<? extends Activity> screen) {
        // The one-element array carries the screen out of the lambda, which can only capture
        // effectively final locals.
        Activity[] next = new Activity[1];
        TestHost.runUntil(() -> (next[0] = TestHost.next()) != null);
        // If the check fails, its message names what did start, or null.
        assertTrue(String.valueOf(next[0]), screen.isInstance(next[0]));
        return next[0];
    }

    /** Tab 4 (the conversations), then "+" and one of its menu rows. */
    private Activity plusMenu(int row) {
        main.findViewById(R.id.item_4).performClick();
        TestHost.run(50);
        Toolbar title = main.findViewById(R.id.v_title);
        // Fires the first toolbar menu item, the "+", as if it had been selected.
        title.getMenu().performIdentifierAction(title.getMenu().getItem(0).getItemId(), 0);
        TestHost.run(50);
        // row is the id of a row the "+" opens; in the tests below toolbar_r_1 leads to search,
        // toolbar_r_2 to group creation and toolbar_r_3 to the friends list.
        main.findViewById(row).performClick();
        // Returns TestHost.next() at once, without waiting.
        return TestHost.next();
    }

    /** Makes (or unmakes) U1001 a friend of each id, whatever the IM state was. */
    private static void friends(boolean on, String... ids) {
        // Both callbacks are empty: adding an existing friend or deleting a missing one may fail,
        // and the end state is the same either way.
        TIMCallBack ignore = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        };
        for (String id : ids) {
            if (on) TIMFriendshipManager.getInstance().addFriend(id, ignore);
            else TIMFriendshipManager.getInstance().deleteFriends(Collections.singletonList(id), ignore);
        }
    }

    /** A group owned by U1001, made through the IM SDK. */
    private static String group(String name, String... members) {
        // Holds the id set by the callback; the method returns it right after createGroup, so it
        // is non-null only when the callback ran before createGroup returned.
        AtomicReference<String> id = new AtomicReference<>();
        TIMGroupManager.getInstance().createGroup(name, Arrays.asList(members), new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                // A failed creation fails the test at once.
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(String groupId) {
                id.set(groupId);
            }
        });
        return id.get();
    }

    private static void send(String from, String to, TIMMessage msg) throws IMServer.Failure {
        // The message goes out as from, not as the logged-in user, so it arrives in U1001's
        // conversation with from.
        IMServer.get().send(from, TIMConversationType.C2C, to, msg);
    }

    private static TIMMessage text(String text) {
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        TIMMessage m = new TIMMessage();
        m.addElement(e);
        return m;
    }

    /** Only this test opens the chat with U1003: an open chat (a screen left by another test) reads what arrives. */
    @Test
    public void conversationsShowNameAndUnreadCount() throws Exception {
        // Marks the conversation read up to now, so the two messages below are its only unread
        // ones and the count comes to 2.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "U1003").setReadMessage(null, null);
        send("U1003", "U1001", text("您好，想了解贵公司的网关"));
        send("U1003", "U1001", text("周三方便面谈吗"));
        main.findViewById(R.id.item_4).performClick();
        TextView row = await(main, "周三方便面谈吗");
        // In a conversation row, the parent of the last-message text has the top line as its first
        // child, with the name at index 0 and the unread count at index 1.
        ViewGroup top = (ViewGroup) ((ViewGroup) row.getParent()).getChildAt(0);
        assertEquals("王芳", ((TextView) top.getChildAt(0)).getText().toString());
        assertEquals("2", ((TextView) top.getChildAt(1)).getText().toString());

        click(main, "周三方便面谈吗");
        Activity chat = next(IM_ChatActivity.class);
        await(chat, "您好，想了解贵公司的网关");
        // Showing the chat marks its messages read, so the SDK's own unread count drops to 0.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "U1003").getUnreadMessageNum());
    }

    @Test
    public void sentTextAppearsAndLinkOpensShow() throws Exception {
        TIMCustomElem link = new TIMCustomElem();
        // A custom element whose JSON payload has type link and a data object with model_id,
        // project_id and title; the chat shows the title as a link.
        link.setData("{\"type\":\"link\",\"data\":{\"model_id\":\"125\",\"project_id\":\"1251\",\"title\":\"请看我们的网关展示\"}}".getBytes(StandardCharsets.UTF_8));
        TIMMessage m = new TIMMessage();
        m.addElement(link);
        send("U1002", "U1001", m);
        main.findViewById(R.id.item_4).performClick();
        click(main, "请看我们的网关展示");
        Activity chat = next(IM_ChatActivity.class);

        // The first EditText in the chat window is its input box.
        first(chat.getWindow().getDecorView(), EditText.class).setText("好的，这就看");
        chat.findViewById(R.id.send_btn).performClick();
        // The sent text shows up in the chat list itself.
        await(chat, "好的，这就看");

        // Tapping the link's title opens the business show screen it points to.
        click(chat, "请看我们的网关展示");
        Activity show = next(BusinessShowActivity.class);
        await(show, "江海科技智能网关展示");
    }

    /** Opens the group chat with 李华 and types "@" in its input, which starts the member selector. */
    private Activity atInGroupChat() {
        // The group is created with U1001 as owner and U1002 as the other member; its chat then
        // appears under the conversations tab.
        group("网关对接群", "U1002");
        main.findViewById(R.id.item_4).performClick();
        click(main, "网关对接群");
        Activity chat = next(IM_ChatActivity.class);
        EditText input = first(chat.getWindow().getDecorView(), EditText.class);
        // Callers take the selector screen this starts themselves, either with next() or from the
        // shadow's queue.
        input.setText("@");
        return chat;
    }

    @Test
    public void atInGroupPicksMemberByName() {
        Activity chat = atInGroupChat();
        EditText input = first(chat.getWindow().getDecorView(), EditText.class);
        // The selector was started by the "@" typed in atInGroupChat.
        Activity selector = next(AtUserSelectorActivity.class);
        click(selector, "李华");
        // Picking a member turns the "@" into "@" plus the member's name and a trailing space,
        // ready for the message text.
        assertEquals("@李华 ", input.getText().toString());
        input.append("明天下午开会");
        chat.findViewById(R.id.send_btn).performClick();
        await(chat, "@李华 明天下午开会");
    }

    @Test
    public void atSelectorRotatedStillHandsBackThePick() {
        EditText input = first(atInGroupChat().getWindow().getDecorView(), EditText.class);
        Intent[] started = new Intent[1];
        // Takes the selector's intent straight from the application's queue instead of using
        // TestHost.next(), so the screen can be built by hand and then recreated.
        TestHost.runUntil(() -> (started[0] = Shadows.shadowOf(main.getApplication()).getNextStartedActivity()) != null);
        ActivityController<AtUserSelectorActivity> selector = Robolectric.buildActivity(AtUserSelectorActivity.class, started[0]).setup();
        // recreate() destroys and rebuilds the selector as a configuration change would; the pick
        // made after it must still reach the chat's input.
        selector.recreate();
        click(selector.get(), "李华");
        assertEquals("@李华 ", input.getText().toString());
    }

    @Test
    public void fileViewerSaveOfAPictureSaysItCannotFindIt() {
        // Opens the viewer directly on a picture whose path is a remote address, not a local file.
        Activity viewer = TestHost.open(TIM_FileViewerActivity.class, new Intent(main, TIM_FileViewerActivity.class)
                .putExtra("fileType", TIM_FileViewerActivity.File_TYPE_PIC).putExtra("filePath", "https://files.example/a.png").putExtra("fileName", "a.png"));
        Menu menu = ((Toolbar) viewer.findViewById(com.tencent.qcloud.tim.uikit.R.id.v_title)).getMenu();
        // Fires the first toolbar menu item, the save action, which reports by file name that it
        // cannot find the file.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        TestHost.says("无法定位文件：a.png");
    }

    @Test
    public void searchOwnNumberRefusedThenAddFoundUser() {
        // Removes the friendship first, so the add below is not refused as a duplicate.
        friends(false, "U1002");
        Activity search = plusMenu(R.id.toolbar_r_1);
        SearchView query = search.findViewById(R.id.search);
        // Submitting the user's own number is refused with a toast and opens no profile.
        query.setQuery("13800000001", true);
        TestHost.says("你不能添加自己为好友");
        // Another registered number opens that user's profile.
        query.setQuery("13800000002", true);
        Activity profile = next(IM_UserProfileActivity.class);
        await(profile, "李华");
        click(profile, "加为好友");
        TestHost.says("已添加为好友");
        // The new friend then appears in the friends list reached from the "+" menu.
        await(plusMenu(R.id.toolbar_r_3), "李华");
    }

    @Test
    public void friendsListShowsNamesAndOpensChat() {
        // Both users are made friends, so the list has two entries.
        friends(true, "U1002", "U1003");
        Activity list = plusMenu(R.id.toolbar_r_3);
        await(list, "王芳");
        click(list, "李华");
        Activity profile = next(IM_UserProfileActivity.class);
        // 发送消息 on the profile opens a C2C chat with that user, showing the user's name.
        click(profile, "发送消息");
        await(next(IM_ChatActivity.class), "李华");
    }

    @Test
    public void createGroupNeedsMembersThenOpensItsChat() {
        friends(true, "U1002", "U1003");
        Activity create = plusMenu(R.id.toolbar_r_2);
        await(create, "李华");
        // Creating a group with no member ticked is refused with a toast.
        click(create, "创建群聊");
        TestHost.says("请选择群成员");
        // Each tap ticks one member, and both friends are picked before the group is named.
        await(create, "李华").performClick();
        await(create, "王芳").performClick();
        first(create.getWindow().getDecorView(), EditText.class).setText("华信合作群");
        click(create, "创建群聊");
        Activity chat = next(IM_ChatActivity.class);
        // The new group's chat shows the name chosen for it.
        await(chat, "华信合作群");
    }

    @Test
    public void addFriendByMobileThenAgainIsRefused() {
        friends(false, "U1002");
        // Opens the friend-request screen for U1002 directly, passing its id and phone number.
        IM_FriendsMessageActivity.startThis(main, "U1002", "13800000002");
        Activity screen = next(IM_FriendsMessageActivity.class);
        // The nick name shown is the one that belongs to U1002.
        assertEquals("李华", ((TextView) screen.findViewById(R.id.nick_name)).getText().toString());
        screen.findViewById(R.id.add).performClick();
        TestHost.says("已添加李华为好友");
        await(plusMenu(R.id.toolbar_r_3), "李华");
        IM_FriendsMessageActivity.startThis(main, "U1002", "13800000002");
        // Now that the two users are friends, the second add is refused.
        next(IM_FriendsMessageActivity.class).findViewById(R.id.add).performClick();
        TestHost.says("对方已是你的好友");
    }

    @Test
    public void groupProfileShowsOwnerAndMembers() {
        // U1001 creates the group, so U1001 is its owner.
        String id = group("江海项目群", "U1002", "U1003");
        Activity profile = TestHost.open(IM_GroupProfileActivity.class, new Intent(main, IM_GroupProfileActivity.class).putExtra("GROUP_ID", id));
        await(profile, "江海项目群");
        await(profile, "群主：张明");
        // The count of 3 includes the owner and both members, with the owner listed first.
        await(profile, "成员（3）：张明、李华、王芳");
    }
}

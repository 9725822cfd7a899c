/*
 * Robolectric tests of how push notifications and deep links reach screens. A broadcast from each
 * push channel starts SplashActivity, which starts MainActivity, which then opens the target
 * screen. The router PushIntentHelper.actionExec is also called directly with model, type and
 * project values, and the intent it starts is read from the shadow application's queue. drain,
 * started and route share the app field and that queue, and host keeps one MainActivity for the
 * route calls of a test. The last test checks that the WeChat callback activities resolve in the
 * manifest.
 */
package com.norlerio.enterprise.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.huawei.hms.support.api.push.PushReceiver;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.framework.im.IM_ChatActivity;
import com.norlerio.enterprise.framework.pay.dragonPay.WXPayCallbackActivity;
import com.norlerio.enterprise.framework.push.OfflinePushActivity;
import com.norlerio.enterprise.receiver.PushIntentHelper;
import com.norlerio.enterprise.wxapi.WXEntryActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.umeng.message.PushAgent;

import org.android.agoo.xiaomi.MiPushBroadcastReceiver;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Push clicks (Umeng, Huawei, Xiaomi, TIM offline push), the router they go through, the WeChat callbacks. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * host is created the first time route needs it and then reused, so every route call in a test
     * runs from the same MainActivity.
     */
    private Application app;
    private Activity host;

    @Before
    public void setUp() {
        app = TestHost.start();
        TestHost.logIn("13800000001");
        // Clears intents started while logging in, so that the first started() call sees only the
        // screens the test itself causes.
        drain();
    }

    private void drain() {
        // Each getNextStartedActivity call removes one intent, so looping until null empties the
        // queue.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) { }
    }

    /** The activity started last, waited for. */
    private Intent started() {
        Intent[] last = new Intent[1];
        TestHost.runUntil(() -> {
            // Within one poll every queued intent is taken and only the last is kept, so earlier
            // starts in that batch are discarded.
            for (Intent i; (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) last[0] = i;
            return last[0] != null;
        });
        assertNotNull("a screen was started", last[0]);
        return last[0];
    }

    private static String screen(Intent intent) {
        // An intent without a component would throw NullPointerException here.
        return intent.getComponent().getClassName();
    }

    /** Follows a notification click as the device does: the splash runs into MainActivity, which opens the target. */
    private Activity throughSplash(Intent click) {
        assertEquals(SplashActivity.class.getName(), screen(click));
        // Each step runs as a real activity, so the splash and main screens apply their own logic
        // to the click intent.
        TestHost.open(SplashActivity.class, click);
        Intent main = started();
        assertEquals(MainActivity.class.getName(), screen(main));
        TestHost.open(MainActivity.class, main);
        // run(50) gives MainActivity time to start the target, which TestHost.next then returns.
        TestHost.run(50);
        return TestHost.next();
    }

    private static String link(String model, String project) throws Exception {
        // Builds {"type":"Link","data":{model_id, project_id, type_id:1}}, the payload the Huawei
        // and Xiaomi tests send as ext.
        return new JSONObject().put("type", "Link").put("data", new JSONObject().put("model_id", model).put("project_id", project).put("type_id", 1)).toString();
    }

    @Test
    public void umengClickRunsSplashIntoMainThenOpensShow() {
        // An Umeng click with after_open go_custom carries model 125 and project 1251 in extra,
        // which should lead to the business show screen.
        app.sendBroadcast(new Intent(PushAgent.ACTION_CLICK).putExtra(PushAgent.EXTRA_BODY,
                "{\"body\":{\"title\":\"新商秀\",\"after_open\":\"go_custom\"},\"extra\":{\"model_id\":\"125\",\"type_id\":\"1\",\"project_id\":\"1251\"}}"));
        Activity show = throughSplash(started());
        assertTrue(String.valueOf(show), show instanceof BusinessShowActivity);
        ImTest.await(show, "江海科技智能网关展示");
    }

    @Test
    public void huaweiClickOpensTheModelsScreen() throws Exception {
        // Huawei delivers pushMsg as a JSON array whose first object's ext holds the link string.
        String pushMsg = new JSONArray().put(new JSONObject().put("ext", link("111", "1111"))).toString();
        app.sendBroadcast(new Intent(PushReceiver.ACTION_CLICK).putExtra("pushMsg", pushMsg));
        Activity enquiry = throughSplash(started());
        assertTrue(String.valueOf(enquiry), enquiry instanceof EnquiryDetailActivity);
        ImTest.await(enquiry, "采购工业传感器500套");
    }

    @Test
    public void xiaomiClickOpensTheModelsScreenAndOtherMessagesOnlyTheApp() throws Exception {
        // A message that is not a link starts SplashActivity without INTENT_PUSH_CHANNEL, so the
        // app only opens.
        app.sendBroadcast(new Intent(MiPushBroadcastReceiver.ACTION_RECEIVE_MESSAGE).putExtra("ext", "{\"type\":\"text\"}"));
        Intent plain = started();
        assertEquals(SplashActivity.class.getName(), screen(plain));
        assertFalse(plain.hasExtra("INTENT_PUSH_CHANNEL"));

        app.sendBroadcast(new Intent(MiPushBroadcastReceiver.ACTION_RECEIVE_MESSAGE).putExtra("ext", link("108", "1081")));
        Activity activity = throughSplash(started());
        assertTrue(String.valueOf(activity), activity instanceof ActivityDetailActivity);
        ImTest.await(activity, "企业数字化转型沙龙");
    }

    @Test
    public void timPushUriWithChatOpensTheChat() {
        Uri uri = Uri.parse("norlerio://com.norlerio.enterprise/TIMPush");
        // The TIMPush URI must resolve to OfflinePushActivity in the manifest. The chat is then
        // given to MainActivity with channel 0 and a C2C ChatInfo.
        assertEquals(OfflinePushActivity.class.getName(),
                app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, uri), 0).activityInfo.name);
        ChatInfo chat = new ChatInfo();
        chat.setType(TIMConversationType.C2C);
        chat.setId("U1002");
        chat.setChatName("李华");
        TestHost.open(MainActivity.class, new Intent(app, MainActivity.class).setData(uri)
                .putExtra("INTENT_PUSH_CHANNEL", 0).putExtra("INTENT_TIM_CHAT_INFO", chat));
        Activity opened = TestHost.next();
        assertTrue(String.valueOf(opened), opened instanceof IM_ChatActivity);
        ImTest.await(opened, "李华");
    }

    /** Destroying the replaced main screen, or rotating the new one, must not end the process (here, the test's JVM). */
    @Test
    public void mainScreenFromANotificationOutlivesTheOneItReplacesAndARotation() {
        ActivityController<MainActivity> old = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        ActivityController<MainActivity> fresh = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("startByNotify", true)).setup();
        // Once the second main screen is set up, the older one is already finishing.
        assertTrue(old.get().isFinishing());
        old.pause().stop().destroy();
        fresh.recreate();
        assertFalse(fresh.get().isFinishing());
        assertTrue(MainActivity.isValid);
    }

    /** The router as MainActivity runs it for a push: from an activity, the screen it starts. */
    private Intent route(String model, String type, String project) {
        if (host == null) host = TestHost.open(MainActivity.class, new Intent(app, MainActivity.class));
        drain();
        PushIntentHelper.actionExec(host, false, true, model, type, project);
        // Returns null when the router starts nothing, which the tests expect for models with no
        // screen.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void routerOpensEachModelsDetailScreen() {
        // Each entry lists a model, a project and the expected screen. The started intent's extras
        // must also contain the project id.
        Object[][] routes = {
                {"115", "1151", ScientificProjectDetailActivity.class}, {"125", "1251", BusinessShowActivity.class},
                {"111", "1111", EnquiryDetailActivity.class}, {"108", "1081", ActivityDetailActivity.class},
                {"110", "1101", NewsDetailActivity.class}, {"112", "1121", NewsDetailActivity.class},
                {"120", "1201", NewsDetailActivity.class}, {"118", "1181", ProjectDeclarationActivity.class},
                {"119", "1191", FinancingActivity.class}, {"113", "1131", ServiceProviderDetailActivity.class},
                {"121", "1211", CompanyNeedsActivity.class}, {"122", "1221", SysMsgActivity.class},
                {"130", "1301", AppointmentActivity.class}, {"131", "1311", LiveShowDetailActivity.class},
                {"127", "1271", DonateDetailActivity.class}};
        for (Object[] r : routes) {
            Intent i = route((String) r[0], "1", (String) r[1]);
            assertNotNull("model " + r[0], i);
            assertEquals("model " + r[0], ((Class<?>) r[2]).getName(), screen(i));
            assertTrue("model " + r[0] + " " + i.getExtras(), String.valueOf(i.getExtras()).contains((String) r[1]));
        }
        // Models 109, 123 and 0 start no screen.
        for (String model : new String[]{"109", "123", "0"}) {
            assertNull("model " + model, route(model, "1", "1091"));
        }
    }

    @Test
    public void routerOpensListsForProjectZero() {
        // With project 0 the router opens lists instead of details: 121 and 122 their own lists,
        // 108 NormalListActivity carrying the model, and model 0 nothing.
        assertEquals(MyNeedsActivity.class.getName(), screen(route("121", "1", "0")));
        assertEquals(MessageCenterActivity.class.getName(), screen(route("122", "1", "0")));
        Intent list = route("108", "1", "0");
        assertEquals(NormalListActivity.class.getName(), screen(list));
        assertTrue(String.valueOf(list.getExtras()).contains("108"));
        assertNull(route("0", "1", "0"));
    }

    @Test
    public void wechatCallbacksResolveInTheManifest() {
        PackageManager pm = app.getPackageManager();
        String pkg = app.getPackageName();
        // The WeChat callbacks are addressed by fixed names under the app's package.
        Intent entry = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
        assertEquals(WXEntryActivity.class.getName(), pm.resolveActivity(entry, 0).activityInfo.name);
        ActivityInfo pay = pm.resolveActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity"), 0).activityInfo;
        assertTrue(pay.exported);
        // The pay entry must be exported and may be an activity-alias, so targetActivity is used
        // when it is set and name otherwise.
        assertEquals(WXPayCallbackActivity.class.getName(), pay.targetActivity == null ? pay.name : pay.targetActivity);
    }
}

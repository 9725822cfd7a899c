/*
 * Robolectric tests for the settings screen and the about and feedback screens reached from it.
 * setUp opens the main screen, switches to its fourth bottom tab, taps the settings entry and
 * keeps the opened screen, so each test starts on the settings screen. The tests tap rows and
 * check the toast or the next screen through TestHost and the helpers of HomeTest.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.ui.activity.HomeTest.opened;
import static com.norlerio.enterprise.ui.activity.HomeTest.shows;
import static com.norlerio.enterprise.ui.activity.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Settings (cache, version, agreement), about us and feedback, reached from 我的 → 设置. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SettingsTest {
    /**
     * The settings screen that setUp opened; each test works on its own instance.
     */
    private Activity settings;

    @Before
    public void setUp() {
        TestHost.start();
        TestHost.logIn("13800000001");
        MainActivity main = TestHost.open(MainActivity.class, new Intent());
        // Lets the main screen run for a while so its tabs are ready before one is tapped.
        TestHost.run(500);
        main.findViewById(R.id.item_3).performClick();
        tap(shows(main, "设置"));
        settings = opened();
    }

    @Test
    public void settingsClearCacheCheckVersionAndAgreement() {
        settings.findViewById(R.id.v_clearCache).performClick();
        // Clearing the cache happens only after it is confirmed in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        TestHost.says("清除成功");
        settings.findViewById(R.id.v_checkVersion).performClick();
        TestHost.says("暂无更新");
        settings.findViewById(R.id.v_agreement).performClick();
        assertTrue(opened() instanceof WebBrowserActivity);
    }

    @Test
    public void cacheSizeCountsTheAppCache() throws Exception {
        // Writes 2048 zero bytes into the cache directory, which the size label should show as
        // 2048 / 1024 = 2.00KB.
        Files.write(new File(settings.getCacheDir(), "page.cache").toPath(), new byte[2048]);
        // A new settings screen is opened so the size is measured with the file already in place.
        Activity again = TestHost.open(SettingActivity.class, new Intent());
        TextView size = again.findViewById(R.id.v_clearCache).findViewById(R.id.tv_value);
        // The size is computed asynchronously, and the wait ends once the label shows a figure
        // with a byte unit.
        TestHost.runUntil(() -> size.getText().toString().endsWith("B"));
        assertEquals("2.00KB", size.getText().toString());
    }

    @Test
    public void aboutUsShowsServerText() {
        settings.findViewById(R.id.v_about_us).performClick();
        shows(opened(), "企业服务平台");
    }

    @Test
    public void feedbackNeedsTextThenIsStored() {
        settings.findViewById(R.id.v_feedback).performClick();
        Activity feedback = opened();
        feedback.findViewById(R.id.bt_submit).performClick();
        // An empty opinion is refused at once with a toast, so the toast is read directly without
        // waiting.
        assertEquals("请输入您的意见", TestHost.toast());
        ((TextView) feedback.findViewById(R.id.tv_content)).setText("希望增加政策订阅提醒");
        feedback.findViewById(R.id.bt_submit).performClick();
        TestHost.says("提交成功");
    }
}

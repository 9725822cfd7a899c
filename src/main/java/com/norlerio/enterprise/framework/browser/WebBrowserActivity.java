/*
 * Shows a web page or an online document in an AgentWeb-managed WebView under a title bar. Callers
 * go through startThis, which packs title, address and a file flag into the Intent, first wrapping
 * Office and PDF file addresses in an online viewer URL. onCreate reads those extras, builds the
 * WebView, loads the address and exposes a JavaScript bridge through which the page can close the
 * screen or post OnAddOrganizationSuccessEvent. Lifecycle callbacks forward resume, pause and
 * destroy to AgentWeb, and Back first steps through web history.
 */
package com.norlerio.enterprise.framework.browser;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnAddOrganizationSuccessEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.StringUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;

public class WebBrowserActivity extends BaseActivity {
    /**
     * Extra keys shared by startThis and initData; if the two sides disagree on a key, initData
     * finds no extras and loads nothing.
     */
    private static final String INTENT_KEY_URI = "uri";
    private static final String INTENT_KEY_IS_FILE = "isFile";
    private static final String INTENT_KEY_TITLE = "title";

    private TitleBar v_title;
    private WebView webView;
    /**
     * Built in initData only when both the address and title extras are present, and null
     * otherwise, which is why every lifecycle override checks it.
     */
    private AgentWeb agentWeb;
    private FrameLayout v_container;

    /**
     * Wraps a document address in the online Office viewer page, appending it URL-encoded.
     */
    private static String convertDocUrl(String url) {
        return "http://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(url);
    }

    /**
     * 启动这个Activity的Intent
     *
     * @param context        Context
     * @param changedSelfUri 要显示页面的url
     */
    public static void startThis(Context context, String changedSelfUri, boolean isFile, String title) {
        if (isFile) {
            // The whole address is lowercased, so "Report.PDF" matches, but a query after the
            // extension such as "a.pdf?x=1" does not, and that link is not wrapped.
            boolean isDoc = changedSelfUri.toLowerCase().endsWith(".doc") ||
                    changedSelfUri.toLowerCase().endsWith(".docx") ||
                    changedSelfUri.toLowerCase().endsWith(".ppt") ||
                    changedSelfUri.toLowerCase().endsWith(".pptx") ||
                    changedSelfUri.toLowerCase().endsWith(".xls") ||
                    changedSelfUri.toLowerCase().endsWith(".xlsx") ||
                    changedSelfUri.toLowerCase().endsWith(".pdf");
            context.startActivity(new Intent(context, WebBrowserActivity.class)
                    .putExtra(INTENT_KEY_TITLE, title)
                    .putExtra(INTENT_KEY_URI, isDoc ? convertDocUrl(changedSelfUri) : changedSelfUri)
                    .putExtra(INTENT_KEY_IS_FILE, isFile));
        } else {
            context.startActivity(new Intent(context, WebBrowserActivity.class)
                    .putExtra(INTENT_KEY_TITLE, title)
                    .putExtra(INTENT_KEY_URI, changedSelfUri)
                    .putExtra(INTENT_KEY_IS_FILE, isFile));
        }
    }

    /**
     * Plain-page overload: isFile is false, so the address is never wrapped.
     */
    public static void startThis(Context context, String changedSelfUri, String title) {
        startThis(context, changedSelfUri, false, title);
    }

    /**
     * Passes a null title, which is still put as an extra, so initData's presence check passes and
     * the page loads with no title applied from the Intent.
     */
    public static void startThis(Context context, String changedSelfUri) {
        startThis(context, changedSelfUri, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // initView must run first, since initData uses v_title and v_container.
        initView();
        initData();
    }

    private void initView() {
        v_title = findViewById(R.id.v_title);
        v_container = findViewById(com.norlerio.shanrongzhilian.R.id.v_container);
    }

    private void initData() {
        // Built on getFixedContext's context and handed to AgentWeb later through setWebView.
        webView = new WebView(getFixedContext(this));
        // This menu item closes the screen at once, skipping web history, unlike Back.
        v_title.showMenu("关闭", item -> {
            finish();
            return true;
        });
        v_title.showBackButton();


        // startThis always puts both keys, even when the title is null.
        if (getIntent().hasExtra(INTENT_KEY_URI) && getIntent().hasExtra(INTENT_KEY_TITLE)) {
            if (getIntent().getStringExtra(INTENT_KEY_TITLE) != null) {
                v_title.setTitle(getIntent().getStringExtra(INTENT_KEY_TITLE));
            }

            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(v_container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                            super.onReceivedTitle(view, title);
                            // The page's title is shown only when the Intent title is empty per
                            // StringUtils.isEmpty, so a caller's title always wins.
                            if (StringUtils.isEmpty(getIntent().getStringExtra(INTENT_KEY_TITLE))) {
                                v_title.setTitle(title);
                            }
                        }
                    })
                    .addJavascriptInterface("NorlerioApp", new Object() {
                        @JavascriptInterface
                        public void addOrganizationSuccess() {
                            // Bridge calls arrive on a WebView background thread, so posting and
                            // finishing move to the UI thread, with the event posted before the
                            // screen closes.
                            runOnUiThread(() -> {
                                EventBus.post(new OnAddOrganizationSuccessEvent());
                                finish();
                            });
                        }

                        @JavascriptInterface
                        public void submitSurvey() {
                            // Closes the screen without posting any event.
                            runOnUiThread(() -> {
                                finish();
                            });
                        }
                    })
                    .setWebViewClient(new com.just.agentweb.WebViewClient())
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setWebView(webView)
                    .createAgentWeb()
                    .ready()
                    .go(getIntent().getStringExtra(INTENT_KEY_URI));
            // Wide viewport with overview mode lets pages laid out for desktop widths zoom out to
            // fit the screen.
            agentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
            agentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);
            Log.d("WebBrowser", "UA:" + agentWeb.getAgentWebSettings().getWebSettings().getUserAgentString());
        }
    }

    @Override
    protected void onResume() {
        if (agentWeb != null) {
            // The web layer resumes before the activity; pause and destroy below also forward to
            // AgentWeb before calling super.
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // back() returns true when AgentWeb consumed the press, e.g. by going back in web history;
        // only otherwise does the activity close.
        if (agentWeb != null && agentWeb.back()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns the activity unchanged outside API 21 and 22; within that range the WebView is built
     * on a derived context rather than the activity itself.
     */
    private static Context getFixedContext(Context context) {
        // On API 21 and 22 the WebView gets a fresh configuration context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Configuration configuration = new Configuration();
            return context.createConfigurationContext(configuration);
        }
        return context;
    }
}

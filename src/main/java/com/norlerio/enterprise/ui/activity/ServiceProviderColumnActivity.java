/*
 * Shows a menu of service-provider features, where each entry opens another screen or a web page.
 * startThis checks login first and sends users who are not logged in to the login screen instead.
 * onCreate inflates the layout, and initView then wires each entry's click handler. Some entries
 * are shown or hidden depending on the current app branch, as reported by App.equalsCurrentBranch.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlerio.enterprise.App;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

public class ServiceProviderColumnActivity extends BaseActivity {

    private TitleBar v_title;

    /**
     * Callers need not check login themselves: when UserHelper.hasLogin() is false, only the login
     * screen opens and this activity is not started.
     */
    public static void startThis(Context context) {
        if (!com.norlerio.enterprise.utils.UserHelper.hasLogin()) {
            // 需要登录
            LoginActivity.startThis(context);
        } else {
            context.startActivity(new Intent(context, ServiceProviderColumnActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider_column);
        initView();
    }

    /**
     * Must run after setContentView, because every findViewById here looks up views in the
     * inflated layout.
     */
    private void initView() {
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        // 入驻信息
        findViewById(R.id.v_information).setOnClickListener(new NoDoubleClickListener(v -> ServiceProviderActivity.startThis(v.getContext())));
        // 我的对接
        findViewById(R.id.v_docking).setOnClickListener(new NoDoubleClickListener(v -> MyDockActivity.startThis(v.getContext())));
        // 发布展播
        findViewById(R.id.v_addshow).setOnClickListener(new NoDoubleClickListener(v -> ReleaseBusinessShowActivity_step1.startThis(v.getContext())));
        // 标签
        findViewById(R.id.v_lable).setOnClickListener(new NoDoubleClickListener(v -> WebBrowserActivity.startThis(v.getContext(), "https://mch.service-portal.example/mch.php/service_info/label?project_id=" + UserHelper.getServiceIdId() + "&extern_no=456")));
        // 数据平台
        findViewById(R.id.v_data).setOnClickListener(new NoDoubleClickListener(v -> WebBrowserActivity.startThis(v.getContext(), "https://mch.service-portal.example/mch.php/service_info/data?project_id=" + UserHelper.getServiceIdId())));
        // 我的询盘
        findViewById(R.id.v_xunpan).setOnClickListener(new NoDoubleClickListener(v -> MyEnquiryListActivity.startActivity(v.getContext())));
        // 发布预约
        findViewById(R.id.v_releaseReservation, v -> {
            // The callback form of findViewById hands the found view to this lambda, so the
            // listener and the visibility are set on that same view. An empty string is passed as
            // the second argument to ReleasedReservationActivity.startThis.
            v.setOnClickListener(new NoDoubleClickListener(v2 -> ReleasedReservationActivity.startThis(v2.getContext(), "")));
            if (App.equalsCurrentBranch(App.BRANCH.shanrongzhilian)) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.GONE);
            }
        });
        // 我的预约列表
        findViewById(R.id.v_myReleasedReservationList, v -> {
            // The listener is attached on every branch, but the entry is visible only on the
            // shanrongzhilian branch and is GONE on any other.
            v.setOnClickListener(new NoDoubleClickListener(v3 -> MyReleasedReservationListActivity.startActivity(v3.getContext())));
            if (App.equalsCurrentBranch(App.BRANCH.shanrongzhilian)) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        });

        // The data-platform entry, whose handler is set above, is visible only on the
        // shanrongzhilian or chanfutong branch. Its page address reads UserHelper.getServiceIdId()
        // inside the click lambda, so the id is taken at tap time rather than when the view is
        // built.
        if (App.equalsCurrentBranch(App.BRANCH.shanrongzhilian) || App.equalsCurrentBranch(App.BRANCH.chanfutong)) {
            findViewById(R.id.v_data).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.v_data).setVisibility(View.GONE);
        }

        // 我的展播
        findViewById(R.id.v_myShow).setOnClickListener(v -> MyShowListActivity.startActivity(v.getContext()));
    }
}

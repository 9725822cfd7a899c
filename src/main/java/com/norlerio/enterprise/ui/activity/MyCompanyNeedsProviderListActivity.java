/*
 * Shows the service providers for one company need of the logged-in user. The caller passes a mode
 * id, a target id and a target name as intent extras. Both ids select the request, the target id
 * is also given to the adapter, and the name is shown above the list. The request fires at the
 * start of onCreate. Its observer, registered in initData, fills the adapter and sets the status
 * layout.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.MyCompanyNeedsProviderListResp;
import com.norlerio.enterprise.ui.adapter.MyCompanyNeedsProviderListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 我的公司服务需求
 */

public class MyCompanyNeedsProviderListActivity extends BaseActivity {

    /**
     * Extra keys shared by startThis and the reads in onRequestCreate and initData; both sides
     * must use the same key.
     */
    private static final String INTENT_MODE_ID = "mode_id";
    private static final String INTENT_TARGET_ID = "targetId";
    private static final String INTENT_TARGET_NAME = "targetName";


    /**
     * Login gate: without a session only LoginActivity opens, and the three arguments are dropped.
     */
    public static void startThis(Context context, String modeId, String targetId, String targetName) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
        } else {
            context.startActivity(new Intent(context, MyCompanyNeedsProviderListActivity.class)
                    .putExtra(INTENT_MODE_ID, modeId)
                    .putExtra(INTENT_TARGET_ID, targetId)
                    .putExtra(INTENT_TARGET_NAME, targetName));
        }
    }

    private SmartRefreshLayout v_refreshLayout;
    private StatusLayout v_statusLayout;
    private NorlerioRecyclerView v_list;
    private TitleBar v_title;
    private TextView tv_companyName;

    private MyCompanyNeedsProviderListAdapter adapter;

    private NetData<MyCompanyNeedsProviderListResp> netData = new NetData<MyCompanyNeedsProviderListResp>() {
        @Override
        protected Call<ResponseBase<MyCompanyNeedsProviderListResp>> onRequestCreate() {
            // The extras are read from getIntent() each time the request is built. An activity has
            // no intent before it is attached, so the request can come no earlier than onCreate,
            // not from an instance initializer.
            return API.create(User.class)
                    .myCompanyNeedsProviderList(UserHelper.getUserId(), getIntent().getStringExtra(INTENT_MODE_ID), getIntent().getStringExtra(INTENT_TARGET_ID));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Issued before setContentView. Views and the observer are set up afterwards in initView
        // and initData.
        netData.request();
        setContentView(R.layout.activity_my_company_nees_provider_list);
        initView();
        initData();
    }

    private void initView() {
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_list = findViewById(R.id.v_list);
        v_title = findViewById(R.id.v_title);
        tv_companyName = findViewById(R.id.tv_companyName);
    }

    private void initData() {
        v_title.showBackButton();
        v_title.setTitle(R.string.companyNeedsProvider_title);
        tv_companyName.setText(getIntent().getStringExtra(INTENT_TARGET_NAME));
        adapter = new MyCompanyNeedsProviderListAdapter(this, getIntent().getStringExtra(INTENT_TARGET_ID));
        v_list.getAdapter().addAdapter(adapter);
        netData.bindErrorView(this, v_statusLayout);
        netData.bindSmartRefreshLayout(this, v_refreshLayout);
        netData.observe(this, data -> {
            // The adapter receives the service list even when it is null or empty, before the
            // status check below.
            adapter.setData(data.getService_data());
            adapter.notifyDataSetChanged();
            // A null or empty list sets status 1 with the message 暂无数据. Any other list sets status
            // 2.
            if (data.getService_data() == null || data.getService_data().size() <= 0) {
                v_statusLayout.setStatus(1);
                v_statusLayout.setStatusMessage("暂无数据");
            } else {
                v_statusLayout.setStatus(2);
            }
        });
    }

}

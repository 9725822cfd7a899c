/*
 * Lists the service providers linked to one enquiry target, with the target's name shown above the
 * list. The launch intent carries a mode id, a target id and a target name. netData reads the mode
 * id and target id when it builds the request, and the adapter also receives the target id.
 * onCreate starts the single request before inflating the layout. initData then binds the views,
 * and the observer fills the adapter and picks the status.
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
import com.norlerio.enterprise.net.obj.MyEnquiryProviderListResp;
import com.norlerio.enterprise.ui.adapter.MyEnquiryProviderListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/*****************************************************
 *
 * @Description: [ 我的询盘 - 服务商列表列表 ]
 *
 *****************************************************/
public class MyEnquiryProviderListActivity extends BaseActivity {

    private TitleBar v_title;
    private SmartRefreshLayout v_refreshLayout;
    private StatusLayout v_statusLayout;
    private NorlerioRecyclerView v_list;
    private TextView tv_companyName;
    private static final String INTENT_MODE_ID = "mode_id";
    private static final String INTENT_TARGET_ID = "targetId";
    private static final String INTENT_TARGET_NAME = "targetName";

    /**
     * Users without a login are routed to LoginActivity. Otherwise all three values go into the
     * intent as string extras.
     */
    public static void startThis(Context context, String mode_id, String targetId, String targetName) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, MyEnquiryProviderListActivity.class).putExtra(INTENT_MODE_ID, mode_id).putExtra(INTENT_TARGET_ID, targetId).putExtra(INTENT_TARGET_NAME, targetName));
    }

    /**
     * This is a single, non-paged NetData. getIntent() is read inside onRequestCreate, so the
     * extras are taken when the request is built rather than at construction.
     */
    private NetData<MyEnquiryProviderListResp> netData = new NetData<MyEnquiryProviderListResp>() {

        @Override
        protected Call<ResponseBase<MyEnquiryProviderListResp>> onRequestCreate() {
            return API.create(User.class).myEnquiryProviderList(UserHelper.getUserId(), getIntent().getStringExtra(INTENT_MODE_ID), getIntent().getStringExtra(INTENT_TARGET_ID));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // request() is called before setContentView and before any observer is bound. The intent
        // is already attached in onCreate, so the extras can be read at this point.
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

    private MyEnquiryProviderListAdapter adapter;

    private void initData() {
        v_title.showBackButton();
        v_title.setTitle("我的询盘");
        // The header name comes straight from the intent and is not taken from the server
        // response.
        tv_companyName.setText(getIntent().getStringExtra(INTENT_TARGET_NAME));
        v_list.getAdapter().addAdapter(adapter = new MyEnquiryProviderListAdapter(this, getIntent().getStringExtra(INTENT_TARGET_ID)));
        netData.bindErrorView(this, v_statusLayout);
        netData.bindSmartRefreshLayout(this, v_refreshLayout);
        // setData receives getService_data() as it is, even when it is null. The status check
        // treats null and empty alike, showing 暂无数据 with status 1. One or more providers gives
        // status 2.
        netData.observe(this, resp -> {
            adapter.setData(resp.getService_data());
            adapter.notifyDataSetChanged();
            if (resp.getService_data() != null && resp.getService_data().size() > 0) {
                v_statusLayout.setStatus(2);
            } else {
                v_statusLayout.setStatus(1);
                v_statusLayout.setStatusMessage("暂无数据");
            }
        });

    }
}

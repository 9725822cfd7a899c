/*
 * Lists the companies of the logged-in user and offers an add action in the title bar that opens
 * CompanyAddAndEditActivity. A single NetData request keyed by user id is issued from onResume. It
 * therefore runs on first display and again each time the user returns, for example after adding
 * or editing a company. Its observer either sets the status layout or replaces the adapter's data.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.MyCompanyList;
import com.norlerio.enterprise.ui.adapter.MyCompanyAdapter;
import com.norlerio.enterprise.ui.view.CustomRefreshLayout;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 我的公司
 */

public class MyCompanyListActivity extends BaseActivity {

    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
        } else {
            context.startActivity(new Intent(context, MyCompanyListActivity.class));
        }
    }

    private CustomRefreshLayout v_refreshLayout;
    private NorlerioRecyclerView v_list;
    private TitleBar v_title;
    private StatusLayout v_statusLayout;

    private MyCompanyAdapter listAdapter;
    private NetData<MyCompanyList> netData = new NetData<MyCompanyList>() {
        @Override
        protected Call<ResponseBase<MyCompanyList>> onRequestCreate() {
            return API.create(User.class)
                    .myCompanyList(UserHelper.getUserId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_company_list);
        initView();
        initData();
    }

    private void initView() {
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        v_list = findViewById(R.id.v_list);
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_title = findViewById(R.id.v_title);
    }

    private void initData() {
        v_title.showBackButton();
        v_title.showAddMenu();
        // The add menu opens the company add/edit screen through a NoDoubleClickListener wrapper.
        v_title.setOnAdd(new NoDoubleClickListener(view->{
            CompanyAddAndEditActivity.startThis(this, "");
        }));
        listAdapter = new MyCompanyAdapter(this);
        v_list.getAdapter().addAdapter(listAdapter);
        // Errors are routed to the status layout and refresh gestures to the refresh layout. Both
        // bindings are made before any request is issued from onResume.
        netData.bindErrorView(this, v_statusLayout);
        netData.bindSmartRefreshLayout(this, v_refreshLayout);
        netData.observe(this, data->{
            // A null response, a null list and an empty list are all handled the same way. In that
            // branch the adapter is not touched, so it keeps whatever rows it already had.
            if (data == null || data.getData() == null || data.getData().size() == 0) {
                // 公司列表无数据，显示空状态
                v_statusLayout.setStatus(1);
            } else {
                listAdapter.setData(data.getData());
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so this call also performs the first load. It relies
        // on initData having already registered the observer and bindings.
        netData.request();
    }
}

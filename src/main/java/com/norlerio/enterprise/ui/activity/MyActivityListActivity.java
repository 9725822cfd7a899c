/*
 * Shows the logged-in user's activity list page by page. pagingData requests pages of 10 for the
 * current user id. onCreate binds it to the status layout for errors, to the refresh layout, and
 * to the adapter, which receives each page through insertPagingModelWithNotify. An event-bus
 * subscriber refreshes the list when a cancel-sign-up event reports success.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnCancelSignUpEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.adapter.MyActivityListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyActivityListActivity extends BaseActivity {

    /**
     * Sends a logged-out user to LoginActivity instead, since the list is tied to the user id.
     */
    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
        } else {
            context.startActivity(new Intent(context, MyActivityListActivity.class));
        }
    }

    private SmartRefreshLayout v_refreshLayout;
    private StatusLayout v_statusLayout;
    private NorlerioRecyclerView v_list;
    private TitleBar v_title;

    private MyActivityListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity_list);
        initView();
        initData();
    }

    private void initView() {
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        // This id comes from com.norlerio.shanrongzhilian.R, not this module's R.
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_list = findViewById(R.id.v_list);
        v_title = findViewById(R.id.v_title);
    }

    private void initData() {
        v_title.showBackButton();
        // Adds this screen's adapter to the list's adapter through addAdapter. The field keeps it
        // so the page observer can feed it.
        v_list.getAdapter().addAdapter(adapter = new MyActivityListAdapter(this));
        pagingData.bindErrorView(this, v_statusLayout);
        pagingData.bindSmartRefreshLayout(this, v_refreshLayout);
        pagingData.observe(this, adapter::insertPagingModelWithNotify);

        // The subscriber is registered against this activity. Only a successful cancel triggers a
        // refresh; a failed one leaves the list as it is.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onCancelSignUpEvent(OnCancelSignUpEvent event) {
                if (event.isSuccess()) {
                    pagingData.refresh();
                }
            }
        });
    }

    /**
     * Each page request reads UserHelper.getUserId() when it is made, with the page number and
     * size supplied by NetPagingData.
     */
    private NetPagingData<ContextDataInfo> pagingData = new NetPagingData<ContextDataInfo>() {
        @Override
        protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int page, int pagingSize) {
            return API.create(User.class).myActivityList(UserHelper.getUserId(), page, pagingSize);
        }
    };

    {
        // Runs in the instance initializer during construction, before onCreate. The page size is
        // set to 10 and the first refresh is issued before the views and observer are bound.
        pagingData.setPagingSize(10);
        pagingData.refresh();
    }
}

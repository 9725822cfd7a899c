/*
 * Shows the organizations the logged-in user belongs to, with a title-bar action to apply to join
 * one. listData is a non-paged NetData keyed by the user id. It is requested once during
 * construction and again whenever an OnAddOrganizationSuccessEvent arrives. Its observer fills
 * MyOrganizationListAdapter and sets the status view. Pull-to-refresh and error display are tied
 * to listData by the bind calls in initData.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnAddOrganizationSuccessEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.MyOrganizationList;
import com.norlerio.enterprise.ui.adapter.MyOrganizationListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * @Description: [ 我的组织列表 ]
 */
public class MyOrganizationListActivity extends BaseActivity {

    private static final boolean IS_USABLE = true;// 是否可用

    private TitleBar v_title;
    private SmartRefreshLayout v_refreshLayout;
    private StatusLayout v_statusLayout;
    private NorlerioRecyclerView v_list;

    /**
     * The request depends only on UserHelper.getUserId() and not on the intent, so it can be built
     * before onCreate.
     */
    private NetData<MyOrganizationList> listData = new NetData<MyOrganizationList>() {
        @Override
        protected Call<ResponseBase<MyOrganizationList>> onRequestCreate() {
            return API.create(User.class).myOrganizationList(UserHelper.getUserId());
        }
    };

    {
        // Runs during construction, before onCreate binds any observer. It must stay below the
        // listData declaration because initializers run in textual order.
        listData.request();
    }

    /**
     * Users without a login are sent to LoginActivity instead of this screen.
     */
    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, MyOrganizationListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_organization_list);

        initView();
        initData();
    }

    private void initView() {
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_list = findViewById(R.id.v_list);
        v_title = findViewById(R.id.v_title);
    }

    private MyOrganizationListAdapter adapter;

    private void initData() {
        v_title.showBackButton();
        v_list.getAdapter().addAdapter(adapter = new MyOrganizationListAdapter(this));

        listData.bindErrorView(this, v_statusLayout);
        listData.bindSmartRefreshLayout(this, v_refreshLayout);
        // The adapter is only updated when the list has at least one item. On a null or empty
        // result the previous rows stay and the status is 1. Example: three organizations set
        // status 2 and show three rows.
        listData.observe(this, list -> {
            if (list != null && list.getData().size() > 0) {
                v_statusLayout.setStatus(2);
                adapter.setData(list.getData());
                adapter.notifyDataSetChanged();
            } else {
                v_statusLayout.setStatus(1);
            }
        });

        // The item is added directly to the title bar's menu and always shown as an action.
        // Returning false leaves the click unconsumed after OrganizationListActivity is opened.
        MenuItem menuItem = v_title.getMenu().add("申请入会");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(item -> {
            OrganizationListActivity.startThis(this);
            return false;
        });

        // Every add event, with no check on its content, requests the list again so the new
        // organization appears.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onAddOrganizationSuccess(OnAddOrganizationSuccessEvent event) {
                listData.request();
            }
        });
    }

}

/*
 * Lists the logged-in user's assistants. netData fetches the list for the current user id and is
 * bound to the status layout and the refresh layout. Its observer fills the adapter, or sets the
 * status layout to status 1 when the response, its data or the list is missing or empty. The
 * request runs in onResume, so the list is fetched on first show and again each time the screen
 * returns to the front, such as after the add screen opened from the title bar closes.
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
import com.norlerio.enterprise.net.obj.MyAssistantList;
import com.norlerio.enterprise.ui.adapter.MyAssistantListAdapter;
import com.norlerio.enterprise.ui.view.CustomRefreshLayout;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

public class MyAssistantListActivity extends BaseActivity {

    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
        } else {
            context.startActivity(new Intent(context, MyAssistantListActivity.class));
        }
    }

    private CustomRefreshLayout v_refreshLayout;
    private NorlerioRecyclerView v_list;
    private StatusLayout v_statusLayout;
    private TitleBar v_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_assistant_list);
        initView();
        initData();
    }

    private void initView() {
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        v_list = findViewById(R.id.v_list);
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_title = findViewById(R.id.v_title);
    }

    private MyAssistantListAdapter listAdapter;

    private void initData() {
        v_title.showBackButton();
        v_title.showAddMenu();
        v_title.setOnAdd(new NoDoubleClickListener(view -> AssistantAddAndEditActivity.startThis(MyAssistantListActivity.this, "")));
        // Adds this screen's adapter to the list's adapter. The field keeps it so the observer can
        // replace its data.
        v_list.getAdapter().addAdapter(listAdapter = new MyAssistantListAdapter(this));
        netData.bindErrorView(this, v_statusLayout);
        netData.bindSmartRefreshLayout(this, v_refreshLayout);
        netData.observe(this, data -> {
            // A null response, a null list and an empty list all take the status 1 branch, which
            // leaves the adapter holding its previous data.
            if (data != null && data.getData() != null && data.getData().size() != 0) {
                listAdapter.setData(data.getData());
                listAdapter.notifyDataSetChanged();
            } else {
                v_statusLayout.setStatus(1);
            }
        });
    }

    private NetData<MyAssistantList> netData = new NetData<MyAssistantList>() {
        @Override
        protected Call<ResponseBase<MyAssistantList>> onRequestCreate() {
            // The user id is read when each request is created.
            return API.create(User.class).myAssistantList(UserHelper.getUserId());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        netData.request();
    }
}

/*
 * Shows the logged-in user's bank cards in a refreshable list, followed by a footer adapter that
 * receives the card count. One NetData object fetches the list by user id. Its first request is
 * fired from the instance initializer, before onCreate. Its observer, registered in initData,
 * fills both adapters. An event-bus subscription repeats the same request whenever a bank list
 * item change event is posted, so changes made elsewhere reload this screen.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnMyBankListItemChangedEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.MyBankListResp;
import com.norlerio.enterprise.ui.adapter.MyBankListAdapter;
import com.norlerio.enterprise.ui.adapter.MyBankListAdapter_end;
import com.norlerio.enterprise.ui.view.CustomRefreshLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.Collections;

/**
 * 我的银行卡
 */

public class MyBankCardListActivity extends BaseActivity {

    /**
     * Login gate: without a session only LoginActivity is opened, and this code does not start
     * this screen afterwards.
     */
    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
        } else {
            context.startActivity(new Intent(context, MyBankCardListActivity.class));
        }
    }

    private TitleBar v_title;
    private CustomRefreshLayout v_refreshLayout;
    private NorlerioRecyclerView v_list;

    private MyBankListAdapter listAdapter;
    private MyBankListAdapter_end listAdapterEnd;

    /**
     * The user id is read inside onRequestCreate rather than held in a field, so each built
     * request uses the current value.
     */
    private NetData<MyBankListResp> netData = new NetData<MyBankListResp>() {
        @Override
        protected Call<ResponseBase<MyBankListResp>> onRequestCreate() {
            return API.create(Common.class)
                    .myBankList(UserHelper.getUserId());
        }
    };

    {
        // Start loading as soon as the activity is constructed
        netData.request();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_list);
        initView();
        initData();
    }

    private void initView() {
        v_title = findViewById(R.id.v_title);
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        v_list = findViewById(R.id.v_list);
    }

    private void initData() {
        v_title.showBackButton();
        listAdapter = new MyBankListAdapter(this);
        v_list.getAdapter().addAdapter(listAdapter);
        listAdapterEnd = new MyBankListAdapter_end();
        v_list.getAdapter().addAdapter(listAdapterEnd);

        // The observer below handles every response of netData, whether the request came from the
        // initializer, the refresh layout or the event subscription.
        netData.bindSmartRefreshLayout(this, v_refreshLayout);
        netData.observe(this, resp->{
            listAdapter.setData(resp.getContext_data());
            // The footer gets a one-element list holding the number of cards; for example, three
            // cards give the list [3].
            listAdapterEnd.setData(Collections.singletonList(resp.getContext_data().size()));
            listAdapter.notifyDataSetChanged();
            listAdapterEnd.notifyDataSetChanged();
        });

        // The subscriber is an anonymous object whose method carries Otto's @Subscribe. Each
        // posted OnMyBankListItemChangedEvent reissues the whole list request.
        EventBus.register(this, new Subscribe() {

            @com.squareup.otto.Subscribe
            public void onChanged(OnMyBankListItemChangedEvent ev) {
                netData.request();
            }
        });
    }
}

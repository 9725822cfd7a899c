/*
 * Lists the user's released reservations as tabs in a view pager, and lets the user create a new
 * one from the title bar. A NetPagingData source, refreshed during construction, delivers a model
 * whose top-level entries each become a MyReleasedReservationListPager. Each pager gets its
 * adapter from one shared AdapterCreator. The activity sets v_statusLayout itself from the model
 * and from two error observers, and the layout's reload action refreshes the same source.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MyReleasedReservationListItem;
import com.norlerio.enterprise.ui.adapter.MyReleasedReservationListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.MyReleasedReservationListPager;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

/**
 * 我的预约
 */
public class MyReleasedReservationListActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyReleasedReservationListActivity.class));
    }

    private TitleBar v_title;
    private NorlerioViewPager v_viewPager;
    private TabLayout tabLayout;
    private StatusLayout v_statusLayout;

    private NetPagingData<MyReleasedReservationListItem> initNetData = new NetPagingData<MyReleasedReservationListItem>() {
        @Override
        protected Call<ResponsePaging<MyReleasedReservationListItem>> onRequestCreate(int pagingIndex, int pagingSize) {
            // Fixed "130" and empty-string arguments go with the user id. The two ints supplied by
            // NetPagingData are passed through unchanged as the last two arguments.
            return API.create(User.class).getMyReleasedReservationList(
                    UserHelper.getUserId(), "", "130", pagingIndex, pagingSize
            );
        }
    };
    private ViewPagerAdapter viewPagerAdapter;
    private final BaseListWithTabPager.AdapterCreator adapterCreator;

    {
        // Executes after initNetData is initialised, because field initializers and instance
        // blocks run in source order. The request therefore starts before onCreate.
        initNetData.setPagingSize(1);
        initNetData.refresh();
        // context and type_id are ignored. Each tab gets a new MyReleasedReservationListAdapter
        // built with the same "130" that is sent in the request.
        adapterCreator = (context, type_id) -> new MyReleasedReservationListAdapter("130");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_released_reservation_list);
        initView();
        initData();
    }

    private void initView() {
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_viewPager = findViewById(R.id.v_viewPager);
        v_title = findViewById(R.id.v_title);
        v_title.setTitle("我的预约");
        v_title.showBackButton();
        v_title.showAddMenu();
        // The add action opens ReleasedReservationActivity, passing an empty string as its second
        // argument.
        v_title.setOnAdd(new NoDoubleClickListener(view -> {
            ReleasedReservationActivity.startThis(MyReleasedReservationListActivity.this, "");
        }));
        tabLayout = findViewById(R.id.v_tabLayout);
    }

    private void initData() {
        viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(
                v_viewPager, tabLayout
        );
        initNetData.observe(this, model -> {
                    // Only getTopData() is checked for null. A null list adds no pagers, but the
                    // code still reaches the notify and status steps below.
                    if (model.getTopData() != null) {
                        for (PagingModelTopData data : model.getTopData()) {
                            viewPagerAdapter.addPager(
                                    new MyReleasedReservationListPager(getContext(), this, data.getType_id(),
                                            data.getInfo_type(), adapterCreator)
                            );
                        }
                    }
                    viewPagerAdapter.notifyDataSetChanged();
                    // Status 2 is used when at least one entry came back. A null or empty list
                    // gives status 1 with the no-data message.
                    if (model.getTopData() != null && model.getTopData().size() > 0) {
                        v_statusLayout.setStatus(2);
                    } else {
                        v_statusLayout.setStatus(1);
                        v_statusLayout.setStatusMessage("暂无数据");
                    }
                }

        );
        v_viewPager.setScrollable(true);
        // Retrying from the status layout refreshes the same source, so results arrive again at
        // the observers registered here.
        v_statusLayout.setOnReloadingRunner(() -> initNetData.refresh());
        // Errors reported in the data set status 1 with the server-supplied message. Network
        // failures set status 0 with a fixed message.
        initNetData.observeErrorFromData(this, (code, error) -> {
            v_statusLayout.setStatus(1);
            v_statusLayout.setStatusMessage(error);
        });
        initNetData.observeErrorFromNet(this, (resp) -> {
            v_statusLayout.setStatus(0);
            v_statusLayout.setStatusMessage("网络异常~");
        });
    }
}

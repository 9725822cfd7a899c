/*
 * Shows the logged-in user's payment orders as swipeable tabs. The paging source is refreshed
 * while the activity is being constructed. Once the views exist, its observer turns each top-level
 * entry of the returned model into an OrderPayListPager. One shared AdapterCreator gives every
 * pager a MyPayListAdapter, and load errors appear in the status layout bound to the same source.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.OrderPayListItem;
import com.norlerio.enterprise.ui.adapter.MyPayListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.OrderPayListPager;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

public class MyPayListActivity extends BaseActivity {

    /**
     * Users who are not logged in go to the login screen instead, so this entry point opens the
     * list only when a user id exists for the request.
     */
    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
        } else {
            context.startActivity(new Intent(context, MyPayListActivity.class));
        }
    }

    private TitleBar v_title;
    private NorlerioViewPager v_viewPager;
    private TabLayout v_tabLayout;

    private NetPagingData<OrderPayListItem> initNetData = new NetPagingData<OrderPayListItem>() {
        @Override
        protected Call<ResponsePaging<OrderPayListItem>> onRequestCreate(int tabIndex, int pagingIndex) {
            // The two ints from NetPagingData become the last two arguments of myPayList, after an
            // empty string and the user id, which is read again for every request.
            return API.create(Order.class).myPayList("", UserHelper.getUserId(), tabIndex, pagingIndex);

        }
    };
    private StatusLayout v_statusLayout;
    private final BaseListWithTabPager.AdapterCreator adapterCreator;
    {
        // Runs during construction, after the initNetData field initializer, because field
        // initializers and instance blocks execute in source order. The first request therefore
        // starts before onCreate and before initData registers its observer.
        initNetData.setPagingSize(1);
        initNetData.refresh();
        // Every type_id, "111" included, falls through to the same MyPayListAdapter.
        adapterCreator = (context, type_id) -> {
            switch (type_id) {
                case "111":
                default:
                    return new MyPayListAdapter(context);
            }
        };
    }
    private ViewPagerAdapter viewPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pay_list);
        initView();
        initData();
    }

    private void initView() {
        v_title = findViewById(R.id.v_title);
        v_viewPager = findViewById(R.id.v_viewPager);
        v_tabLayout = findViewById(R.id.v_tabLayout);
        // This id comes from the com.norlerio.shanrongzhilian R class, not this package's R.
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
    }

    private void initData() {
        v_title.showBackButton();
        viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, v_tabLayout);
        initNetData.observe(this, model -> {
            // A null model adds no pagers and skips notifyDataSetChanged.
            if (model==null) return;
            // Adds one pager per top-level entry, keyed by its type_id and info_type. For example,
            // three entries give three tabs and then a single notify.
            for (PagingModelTopData data : model.getTopData()) {
                viewPagerAdapter.addPager(
                        new OrderPayListPager(this,this, data.getType_id(), data.getInfo_type(),adapterCreator)
                );
            }
            viewPagerAdapter.notifyDataSetChanged();

        });
        initNetData.bindErrorView(this,v_statusLayout);
        v_viewPager.setScrollable(true);
    }
}

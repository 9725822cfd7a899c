/*
 * Shows the signed-in user's business-show listings as one tab per category that the server
 * returns. A paging request made when the activity object is built fetches the category list. When
 * its result arrives, initData adds one MyShowListPager per category to an adapter that is bound
 * to both the ViewPager and the TabLayout. It then switches the StatusLayout between content and a
 * message. Data-level and network-level errors each set their own status, and the status layout's
 * reload action calls refresh on the same request object.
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
import com.norlerio.enterprise.net.obj.MyEnquiryItem;
import com.norlerio.enterprise.ui.adapter.MyShowListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.MyShowListPager;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

/**
 * 商秀
 */
public class MyShowListActivity extends BaseActivity {

    private NorlerioViewPager v_viewPager;
    private TitleBar v_title;
    private StatusLayout v_statusLayout;
    private TabLayout tabLayout;
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * The request passes the current user id and the fixed "125" value. The pagers and the
     * adapters they create use the same "125" value.
     */
    private final NetPagingData<MyEnquiryItem> initNetData = new NetPagingData<MyEnquiryItem>() {
        @Override
        protected Call<ResponsePaging<MyEnquiryItem>> onRequestCreate(int page, int pagingSize) {
            return API.create(User.class).getMyShowList(UserHelper.getUserId(), "", "125", page, pagingSize);
        }
    };
    /**
     * Every pager gets a MyShowListAdapter with the same "125" argument, whatever manager or pager
     * id is passed in.
     */
    private final BaseListWithTabPager.AdapterCreator adapterCreator = (manager, pagerId) -> new MyShowListAdapter("125");

    /**
     * The paging size is set and refresh is started when the object is constructed, before
     * onCreate. initData later registers the observer, using this activity as its owner.
     */
    public MyShowListActivity() {
        initNetData.setPagingSize(1);
        initNetData.refresh();
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyShowListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_enquiry_list);
        initView();
        initData();
    }

    private void initView() {
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_viewPager = findViewById(R.id.v_viewPager);
        v_title = findViewById(R.id.v_title);
        v_title.setTitle("我的商秀");
        v_title.showBackButton();
        v_title.showAddMenu();
        v_title.setOnAdd(new NoDoubleClickListener(v -> ReleaseBusinessShowActivity_step1.startThis(this)));
        tabLayout = findViewById(R.id.v_tabLayout);
    }

    private void initData() {
        // Binding the pager to the tab layout comes first because the observer below adds pagers
        // through the returned adapter.
        viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, tabLayout);
        initNetData.observe(this, pagingModel -> {
            if (pagingModel.getTopData() != null) {
                // Each top-data entry supplies the type id and info type for one tab's pager.
                for (PagingModelTopData topDatum : pagingModel.getTopData()) {
                    viewPagerAdapter.addPager(new MyShowListPager(getContext(),
                            MyShowListActivity.this,
                            topDatum.getType_id(),
                            topDatum.getInfo_type(),
                            adapterCreator
                    ));
                }
            }
            // The adapter is notified even when no pagers were added, so the pager always reflects
            // the current list.
            viewPagerAdapter.notifyDataSetChanged();
            // A non-empty top-data list sets status 2. A null or empty list sets status 1 with a
            // fixed text.
            if (pagingModel.getTopData() != null && pagingModel.getTopData().size() > 0) {
                v_statusLayout.setStatus(2);
            } else {
                v_statusLayout.setStatus(1);
                v_statusLayout.setStatusMessage("暂无数据");
            }
        });
        v_viewPager.setScrollable(true);

        // Reloading from the status layout calls refresh on the same request object, so a
        // successful retry goes through the same observer and adds pagers again.
        v_statusLayout.setOnReloadingRunner(initNetData::refresh);
        initNetData.observeErrorFromData(this, (code, message) -> {
            v_statusLayout.setStatus(1);
            v_statusLayout.setStatusMessage(message);
        });
        initNetData.observeErrorFromNet(this, e -> {
            v_statusLayout.setStatus(0);
            v_statusLayout.setStatusMessage("网络异常~");
        });
    }
}

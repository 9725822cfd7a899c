/*
 * Shows the user's enquiries as tabs, one pager per category the server returns. initNetData asks
 * for a single item only to obtain the response's top data. Each PagingModelTopData entry becomes
 * a MyEnquiryListPager added to a ViewPagerAdapter bound to the tab layout. The request starts in
 * an instance initializer before onCreate, and its observers are attached later in initData.
 * v_statusLayout shows an empty or network-error message, and its reload action repeats the
 * request.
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
import com.norlerio.enterprise.ui.adapter.MyEnquiryListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.MyEnquiryListPager;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

/*****************************************************
 *
 * @Description: [ 我的询盘列表 ]
 *
 *****************************************************/
public class MyEnquiryListActivity extends BaseActivity {
    private StatusLayout v_statusLayout;
    private NorlerioViewPager v_viewPager;
    private TitleBar v_title;

    /**
     * The arguments "" and "111" are fixed for every request. The same "111" is given to each
     * tab's list adapter through adapterCreator.
     */
    private NetPagingData<MyEnquiryItem> initNetData = new NetPagingData<MyEnquiryItem>() {
        @Override
        protected Call<ResponsePaging<MyEnquiryItem>> onRequestCreate(int page, int pageSize) {
            return API.create(User.class).getMyEnquiryList(
                    UserHelper.getUserId(), "", "111", page, pageSize);
        }
    };

    private TabLayout tabLayout;

    /**
     * No login check is made here, unlike startThis on the other screens; the request uses
     * whatever UserHelper.getUserId() returns.
     */
    public static void startActivity(Context context) {

        context.startActivity(new Intent(context, MyEnquiryListActivity.class));
    }

    {
        // A page size of 1 keeps the request small, since only the top data is used. This block
        // must stay below the initNetData declaration because initializers run in textual order.
        // It runs during construction, so refresh is called before onCreate.
        initNetData.setPagingSize(1);
        initNetData.refresh();
    }

    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_enquiry_list);

        initView();
        initData();
    }

    private void initView() {
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_viewPager = findViewById(R.id.v_viewPager);
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        v_title.showAddMenu();
        // Opens CreateMyEnquiryActivity with an empty id string.
        v_title.setOnAdd(new NoDoubleClickListener(v -> {
            CreateMyEnquiryActivity.startThis(this, "");
        }));
        tabLayout = findViewById(R.id.v_tabLayout);
    }

    /**
     * Both context and type are ignored, so every tab gets a MyEnquiryListAdapter built with
     * "111". Tabs differ only by the type id and info type passed to each pager.
     */
    private final BaseListWithTabPager.AdapterCreator adapterCreator = (context, type) -> new MyEnquiryListAdapter("111");

    private void initData() {

        viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, tabLayout);
        // Each delivered model appends one pager per top-data entry. Null top data adds nothing
        // and falls through to the empty message. Example: three entries give three tabs and
        // status 2, while an empty list gives status 1 with 暂无数据.
        initNetData.observe(this, model -> {

            if (model.getTopData() != null) {
                for (PagingModelTopData data : model.getTopData()) {
                    viewPagerAdapter.addPager(new MyEnquiryListPager(getContext(), this, data.getType_id(), data.getInfo_type(), adapterCreator));
                }
            }
            viewPagerAdapter.notifyDataSetChanged();
            if (model.getTopData() != null && model.getTopData().size() > 0) {
                v_statusLayout.setStatus(2);
            } else {
                v_statusLayout.setStatus(1);
                v_statusLayout.setStatusMessage("暂无数据");
            }
        });
        v_viewPager.setScrollable(true);
        // Reloading from the status view calls refresh again, and the result comes back through
        // the observer above.
        v_statusLayout.setOnReloadingRunner(initNetData::refresh);

        // Errors reported by the server show the server's own message with status 1.
        initNetData.observeErrorFromData(this, (code, message) -> {
            v_statusLayout.setStatus(1);
            v_statusLayout.setStatusMessage(message);
        });
        // Transport failures show a fixed network message with status 0.
        initNetData.observeErrorFromNet(this, error -> {
            v_statusLayout.setStatus(0);
            v_statusLayout.setStatusMessage("网络异常~");
        });

    }


}

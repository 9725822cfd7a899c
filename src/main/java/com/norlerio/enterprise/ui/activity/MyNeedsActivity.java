/*
 * Shows the user's published needs as tabs, one NeedsListPager per category in the server's top
 * data. initNetData requests a single item just to obtain that top data. The observer adds pagers
 * to a ViewPagerAdapter bound to the tab layout, then sets v_statusLayout to content or an empty
 * message. The first request is made during construction, before onCreate. Reloads, server errors
 * and network errors all go through the same NetPagingData.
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
import com.norlerio.enterprise.net.obj.NeedsItem;
import com.norlerio.enterprise.ui.adapter.NeedsListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.NeedsListPager;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

/*****************************************************
 *
 * @Description: [ 我的需求列表 ]
 *
 *****************************************************/
public class MyNeedsActivity extends BaseActivity {

    private TitleBar v_title;
    private StatusLayout v_statusLayout;
    private NorlerioViewPager v_viewPager;
    private TabLayout tabLayout;

    /**
     * The arguments "" and "121" are fixed for every request. "121" is also what adapterCreator
     * passes to each tab's NeedsListAdapter.
     */
    private NetPagingData<NeedsItem> initNetData = new NetPagingData<NeedsItem>() {
        @Override
        protected Call<ResponsePaging<NeedsItem>> onRequestCreate(int page, int pageSize) {
            return API.create(User.class).getNeedsList(
                    UserHelper.getUserId(), "", "121", page, pageSize);
        }
    };

    {
        // The page size is 1 because only the top data is used, not the items. This block must
        // follow the field declaration, since initializers run in textual order.
        initNetData.setPagingSize(1);
        initNetData.refresh();
    }

    private ViewPagerAdapter viewPagerAdapter;

    /**
     * Same as startThis(context, false), so no new-task flag is set.
     */
    public static void startThis(Context context) {
        startThis(context, false);
    }

    /**
     * A missing login sends the user to LoginActivity and nothing else is started. isNewTop adds
     * FLAG_ACTIVITY_NEW_TASK, which Android needs when the given context is not an activity.
     */
    public static void startThis(Context context, boolean isNewTop) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        Intent intent = new Intent(context, MyNeedsActivity.class);
        if (isNewTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_needs);

        initView();
        initData();
    }

    private void initView() {
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_viewPager = findViewById(R.id.v_viewPager);
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        v_title.showAddMenu();
        // Opens EnterpriseNeedsActivity with an empty id string.
        v_title.setOnAdd(new NoDoubleClickListener(v -> {
            EnterpriseNeedsActivity.startThis(this, "");
        }));
        tabLayout = findViewById(R.id.v_tabLayout);
    }

    /**
     * context and type are ignored, so tabs differ only by the type id and info type each
     * NeedsListPager receives.
     */
    private final BaseListWithTabPager.AdapterCreator adapterCreator = (context, type) -> new NeedsListAdapter("121");

    private void initData() {

        viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, tabLayout);
        // The unbraced if guards only the for loop; notifyDataSetChanged and the status check run
        // for every model. Example: two top-data entries add two pagers and set status 2. Null or
        // empty top data sets status 1 with 暂无数据.
        initNetData.observe(this, model -> {

            if (model.getTopData() != null)
            for (PagingModelTopData data : model.getTopData()) {
                viewPagerAdapter.addPager(new NeedsListPager(getContext(), this, data.getType_id(), data.getInfo_type(), adapterCreator));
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
        // Reloading repeats the size-1 request, and its result comes back through the observer
        // above.
        v_statusLayout.setOnReloadingRunner(initNetData::refresh);

        // Errors reported by the server show the server's message with status 1.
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

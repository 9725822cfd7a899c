/*
 * Builds the tabbed message screen. At construction it requests the user's message list with a
 * page size of 1, and each top-data entry in the response becomes a MessageListPager tab. The tab
 * list comes from the response's top data rather than from its message items. The StatusLayout
 * shows whether tabs arrived, the server error message, or a network failure, and its reload
 * action repeats the same request.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Message;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModel;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MessageItem;
import com.norlerio.enterprise.ui.adapter.MessageListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.MessageListPager;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

public class MessageFragment extends BaseFragment {

    private TabLayout v_tabLayout;
    private NorlerioViewPager v_viewPager;
    private StatusLayout v_statusLayout;
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * Each call builds the request with the current user id, an empty second filter and the paging
     * values supplied by NetPagingData.
     */
    private NetPagingData<MessageItem> initNetData = new NetPagingData<MessageItem>() {
        @Override
        protected Call<ResponsePaging<MessageItem>> onRequestCreate(int pageIndex, int pageSize) {
            return API.create(Message.class).myMessageList(
                    UserHelper.getUserId(), "", pageIndex, pageSize);
        }
    };

    public MessageFragment() {
        // A page size of 1 keeps the first response small, because only its top data is used here.
        // The refresh starts before any view exists, and the observers attach later in onCreate.
        initNetData.setPagingSize(1);
        initNetData.refresh();
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_message);
        // Views must be bound before initData, because the adapter is built from the pager and tab
        // layout found here.
        initView();
        initData();
    }

    private void initView() {
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_viewPager = findViewById(R.id.v_viewPager);
        v_tabLayout = findViewById(R.id.v_tabLayout);
    }

    private void initData() {
        viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, v_tabLayout);
        initNetData.observe(this, (PagingModel<MessageItem> model) -> {
            if (model.getTopData() != null) {
                for (PagingModelTopData topData : model.getTopData()) {
                    // Each tab gets its type id and info type from its top-data entry, and all
                    // tabs share the same adapterCreator.
                    viewPagerAdapter.addPager(new MessageListPager(getContext(), this, topData.getType_id(), topData.getInfo_type(), adapterCreator));
                }
            }
            // The adapter is notified once, after all tabs for this result have been added.
            viewPagerAdapter.notifyDataSetChanged();
            // Status 2 is used when at least one tab arrived. An empty or null top-data list uses
            // status 1 with a "no data" message.
            if ((model.getTopData() != null && model.getTopData().size() > 0)) {
                this.v_statusLayout.setStatus(2);
            } else {
                this.v_statusLayout.setStatus(1);
                this.v_statusLayout.setStatusMessage("暂无数据");
            }
        });

        v_viewPager.setScrollable(true);
        // Reload re-runs the same refresh, and the result comes back through the observer above.
        v_statusLayout.setOnReloadingRunner(() -> initNetData.refresh());

        initNetData.observeErrorFromData(this, (code, msg) -> {
            // A data error shows the server's own message under status 1.
            this.v_statusLayout.setStatus(1);
            this.v_statusLayout.setStatusMessage(msg);
        });
        initNetData.observeErrorFromNet(this, e -> {
            // A network failure uses status 0 with a fixed network-error message instead of the
            // exception text.
            this.v_statusLayout.setStatus(0);
            this.v_statusLayout.setStatusMessage("网络异常~");


        });
    }


    /**
     * Although declared last, this field is assigned during construction, so it is already set
     * when onCreate passes it to each pager. Each pager's items are wrapped in a
     * MessageListAdapter.
     */
    private final BaseListWithTabPager.AdapterCreator adapterCreator = (context, items) -> new MessageListAdapter(items);
}

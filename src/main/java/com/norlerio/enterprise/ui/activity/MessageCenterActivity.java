/*
 * Shows the message center as tabbed pages, sending signed-out callers to login instead. A paging
 * request for the user's messages starts when the instance is built and feeds a first page
 * labelled for all messages. Its callback rebuilds the pager with one MessageListPager per type
 * entry returned.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Message;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MessageItem;
import com.norlerio.enterprise.ui.adapter.MessageListAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListPager;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.MessageListPager;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

public class MessageCenterActivity extends BaseActivity {

    public static void startThis(Context context) {
        startThis(context, false);
    }

    /**
     * Without a login only the login screen opens; NEW_TASK is set only when isStartByNotify is
     * true.
     */
    public static void startThis(Context context, boolean isStartByNotify) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        Intent intent = new Intent(context, MessageCenterActivity.class);
        if (isStartByNotify) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private TitleBar v_title;

    private NorlerioViewPager v_viewPager;

    private ViewPagerAdapter viewPagerAdapter;

    private TabLayout v_tabLayout;

    /**
     * Builds each page request from the user id, an empty second argument and the page number and
     * size handed in by the paging object.
     */
    private NetPagingData<MessageItem> initNetData = new NetPagingData<MessageItem>() {
        @Override
        protected Call<ResponsePaging<MessageItem>> onRequestCreate(int currentPage, int currentPageCount) {
            return API.create(Message.class).myMessageList(UserHelper.getUserId(),"",currentPage,currentPageCount);
        }
    };

    {
        // Runs in the instance initializer, before onCreate, so the first request starts before
        // any view exists; the paging size is set first so that refresh uses it.
        initNetData.setPagingSize(1);
        initNetData.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_center);

        initView();
        initData();
    }


    private void initView() {
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();

        v_viewPager = findViewById(R.id.v_viewPager);
        v_tabLayout = findViewById(R.id.v_tabLayout);
    }

    private void initData() {

        // One creator is shared by the first page and every type page, each wrapping its data in a
        // MessageListAdapter.
        final BaseListWithTabPager.AdapterCreator adapterCreator = (context, obj) ->
                new MessageListAdapter(obj);

        viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, v_tabLayout);

        viewPagerAdapter.addPager(BaseListPager.DEFAULT(this, this,
                null, "全部", adapterCreator, initNetData, list -> {

                    // All pagers, the first one included, are removed, then one pager per returned
                    // entry is added from its type id and info type, and the adapter is notified
                    // once at the end.
                    viewPagerAdapter.removeAllPager();

                    for (PagingModelTopData obj : list) {
                        viewPagerAdapter.addPager(new MessageListPager(getThisActivity(),
                                getThisActivity(),
                                obj.getType_id(),
                                obj.getInfo_type(),
                                adapterCreator));
                    }
                    viewPagerAdapter.notifyDataSetChanged();
                }));

        viewPagerAdapter.notifyDataSetChanged();
        // Swipe paging between tabs is switched on after the first pager is in place.
        v_viewPager.setScrollable(true);
    }
}

/*
 * Shows the user's dock records in tabs, one pager per category. The initial NetPagingData request
 * uses page size 1 and is read only for its top data. Each top entry becomes a MyDockListPager,
 * which is given the category id and name and the shared adapter factory. The view pager is bound
 * to the tab layout, so each added pager appears as a tab.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.DockDetail;
import com.norlerio.enterprise.ui.adapter.DockListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.MyDockListPager;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

public class MyDockActivity extends BaseActivity {


  private TitleBar v_title;
  private NorlerioViewPager v_viewPager;
  private ViewPagerAdapter viewPagerAdapter;
  private TabLayout v_tabLayout;
  private StatusLayout v_statusLayout;
  /**
   * The first argument to myDockList is empty here; only the top categories of this response are
   * used.
   */
  private NetPagingData<DockDetail> initNetData = new NetPagingData<DockDetail>() {
    @Override
    protected Call<ResponsePaging<DockDetail>> onRequestCreate(int page, int pageSize) {
      return API.create(User.class).myDockList("", UserHelper.getUserId(), page, pageSize);
    }
  };

  {
    initNetData.setPagingSize(1);
    initNetData.refresh();
  }

  /**
   * Shared by every pager so each category list builds a DockListAdapter for its own data.
   */
  private final BaseListWithTabPager.AdapterCreator adapterCreator = (context, data) -> new DockListAdapter(context, data);

  /**
   * Logged-out users are sent to login and this screen is not opened.
   */
  public static void startThis(Context c) {
    if (!UserHelper.hasLogin()) {
      LoginActivity.startThis(c);
      return;
    }
    c.startActivity(new Intent(c, MyDockActivity.class));
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_dock);

    initView();
    initData();
  }

  private void initView() {
    //标题
    v_title = findViewById(R.id.v_title);
    v_viewPager = findViewById(R.id.v_viewPager);
    v_tabLayout = findViewById(R.id.v_tabLayout);
    v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
  }

  private void initData() {
    v_title.showBackButton();

    viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, v_tabLayout);
    // Null results are ignored. Each non-null result appends one pager per top entry without
    // removing existing ones, then notifies the adapter so the tabs pick up the new pages.
    initNetData.observe(this, resultData -> {
      if (resultData == null) {
        return;
      }
      for (PagingModelTopData topData : resultData.getTopData()) {
        viewPagerAdapter.addPager(new MyDockListPager(this, this, topData.getType_id(), topData.getInfo_type(), adapterCreator));
      }
      viewPagerAdapter.notifyDataSetChanged();
    });
    // Request errors are shown in the status layout.
    initNetData.bindErrorView(this, v_statusLayout);


    v_viewPager.setScrollable(true);
  }
}

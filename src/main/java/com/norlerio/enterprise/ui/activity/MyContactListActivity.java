/*
 * Shows the signed-in user's contact list for one project, with a side letter index, job tabs, a
 * project (source) selector popup and a live search over the loaded list. Two NetData requests
 * share the projectId and jobId fields: netData fetches the whole list in one page, while tabData
 * fetches page size 1 only to get the job entries for the tabs and the top entries for the
 * selector. The selector and the tab lambda change those fields and call request() again, and the
 * observers registered in initData rebuild the tabs, list and status view. Search filters the
 * already loaded list rather than calling the server.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.norlerio.android.framework.Acceptor;
import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.PagingModel;
import com.norlerio.enterprise.net.core.PagingModelJobData;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.MyContactListItem;
import com.norlerio.enterprise.ui.adapter.MyContactListAdapter;
import com.norlerio.enterprise.ui.adapter.MyContactListSearchResultAdapter;
import com.norlerio.enterprise.ui.dialog.MyContactListSourceSelector;
import com.norlerio.enterprise.ui.view.CustomRefreshLayout;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBarWithSearch;
import com.norlerio.enterprise.utils.ContactListUtil;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Arrays;

public class MyContactListActivity extends BaseActivity {

   private static final boolean IS_USE_PINYIN_SORT = true; //添加拼音头

  private TitleBarWithSearch v_titleBar;
  private AppCompatTextView v_indexedList_display;
  private LinearLayout v_indexedList;
  private View v_companySelectorDivider;
  private AppCompatTextView tv_companyName;
  private View btn_companySelector;
  private StatusLayout v_statusLayout;
  private CustomRefreshLayout v_refreshLayout;
  private NorlerioRecyclerView v_content;
  private NorlerioRecyclerView v_searchResult;
  private TabLayout v_tabLayout;

  /**
   * Asks for page 1 with a page size of Integer.MAX_VALUE so the whole list arrives in one
   * response. projectId and jobId are read each time a call is created, so changing them and
   * calling request() refetches with the new filter.
   */
  private NetData<PagingModel<MyContactListItem>> netData = new NetData<PagingModel<MyContactListItem>>() {
    @Override
    protected Call<ResponseBase<PagingModel<MyContactListItem>>> onRequestCreate() {
      return API.create(User.class).myContactList(projectId, jobId,
          UserHelper.getUserId(), 1, Integer.MAX_VALUE);
    }
  };

  /**
   * Page size 1 is enough here: the observer reads only getJobData() and getTopData(), never the
   * items.
   */
  private NetData<PagingModel<MyContactListItem>> tabData = new NetData<PagingModel<MyContactListItem>>() {
    @Override
    protected Call<ResponseBase<PagingModel<MyContactListItem>>> onRequestCreate() {
      return API.create(User.class).myContactList(projectId, jobId,
          UserHelper.getUserId(), 1, 1);
    }
  };

  /**
   * An empty projectId means no project is chosen yet; the tabData observer then takes the first
   * top entry. An empty jobId means the "全部" tab, with no job filter.
   */
  private String projectId;
  private String jobId;

  private MyContactListSourceSelector sourceSelector;
  private MyContactListAdapter listAdapter = new MyContactListAdapter(getLifecycle());
  private ContactListUtil.IndexedListHelper<MyContactListItem> initIndexedList;
  {
    netData.request();
    tabData.request();
    projectId = "";
    jobId = "";
  }

  private MyContactListSearchResultAdapter searchResultAdapter = new MyContactListSearchResultAdapter();

  /**
   * Sends logged-out users to the login screen instead of opening this one.
   */
  public static void startThis(Context c) {
    if (UserHelper.hasLogin()) {
      c.startActivity(new Intent(c, MyContactListActivity.class));
    } else {
      LoginActivity.startThis(c);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_contact_list);
    initView();
    initData();
  }

  private void initView() {
    v_tabLayout = findViewById(R.id.v_tabLayout);

    v_companySelectorDivider = findViewById(R.id.v_companySelectorDivider);

    v_searchResult = findViewById(R.id.v_searchResult);
    tv_companyName = findViewById(R.id.tv_companyName);

    v_indexedList_display = findViewById(R.id.v_indexedList_display);
    // This id is taken from a different package's R class than the other views.
    v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
    v_refreshLayout = findViewById(R.id.v_refreshLayout);
    v_content = findViewById(R.id.v_content);
    v_titleBar = findViewById(R.id.v_titleBar);
    v_indexedList = findViewById(R.id.v_indexedList);
    btn_companySelector = findViewById(R.id.btn_companySelector);

  }

  /**
   * Stays null until the tabData observer has built job tabs. Adding the first tab to an empty
   * TabLayout selects it, and with this still null that initial selection does not trigger a
   * reload.
   */
  private Acceptor<TabLayout.Tab> onTabSelectedListener;

  private void initData() {

    listAdapter.setNeedPinYinSort(IS_USE_PINYIN_SORT);

    // Switching source resets the job filter and removes all tabs. The tabData observer only
    // builds tabs when the count is 0, so clearing them here lets the next result rebuild them for
    // the new project.
    sourceSelector = new MyContactListSourceSelector(this, source -> {
      tv_companyName.setText(source.getInfo_type());
      projectId = source.getType_id();
      jobId = "";
      v_tabLayout.removeAllTabs();
      v_tabLayout.setVisibility(View.GONE);
      v_statusLayout.loading();
      netData.request();
      tabData.request();
    });
    // Both stay hidden until tabData reports top or job entries.
    btn_companySelector.setVisibility(View.GONE);
    v_tabLayout.setVisibility(View.GONE);

    v_searchResult.getAdapter().addAdapter(searchResultAdapter);
    initIndexedList = new ContactListUtil.IndexedListHelper<MyContactListItem>(v_content, v_indexedList, v_indexedList_display, listAdapter);
    // The adapter reports its index keys, which the helper shows in the side index bar.
    listAdapter.setIndexKeysAcceptor(keys -> initIndexedList.setData(Arrays.asList(keys)));

    // Search only runs once the selector button is visible, which happens only after top data with
    // at least one entry has arrived.
    v_titleBar.setOnSearchTextChangedAcceptor(currentSearchText -> {
      if (btn_companySelector.getVisibility() == View.VISIBLE) {
        requestSearchResult();
      }
    });

    v_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        if (onTabSelectedListener != null) {
          onTabSelectedListener.accept(tab);
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    v_content.setFastScrollEnable(true);
    v_content.getAdapter().addAdapter(listAdapter);

    v_refreshLayout.setEnableLoadMore(false);

    v_statusLayout.loading();
    netData.bindSmartRefreshLayout(this, v_refreshLayout);
    netData.bindErrorView(this, v_statusLayout);
    // Tab 0 is always "全部", and job tabs follow in server order, so tab position p maps to job
    // entry p-1. Fewer than 3 job entries use fixed mode; for example, 2 jobs give 3 fixed tabs,
    // and 3 or more scroll.
    tabData.observe(this, tabModel -> {
      Log.d("myContactList", "v_tabLayout.getTabCount()：" + v_tabLayout.getTabCount());
      if (v_tabLayout.getTabCount() == 0) {
        v_tabLayout.addTab(v_tabLayout.newTab().setText("全部"));

        if (tabModel.getJobData().size() == 0) {
          v_tabLayout.setVisibility(View.GONE);
        } else {
          if (tabModel.getJobData().size() < 3) {
            v_tabLayout.setTabMode(TabLayout.MODE_FIXED);
          } else {
            v_tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
          }
          for (PagingModelJobData jobData : tabModel.getJobData()) {
            v_tabLayout.addTab(v_tabLayout.newTab().setText(jobData.getInfo_name()));
          }
          onTabSelectedListener = (tab -> {
            if (tab.getPosition() == 0) {
              jobId = "";
            } else {
              // Example: selecting the tab at position 2 sets jobId from job entry 1.
              jobId = tabModel.getJobData().get(tab.getPosition() - 1).getJob_id();
            }
            v_statusLayout.loading();
            netData.request();
          });
          v_tabLayout.setVisibility(View.VISIBLE);
        }
      } else {
        v_tabLayout.setVisibility(View.VISIBLE);
      }


      // The first top entry becomes the default project only when none is chosen yet. The full top
      // list always refreshes the selector.
      if (tabModel.getTopData().size() > 0) {
        if (StringUtils.isEmpty(projectId)) {
          PagingModelTopData pagingModelTopData = tabModel.getTopData().get(0);
          tv_companyName.setText(pagingModelTopData.getInfo_type());
          projectId = pagingModelTopData.getType_id();
        }
        sourceSelector.setData(tabModel.getTopData());
        v_companySelectorDivider.setVisibility(View.VISIBLE);
        btn_companySelector.setVisibility(View.VISIBLE);
      } else {
        v_companySelectorDivider.setVisibility(View.GONE);
        btn_companySelector.setVisibility(View.GONE);
      }
    });


    // Status 1 is set for the empty cases and 2 when list items are shown. When search text is
    // present, the search is rerun over the freshly loaded list instead of showing it.
    netData.observe(this, resultData -> {
      listAdapter.setData(resultData.getInfo());

      if (resultData.getTopData().size() > 0 && !StringUtils.isEmpty(v_titleBar.getCurrentSearchText())) {
        requestSearchResult();
      }
      if (resultData.getTopData().size() == 0) {
        btn_companySelector.setVisibility(View.GONE);
        v_statusLayout.setNoDataMessage("暂无数据");
        v_statusLayout.setStatus(1);
      } else {
        v_statusLayout.setNoDataMessage("暂无数据");
        if (StringUtils.isEmpty(v_titleBar.getCurrentSearchText())) {
          if (resultData.getInfo().size() == 0) {
            v_statusLayout.setStatus(1);
          } else {
            v_statusLayout.setStatus(2);
          }
        } else {
          requestSearchResult();
        }
      }

      // Returns to the top after every load, including after a tab or source change.
      v_content.getLayoutManager().scrollToPosition(0);
    });

    // The popup is built on the first click and reused afterwards. Its show and dismiss callbacks
    // keep the button's selected state in step with the popup.
    btn_companySelector.setOnClickListener(new NoDoubleClickListener(new View.OnClickListener() {
      private BasePopupView popupView = null;

      @Override
      public void onClick(View v) {
        if (popupView == null) {
          popupView = new XPopup.Builder(getContext())
              .atView(v)
              .setPopupCallback(new SimpleCallback() {
                @Override
                public void onDismiss() {
                  v.setSelected(false);
                  super.onDismiss();
                }

                @Override
                public void onShow() {
                  v.setSelected(true);
                  super.onShow();
                }
              })
              .asCustom(sourceSelector);
        }
        v.setSelected(true);
        popupView.show();
      }
    }, 600));

  }

  /**
   * Filters the loaded list adapter by the current search text. The callback then switches between
   * the indexed list and the result list. Pull-to-refresh is turned off while results are shown,
   * and empty text restores the full list with status 2.
   */
  private void requestSearchResult() {
    searchResultAdapter.setData(listAdapter, v_titleBar.getCurrentSearchText(),
        () -> {
          if (StringUtils.isEmpty(v_titleBar.getCurrentSearchText())) {

            v_indexedList.setVisibility(View.VISIBLE);
            v_content.setVisibility(View.VISIBLE);
            v_refreshLayout.setEnableRefresh(true);
            v_searchResult.setVisibility(View.GONE);
            v_statusLayout.setStatus(2);

          } else {

            v_indexedList.setVisibility(View.GONE);
            v_content.setVisibility(View.GONE);
            v_refreshLayout.setEnableRefresh(false);
            v_searchResult.setVisibility(View.VISIBLE);
            // With no matches, status 1 is shown whether or not the underlying list is empty.
            if (searchResultAdapter.getItemCount() > 0) {
              v_statusLayout.setStatus(2);
              v_searchResult.getLayoutManager().scrollToPosition(0);
            } else if (listAdapter.getItemCount() == 0) {
              v_statusLayout.setStatus(1);
            } else {
              v_statusLayout.setStatus(1);
            }
          }
        }
    );
  }

}

/*
 * Builds the user's collection screen as tabs. A paged request with a page size of one is fired
 * from the instance initializer, and the observer uses only the top data of its response. Each
 * top-data entry becomes one CollectionListPager tab. Every pager receives the shared
 * adapterCreator, which maps that tab's info type string to the list adapter that renders and
 * opens that kind of collected item. Request errors are shown through the status layout bound in
 * initData.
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
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.adapter.CollectionModeAdapter;
import com.norlerio.enterprise.ui.adapter.CompanyNeedsListAdapter;
import com.norlerio.enterprise.ui.adapter.EnquiryListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeActivityListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeNewsListAdapter;
import com.norlerio.enterprise.ui.adapter.HomePolicyListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeStudySpaceListAdapter;
import com.norlerio.enterprise.ui.adapter.ProjectDeclaraListAdapter;
import com.norlerio.enterprise.ui.adapter.ScientificProjectListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.CollectionListPager;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

public class MyCollectionActivity extends BaseActivity {

   private TitleBar v_title;
   private NorlerioViewPager v_viewPager;
   private TabLayout v_tabLayout;
   private StatusLayout v_statusLayout;

   /**
    * Only page and pageSize vary between calls. The user id is read each time the request is
    * built.
    */
   private NetPagingData<ContextDataInfo> initNetData = new NetPagingData<ContextDataInfo>() {
      @Override
      protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int page, int pageSize) {
         return API.create(User.class).myCollectionList("", UserHelper.getUserId(), page, pageSize);
      }
   };

   /**
    * Dispatch from info type to adapter. Some types get a dedicated adapter directly. The rest use
    * CollectionModeAdapter, which gets an extra-text formatter borrowed from a home list adapter
    * and a click action that opens the matching detail screen with the item's data id. For
    * example, "108" formats with HomeActivityListAdapter::setExtraText and opens
    * ActivityDetailActivity.
    */
   private final BaseListWithTabPager.AdapterCreator adapterCreator = (context, infoType) -> {
      switch (infoType) {
         case "111":
            return new EnquiryListAdapter(context);
         case "112":
            return new CollectionModeAdapter(context, infoType, HomeNewsListAdapter::setExtraText,
                  (ctx, info) -> NewsDetailActivity.startThis(context, info.getData_id(), "112"));
         case "110":
            // Opens the detail screen with the "120" argument, the same one that case "120"
            // passes.
            return new CollectionModeAdapter(context, infoType, HomeStudySpaceListAdapter::setExtraText,
                  (ctx, info) -> NewsDetailActivity.startThis(context, info.getData_id(), "120"));
         case "115":
            return new ScientificProjectListAdapter(context);
         case "108":
            return new CollectionModeAdapter(context, infoType, HomeActivityListAdapter::setExtraText,
                  (ctx, info) -> ActivityDetailActivity.startThis(context, info.getData_id()));
         // Both types share CompanyNeedsListAdapter, which is passed the type itself.
         case "119":
         case "121":
            return new CompanyNeedsListAdapter(context, infoType);
         case "120":
            return new CollectionModeAdapter(context, infoType, HomePolicyListAdapter::setExtraText,
                  (ctx, info) -> NewsDetailActivity.startThis(context, info.getData_id(), "120"));
         case "125":
            return new CollectionModeAdapter(context, infoType, HomeNewsListAdapter::setExtraText,
                  (ctx, info) -> BusinessShowActivity.startThis(context, info.getData_id()));
         case "118":
            return new ProjectDeclaraListAdapter(context);
         // Any type not listed above gets the same formatter and click action as "112".
         default:
            return new CollectionModeAdapter(context, infoType, HomeNewsListAdapter::setExtraText,
                  (ctx, info) -> NewsDetailActivity.startThis(context, info.getData_id(), "112"));
      }
   };

   private ViewPagerAdapter viewPagerAdapter;

   public static void startThis(Context context) {
      if (!UserHelper.hasLogin()) {
         LoginActivity.startThis(context);
      } else {
         context.startActivity(new Intent(context, MyCollectionActivity.class));
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_my_collection);
      initView();
      initData();
   }

   private void initView() {
      v_title = findViewById(R.id.v_title);
      v_viewPager = findViewById(R.id.v_viewPager);
      v_tabLayout = findViewById(R.id.v_tabLayout);
      // The status layout id comes from a different package's R class than the other three views.
      v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
   }

   private void initData() {
      v_title.showBackButton();
      viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, v_tabLayout);
      initNetData.observe(this, data -> {
         // A null result leaves the pager without tabs.
         if (data == null) {
            return;
         }
         // Adds one tab per top-data entry, in response order, each built from that entry's type
         // id and info type.
         for (PagingModelTopData topData : data.getTopData()) {
            viewPagerAdapter.addPager(new CollectionListPager(this, this, topData.getType_id(), topData.getInfo_type(), adapterCreator));
         }
         // A single notify after the loop covers all the pagers just added.
         viewPagerAdapter.notifyDataSetChanged();
      });
      initNetData.bindErrorView(this, v_statusLayout);

      // Enables swiping between pages in addition to tapping the tabs.
      v_viewPager.setScrollable(true);

   }

   {
      // Runs at construction, before onCreate, so the request starts before any view exists. The
      // observer registered later in initData handles the result.
      initNetData.setPagingSize(1);
      initNetData.refresh();
   }
}

/*
 * Shows the signed-in user's reviews in tabs, starting with a single "全部" (All) tab fed by
 * initNetData. When that tab's callback hands back a list of PagingModelTopData entries, the
 * pagers are cleared and one MyReviewListPager is added per entry, keyed by its type id and info
 * type. Every tab builds its list adapter through adapterCreator, so all tabs show
 * ReviewListAdapter rows.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnReviewListChangedEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ReviewDetail;
import com.norlerio.enterprise.ui.adapter.ReviewListAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListPager;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.MyReviewListPager;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

public class MyReviewListActivity extends BaseActivity {

	//view
	private TitleBar v_title;
	private NorlerioViewPager v_viewPager;
	private TabLayout v_tabLayout;

	//data
	private ViewPagerAdapter viewPagerAdapter;
	/**
	 * Data source for the first tab; its page size is set to 1 and refresh is called in the
	 * constructor, before onCreate hands it to the pager.
	 */
	private NetPagingData<ReviewDetail> initNetData = new NetPagingData<ReviewDetail>() {
		@Override
		protected Call<ResponsePaging<ReviewDetail>> onRequestCreate(int pageNumber, int pageSize) {
			return API.create(User.class).myReviewList("", UserHelper.getUserId(),pageNumber, pageSize);
		}
	};
	public MyReviewListActivity() {
		initNetData.setPagingSize(1);
		initNetData.refresh();
	}

	//interface
	private final BaseListWithTabPager.AdapterCreator adapterCreator = (mContext, dataId) -> new ReviewListAdapter(mContext);

	public static void startThis(Context context){
		// A user who is not logged in goes to the login screen and this screen is not opened.
		if (!UserHelper.hasLogin()){
			LoginActivity.startThis(context);
			return;
		}
		Intent intent = new Intent(context, MyReviewListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_review_list);
		initView();
		initData();
	}

	private void initView() {
		v_title = findViewById(R.id.v_title);
		v_viewPager = findViewById(R.id.v_viewPager);
		v_tabLayout = findViewById(R.id.v_tabLayout);
	}

	private void initData() {
		v_title.showBackButton();

		// Ties the view pager to the tab layout, so the tabs follow the pagers added to
		// viewPagerAdapter.
		viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager,v_tabLayout);
		viewPagerAdapter.addPager(BaseListPager.DEFAULT(this, this,
				null, "全部", adapterCreator, initNetData,
				data -> {
						viewPagerAdapter.removeAllPager();
						for (PagingModelTopData topData:data) {
							viewPagerAdapter.addPager(new MyReviewListPager(this,this,
									topData.getType_id(),topData.getInfo_type(),
									adapterCreator
							));
						}
						viewPagerAdapter.notifyDataSetChanged();
		}));
		// Notifies once for the initial tab; the callback above notifies again after it rebuilds
		// the pagers.
		viewPagerAdapter.notifyDataSetChanged();
		v_viewPager.setScrollable(true);

		EventBus.register(this, new Subscribe() {
			void onEvent(OnReviewListChangedEvent event) {}
		});
	}
}

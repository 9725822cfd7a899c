/*
 * Shows the signed-in user's reservations as a paged list, filtered by the id passed in the
 * Intent. NetPagingData builds each page request, feeds the pages into MyReservationListAdapter,
 * and drives the refresh layout and the status layout for errors. The list refreshes on every
 * onResume and whenever a successful OnCancelSignUpEvent arrives from the detail screen. startThis
 * sends users who are not logged in to the login screen instead of opening the list.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnCancelSignUpEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MyReservationListItem;
import com.norlerio.enterprise.ui.adapter.MyReservationListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyReservationListActivity extends BaseActivity {

	//view
	private SmartRefreshLayout v_refreshLayout;
	private StatusLayout v_statusLayout;
	private NorlerioRecyclerView v_list;
	private TitleBar v_title;

	//data
	private static final String INTENT_ID = "data_id";
	private MyReservationListAdapter adapter;
	/**
	 * The request builder calls getIntent() only when a page is requested, not while the field is
	 * initialised; each page uses the current user id, the page number and size supplied by
	 * pagingData, and the filter id from the Intent.
	 */
	private NetPagingData<MyReservationListItem> pagingData = new NetPagingData<MyReservationListItem>() {
		@Override
		protected Call<ResponsePaging<MyReservationListItem>> onRequestCreate(int pageNumber, int pageSize) {
			return API.create(User.class).myReservationList(UserHelper.getUserId(),pageNumber, pageSize, getIntent().getStringExtra(INTENT_ID));
		}
	};
	public MyReservationListActivity() {
		// Runs after the field initialisers, so pagingData already exists, and the page size of 10
		// is set before the first refresh in onResume.
		pagingData.setPagingSize(10);
	}
	public static void startThis(Context context,String id){
		// A user who is not logged in goes to the login screen and the list is not opened, so the
		// caller has to start it again after login.
		if (!UserHelper.hasLogin()){
			LoginActivity.startThis(context);
		}else {
			Intent intent = new Intent(context, MyReservationListActivity.class);
			intent.putExtra(INTENT_ID, id);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reservation_list);
		initView();
		initData();
	}

	private void initView() {
		v_refreshLayout = findViewById(R.id.v_refreshLayout);
		v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
		v_list = findViewById(R.id.v_list);
		v_title = findViewById(R.id.v_title);
	}

	private void initData() {
		v_title.showBackButton();
		// The reservation adapter is added to the list's own adapter and kept in the adapter
		// field, which the observer below fills with each page.
		v_list.getAdapter().addAdapter(adapter = new MyReservationListAdapter(this));
		pagingData.bindErrorView(this, v_statusLayout);
		pagingData.bindSmartRefreshLayout(this, v_refreshLayout);
		pagingData.observe(this, adapter::insertPagingModelWithNotify);
		// Refreshes after the detail screen reports a successful cancel and closes itself.
		EventBus.register(this, new Subscribe() {
			@com.squareup.otto.Subscribe
			public void onCancelSignUpEvent(OnCancelSignUpEvent event) {
				if (event.isSuccess()){
					pagingData.refresh();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen refreshes the list, including the first onResume after
		// onCreate, so changes made elsewhere show up.
		pagingData.refresh();
	}
}

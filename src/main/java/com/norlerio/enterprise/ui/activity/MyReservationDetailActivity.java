/*
 * Shows one reservation sign-up: the header fields come from the list item passed in the launching
 * Intent, and the status, form rows, register date and bottom buttons come from a detail request.
 * The detail comes from a NetData whose request reads projectid and the item's service id, so the
 * Intent data must be read before the first request. That request runs from initData, again on
 * every onResume, and again when a successful OnUpdateSignUpEvent arrives. The cancel button opens
 * a confirm dialog whose confirm action sends a cancel request, posts OnCancelSignUpEvent and
 * closes the screen, while the edit link hands the item and the current rows to the modify screen.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnCancelSignUpEvent;
import com.norlerio.enterprise.event.OnUpdateSignUpEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.MyReservationDetail;
import com.norlerio.enterprise.net.obj.MyReservationListItem;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.SignUpDetailAdapter;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class MyReservationDetailActivity extends BaseActivity {

	/**
	 * Parcelable list item read from the INTENT_ID extra; when it is null the header stays blank,
	 * projectid stays unset and the edit link does nothing.
	 */
	private MyReservationListItem contextDataInfo;
	private static final String INTENT_ID = "signUpId";
	private static final String INTENT_URL = "imgurl";
	private RecyclerView recyclerView;
	/**
	 * Rows shown by signUpDetailAdapter; each detail response clears and refills this same list
	 * object, and it is also what the edit link sends to the modify screen, so it must be refilled
	 * in place rather than replaced.
	 */
	private List<Person.PersonMessage> datas;
	private NetData<MyReservationDetail> netData;
	private TitleBar titleBar;
	private TextView timeTv;
	private TextView titleTv;
	private TextView addressTv;
	private ImageView thumbIv;
	private TextView signTimeTv;
	private TextView statusTv;
	private TextView btn_pay;
	private View v_bottomBar;
	/**
	 * Set from the list item's data id in initData and read by both the detail request and
	 * cancel(); it stays null when there is no item, which makes cancel() return without sending
	 * anything.
	 */
	private String projectid;
	private ConfirmDialog cancelDialog;
	private TextView btn_submit;
	private SignUpDetailAdapter signUpDetailAdapter;
	private TextView tv_register_date;

	/**
	 * Writes the item and thumbnail URL under the same keys that initData reads back, so the keys
	 * on both sides must stay equal.
	 */
	public static void startThis(Context context, MyReservationListItem contextDataInfo, String thumb){
		Intent intent = new Intent(context, MyReservationDetailActivity.class);
		intent.putExtra(INTENT_ID, contextDataInfo).putExtra(INTENT_URL, thumb);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reservation_detail);

		// Order matters: initView creates datas, the adapter and the text views that initData
		// fills, and initDialog must have built cancelDialog before the cancel button can show it.
		initView();
		initDialog();
		initData();
	}

	private void initDialog() {
		// Confirming the dialog is the only path to cancel(), so no cancel request is sent until
		// the user agrees.
		cancelDialog = new ConfirmDialog(this, dialog -> {
			cancel();
		});
		cancelDialog.setMessage("是否确认取消当前预约？");
	}

	private void initData() {
		contextDataInfo = getIntent().getParcelableExtra(INTENT_ID);
		netData = new NetData<MyReservationDetail>() {
			@Override
			protected Call<ResponseBase<MyReservationDetail>> onRequestCreate() {
				// Built anew for each request, so it uses whatever projectid holds at that moment,
				// together with the fixed "130" string and the item's service id.
				return API.create(User.class).getMyReservationDetail(UserHelper.getUserId(),"130", projectid, contextDataInfo.getService_id());
			}
		};

		// Network failures and server error codes are only toasted; the screen keeps whatever
		// content it last showed.
		netData.observeErrorFromNet(this, error ->{
			CustomToast.showShort(error.getMessage());
		});
		netData.observeErrorFromData(this,(code, msg) ->{
			CustomToast.showShort(msg);
		});
		if(contextDataInfo != null) {
			titleTv.setText(contextDataInfo.getData_title());
			addressTv.setText(contextDataInfo.getActive_address());
			timeTv.setText(contextDataInfo.getActive_star_time());
			signTimeTv.setText(contextDataInfo.getSign_time());
			// This has to run before netData.request() below, because the request builder reads
			// projectid.
			projectid = contextDataInfo.getData_id();
		}
		// The thumbnail is loaded only for a non-empty URL, with the default image used both as
		// the placeholder and as the error image.
		if(!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_URL))) {
			Glide.with(this).load(getIntent().getStringExtra(INTENT_URL))
					.apply(RequestOptions.placeholderOf(R.mipmap.def)
							.error(R.mipmap.def))
					.into(thumbIv);
		}
		netData.request();
		// Refetches the detail after the modify screen posts a successful OnUpdateSignUpEvent, so
		// edited values show up here.
		EventBus.register(this, new Subscribe() {
			@com.squareup.otto.Subscribe
			public void onUpdateSignUpEvent(OnUpdateSignUpEvent event) {
				if (event.isSuccess()){
					// 编辑成功后刷新
					netData.request();
				}
			}
		});
		// Each response replaces the rows in place and sets the status label; is_sign then picks
		// the bottom bar: 1 shows pay and cancel, 2 shows only cancel, 3 to 5 hide the bar, and
		// any other value leaves the bar as it was.
		netData.observe(this, myReservationDetail -> {
			datas.clear();
			datas.addAll(myReservationDetail.getContext_data());
			signUpDetailAdapter.notifyDataSetChanged();
			statusTv.setText(myReservationDetail.is_sign_label());

			if (myReservationDetail.is_sign()==1){
				v_bottomBar.setVisibility(View.VISIBLE);
				btn_pay.setVisibility(View.VISIBLE);
				btn_submit.setVisibility(View.VISIBLE);
				// The listener captures this response's total fee and trade number and passes them
				// with "130" to the pay screen; every later response with is_sign 1 installs a new
				// listener with fresh values.
				btn_pay.setOnClickListener(new NoDoubleClickListener(v ->
						AppointmentPayActivity.startThis(v.getContext(),myReservationDetail.getTotal_fee(),myReservationDetail.getOut_trade_no(),"130")));
			}else if (myReservationDetail.is_sign()==2){
				v_bottomBar.setVisibility(View.VISIBLE);
				btn_pay.setVisibility(View.GONE);
				btn_submit.setVisibility(View.VISIBLE);
			}else if (myReservationDetail.is_sign()==3){
				v_bottomBar.setVisibility(View.GONE);

			}else if (myReservationDetail.is_sign()==4){
				v_bottomBar.setVisibility(View.GONE);

			}else if (myReservationDetail.is_sign()==5){
				v_bottomBar.setVisibility(View.GONE);
			}
			tv_register_date.setText(myReservationDetail.getRegister_date());

		});
	}

	private void initView() {
		tv_register_date = findViewById(R.id.tv_register_date);
		v_bottomBar= findViewById(R.id.v_bottomBar);
		btn_pay = findViewById(R.id.btn_pay);

		titleBar = findViewById(R.id.v_title);
		titleBar.showBackButton();
		titleTv = findViewById(R.id.tv_title);
		addressTv = findViewById(R.id.tv_address);
		timeTv = findViewById(R.id.tv_time);
		thumbIv = findViewById(R.id.iv_thumb);
		signTimeTv = findViewById(R.id.tv_sign_up_time);
		statusTv = findViewById(R.id.tv_sign_up_state);
		recyclerView = findViewById(R.id.rv_sign_up);
		recyclerView.setNestedScrollingEnabled(false);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		datas = new ArrayList<>();
		signUpDetailAdapter = new SignUpDetailAdapter(this, datas);
		recyclerView.setAdapter(signUpDetailAdapter);

		btn_submit = findViewById(R.id.btn_submit);
		// The button only opens the confirm dialog; the request itself is sent from the dialog's
		// confirm callback.
		btn_submit.setOnClickListener(view -> cancelDialog.show());

		findViewById(R.id.tv_edit).setOnClickListener(view -> {
			if(contextDataInfo!=null) {
				// Editing is offered only when the item extra was present, and the current rows go
				// along as the form to edit.
				MyReservationDetailModifyActivity.startThis(this, contextDataInfo, datas);
			}
		});
	}
	private void cancel() {
		// This check also covers a missing list item, since projectid is only set when
		// contextDataInfo is non-null, so the next line never reads a null item.
		if (StringUtils.isEmpty(projectid)) return;
		String signId = contextDataInfo.getService_id();
		API.create(User.class).cancelReservationSignUp(UserHelper.getUserId(),"130",projectid, signId).enqueue(new ResponseCallback<ResponseSimple>(this) {
			@Override
			public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
				// On success the screen toasts, posts OnCancelSignUpEvent so the reservation list
				// refreshes, and closes; an unsuccessful response toasts its message and leaves
				// the screen open.
				if(response.isSuccessful()) {
					CustomToast.showShort("取消成功");
					EventBus.post(new OnCancelSignUpEvent(true));
					finish();
				}else CustomToast.showShort(response.message());
			}

			@Override
			public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String errorMessage) {
				CustomToast.showShort(errorMessage);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the front, including the first onResume after onCreate, so
		// opening the screen sends the detail request both from initData and from here.
		netData.request();
	}

}

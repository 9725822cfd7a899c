/*
 * Shows one donation sign-up, starting from a MyDonateListItem passed in the Intent. The header
 * fields and thumbnail come from that item. A NetData request built from the item's data_id and
 * service_id then loads the sign-up people, the status label and the register date. The is_sign
 * value chooses whether a pay bar is shown, and the detail is reloaded on resume and after a
 * successful OnUpdateSignUpEvent.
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
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.MyDonateDetail;
import com.norlerio.enterprise.net.obj.MyDonateListItem;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.SignUpDetailAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDonateDetailActivity extends BaseActivity {
  /**
   * Despite its name, this key carries the whole parcelable MyDonateListItem, not an id.
   */
  private static final String INTENT_ID = "signUpId";
  private static final String INTENT_URL="imgurl";
  private TextView btn_submit;
  private RecyclerView recyclerView;
  private TextView statusTv;
  private TextView signTimeTv;
  private TextView timeTv;
  private TextView addressTv;
  private TextView titleTv;
  private TextView tv_register_date;

  private SignUpDetailAdapter signUpDetailAdapter;
  private List<Person.PersonMessage> datas;
  private TitleBar titleBar;
  private ImageView thumbIv;
  /**
   * Created in initData, which runs in onCreate before onResume calls request() on it.
   */
  private NetData<MyDonateDetail> netData;
  private String projectid;
  private MyDonateListItem contextDataInfo;

  private View v_bottomBar;
  private TextView btn_pay;

  /**
   * imgUrl is loaded by Glide as an image URL.
   */
  public static void startThis(Context context, MyDonateListItem item, String imgUrl) {
    Intent intent = new Intent(context, MyDonateDetailActivity.class);
    intent.putExtra(INTENT_ID, item).putExtra(INTENT_URL,imgUrl);
    context.startActivity(intent);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_donate_detail);
    initView();
    initData();
  }


  private void initData() {
      // The activity must be started with this extra, as startThis does. If it is missing, this is
      // null and the next calls on it fail.
      contextDataInfo = getIntent().getParcelableExtra(INTENT_ID);

    // projectid is read only when the call is created, so it must be assigned (as at 507) before
    // request() runs.
    netData = new NetData<MyDonateDetail>() {
      @Override
      protected Call<ResponseBase<MyDonateDetail>> onRequestCreate() {
        return API.create(User.class).getMyDonateDetail(
            UserHelper.getUserId(), "127", projectid,
            contextDataInfo.getService_id());
      }
    };
    // Network failures and error codes in the response are both shown as a short toast.
    netData.observeErrorFromNet(this, error -> CustomToast.showShort(error.getMessage()));

    netData.observeErrorFromData(this, (code, msg) -> CustomToast.showShort(msg));

    titleTv.setText(contextDataInfo.getData_title());
    addressTv.setText(contextDataInfo.getActive_address());
    timeTv.setText(contextDataInfo.getActive_star_time());
    signTimeTv.setText(contextDataInfo.getSign_time());
    projectid = contextDataInfo.getData_id();

    // The image is loaded only for a non-empty URL, with the default image used as placeholder and
    // on error.
    if(!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_URL))){
      Glide.with(this).load(getIntent().getStringExtra(INTENT_URL))
          .apply(RequestOptions
              .placeholderOf(R.mipmap.def)
              .error(R.mipmap.def))
          .into(thumbIv);
    }

    netData.request();

    // A successful sign-up update elsewhere triggers a reload of this detail.
    EventBus.register(this, new Subscribe() {
      @com.squareup.otto.Subscribe
      public void onUpdateSignUpEvent(OnUpdateSignUpEvent event) {
        if (event.isSuccess()) {
          netData.request();
        }
      }
    });

  // The submit button is hidden here and in every is_sign case below.
  btn_submit.setVisibility(View.GONE);

    // The adapter was built over this same list, so it is refilled in place and then notified
    // rather than replaced.
    netData.observe(this, dataD -> {
      datas.clear();
      datas.addAll(dataD.getContext_data());
      signUpDetailAdapter.notifyDataSetChanged();
      statusTv.setText(dataD.is_sign_label());
      // 1 shows the pay bar and button. 2 to 5 hide the bar, and any other value leaves visibility
      // unchanged. The pay listener is set again on each result, so it always pays the latest fee
      // and trade number, with the same "127" passed to the detail request.
      switch (dataD.is_sign()) {
        case 1:
          v_bottomBar.setVisibility(View.VISIBLE);
          btn_pay.setVisibility(View.VISIBLE);
          btn_submit.setVisibility(View.GONE);
          btn_pay.setOnClickListener(new NoDoubleClickListener(v -> {
            AppointmentPayActivity.startThis(v.getContext(), dataD.getTotal_fee(), dataD.getOut_trade_no(), "127");
          }));
          break;
        case 2:
          v_bottomBar.setVisibility(View.GONE);
          btn_pay.setVisibility(View.GONE);
          btn_submit.setVisibility(View.GONE);
          break;
        case 3:
          btn_submit.setVisibility(View.GONE);
          v_bottomBar.setVisibility(View.GONE);
          break;
        case 4:
          btn_submit.setVisibility(View.GONE);
          v_bottomBar.setVisibility(View.GONE);
          break;
        case 5:
          btn_submit.setVisibility(View.GONE);
          v_bottomBar.setVisibility(View.GONE);
          break;
      }
      tv_register_date.setText(dataD.getRegister_date());
    });
  }

  /**
   * Must run before initData, which writes to these views and fills datas.
   */
  private void initView() {
    tv_register_date = findViewById(R.id.tv_register_date);
    v_bottomBar = findViewById(R.id.v_bottomBar);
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
    LinearLayoutManager manager = new LinearLayoutManager(this);
    manager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(manager);
    datas = new ArrayList<>();
    // The cast holds because datas is created as an ArrayList just above.
    signUpDetailAdapter = new SignUpDetailAdapter(this, (ArrayList<Person.PersonMessage>) datas);
    recyclerView.setAdapter(signUpDetailAdapter);

    btn_submit = findViewById(R.id.btn_submit);
    // Clicks on the edit text are consumed and do nothing.
    findViewById(R.id.tv_edit).setOnClickListener(v -> {

    });
  }

  /**
   * Reloads the detail every time the screen returns to the foreground, for example after paying.
   */
  @Override
  protected void onResume() {
    super.onResume();
    netData.request();

  }
}

/*
 * Sign-up form for an appointment item, reached with a parcelled ActivityDetail and a thumbnail
 * URL. initView reads the detail, fills the header, and wires a RecyclerView to the shared datas
 * list; only then does initDta request the form fields for the item's project id. Edits come back
 * through onTextChanged and are written into datas. submitOrder sends the fields built by
 * ContextDataUtils.makeContextData, and on success opens the payment screen with the returned fee
 * and trade number, then closes this form.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.ActivityDetail;
import com.norlerio.enterprise.net.obj.OrderDetail;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.EditPersonDataAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.ContextDataUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class AppointmentSignUpActivity extends BaseActivity implements EditPersonDataAdapter.OnTextChangeListener {
    private static final String INTENT_ID = "activity";
    private static final String INTENT_URL="imgurl";
    private RecyclerView recyclerView;
    private TitleBar titleBar;
    private EditPersonDataAdapter editPersonDataAdapter;
    private List<Person.PersonMessage> datas;
    /**
     * The request reads activityDetail, so it can only run after initView has loaded it from the
     * intent.
     */
    private NetData<Person> detailNetData = new NetData<Person>() {
        @Override
        protected Call<ResponseBase<Person>> onRequestCreate() {
            return API.create(Init.class).appointmentPara("130", StringUtils.filterEmpty(UserHelper.getUserId(), null), activityDetail.getProject_id());
        }
    };
    private ActivityDetail activityDetail;
    private ImageView thumbIv;
    private TextView titleTv;
    private TextView addressTv;
    private TextView startTimeTv;
    private TextView priceTv;

    /**
     * The detail is passed as a parcelable extra, and the image URL may be null when the detail
     * had no pictures.
     */
    public static void startThis(Context context, ActivityDetail activityDetail,String imgUrl) {
        Intent intent = new Intent(context, AppointmentSignUpActivity.class);
        intent.putExtra(INTENT_ID,activityDetail);
        intent.putExtra(INTENT_URL,imgUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_sign_up);
        initView();
        // Must follow initView, which sets activityDetail, datas and the adapter that initDta's
        // request and observer use.
        initDta();
    }

    private void initDta() {
        detailNetData.request();
        detailNetData.observe(this, data -> {
            // The list is refilled in place because the adapter holds this same instance;
            // replacing it would leave the adapter showing the old one.
            datas.clear();
            datas.addAll(data.getContext_data());
            editPersonDataAdapter.notifyDataSetChanged();
        });
        detailNetData.observeErrorFromNet(this, throwable -> CustomToast.showShort(throwable.getMessage()));
        detailNetData.observeErrorFromData(this, (errorCode, info) -> CustomToast.showShort(info));
    }

    private void initView() {
        activityDetail = getIntent().getParcelableExtra(INTENT_ID);
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        thumbIv = findViewById(R.id.iv_thumb);
        titleTv = findViewById(R.id.tv_title);
        addressTv = findViewById(R.id.tv_address);
        priceTv = findViewById(R.id.tv_price);
        startTimeTv = findViewById(R.id.tv_activity_time);
        // The default image is shown while loading, on error, and when no URL was passed.
        Glide.with(this).load(getIntent().getStringExtra(INTENT_URL)).apply(RequestOptions.placeholderOf(R.mipmap.def).error(R.mipmap.def)).into(thumbIv);
        titleTv.setText(activityDetail.getTitle());
        addressTv.setText(activityDetail.getLocation());
        startTimeTv.setText(activityDetail.getStartTime());
        findViewById(R.id.btn_submit).setOnClickListener(view -> submitOrder());

        if (!StringUtils.isEmpty(activityDetail.getTicket())) {
            // The same three spellings of zero hide the price as on the detail screen. Other
            // values show in blue, enlarged with big, and an empty ticket leaves visibility
            // unchanged.
            if (activityDetail.getTicket().equals("0") || activityDetail.getTicket().equals("0.0")||activityDetail.getTicket().equals("0.00")) {
                priceTv.setVisibility(View.GONE);
            } else {
                priceTv.setVisibility(View.VISIBLE);
                priceTv.setText(Html.fromHtml(String.format("<font color='#2F9BFE'><big>%s</big></font>",activityDetail.getTicket())));
            }
        }

        recyclerView = findViewById(R.id.rv_activity_sign);
        // Nested scrolling is turned off so the list scrolls with its surrounding layout instead
        // of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Created before the request, so the observer and onTextChanged always have a list to
        // write into.
        datas = new ArrayList<>();
        editPersonDataAdapter = new EditPersonDataAdapter(this, datas);
        recyclerView.setAdapter(editPersonDataAdapter);
        editPersonDataAdapter.setOnTextChangeListener(this);
    }

    @Override
    public void onTextChanged(int position, String str) {
        // The adapter's position indexes datas directly, since both share one list.
        datas.get(position).setValue(str);
    }


    private void submitOrder() {
        // Nothing is submitted when ContextDataUtils.hasNone(datas) is true.
        if (ContextDataUtils.hasNone(datas)) return;
        // Sends the same fixed "130" as the field request, the user id or null, the project id,
        // and the form values encoded by makeContextData.
        API.create(Init.class).submitAppointment("130",
                StringUtils.filterEmpty(UserHelper.getUserId(), null), activityDetail.getProject_id(), ContextDataUtils.makeContextData(datas)).enqueue(new ResponseCallback<ResponseBase<OrderDetail>>(this) {

            @Override
            public void onResponseSuccess(Call<ResponseBase<OrderDetail>> call, Response<ResponseBase<OrderDetail>> response) {
                // The returned total fee and out trade number become the payment screen's amount
                // and order number. finish() removes the form, so going back from payment returns
                // to the detail screen.
                AppointmentPayActivity.startThis(AppointmentSignUpActivity.this, response.body().getData().getTotal_fee(), response.body().getData().getOut_trade_no(), "130");
                finish();
            }

            @Override
            public void onResponseError(Call<ResponseBase<OrderDetail>> call, Response<ResponseBase<OrderDetail>> response, String message) {
                // On failure the form stays open with its values, and only the message is shown.
                CustomToast.showShort(message);
            }
        });

    }
}

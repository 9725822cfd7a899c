/*
 * Shows a sign-up form for a donation activity passed in by the caller and turns it into a
 * donation order. The header comes from the intent's ActivityDetail and image URL. The form rows
 * come from a network request for that project's parameters. detailNetData reads activityDetail,
 * and the observer fills datas, so onCreate must run initView before initDta. Edits in the adapter
 * are written back into the same datas list, and submitOrder sends that list. A successful submit
 * hands the returned fee and trade number to AppointmentPayActivity and closes this screen.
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

/*
 * 捐助报名
 */
public class DonateSignUpActivity extends BaseActivity implements EditPersonDataAdapter.OnTextChangeListener {
    /**
     * Both extras are read back in initView: the ActivityDetail as a Parcelable and the image URL
     * as a String.
     */
    private static final String INTENT_ID = "activity";
    private static final String INTENT_URL = "imgurl";

    private ActivityDetail activityDetail;

    private TitleBar titleBar;
    private ImageView thumbIv;
    private TextView titleTv, addressTv, startTimeTv, priceTv;
    private RecyclerView recyclerView;

    private EditPersonDataAdapter editPersonDataAdapter;
    /**
     * Backing list shared with editPersonDataAdapter; it is cleared and refilled in place so the
     * adapter keeps the same reference.
     */
    private List<Person.PersonMessage> datas;


    /**
     * Packs the activity and its thumbnail URL under the keys that initView reads back.
     */
    public static void startThis(Context context, ActivityDetail activityDetail, String imgUrl) {
        context.startActivity(new Intent(context, DonateSignUpActivity.class)
        .putExtra(INTENT_ID, activityDetail).putExtra(INTENT_URL, imgUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_sign_up);
        initView();
        initDta();
    }

    /**
     * Starts the parameter request and subscribes with this activity as lifecycle owner, so
     * callbacks stop when it is destroyed. Results replace the whole form: an empty context_data
     * list leaves an empty form. Network failures toast the throwable message, and server-side
     * error codes toast the server message.
     */
    private void initDta() {
        detailNetData.request();
        detailNetData.observe(this, person -> {
            datas.clear();
            datas.addAll(person.getContext_data());
            editPersonDataAdapter.notifyDataSetChanged();
        });
        detailNetData.observeErrorFromNet(this, throwable -> {
            CustomToast.showShort(throwable.getMessage());
        });

        detailNetData.observeErrorFromData(this, (code, message) -> {
            CustomToast.showShort(message);
        });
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

        // The default mipmap serves both as the loading placeholder and as the fallback when the
        // URL is null or fails to load.
        Glide.with(this).load(getIntent().getStringExtra(INTENT_URL))
                .apply(RequestOptions.placeholderOf(R.mipmap.def).error(R.mipmap.def)).into(thumbIv);
        titleTv.setText(activityDetail.getTitle());
        addressTv.setText(activityDetail.getLocation());
        startTimeTv.setText(activityDetail.getStartTime());

        findViewById(R.id.btn_submit).setOnClickListener(v -> submitOrder());

        // Hides the price only for the zero spellings "0", "0.0" and "0.00"; "12.5" is shown in
        // bold blue large text. An empty ticket skips both branches and keeps the layout's own
        // visibility, and a value like "0.000" would still be shown.
        if (!StringUtils.isEmpty(activityDetail.getTicket())) {
            if (!activityDetail.getTicket().equals("0") && !activityDetail.getTicket().equals("0.0") &&
                    !activityDetail.getTicket().equals("0.00")) {
                priceTv.setVisibility(View.VISIBLE);
                priceTv.setText(Html.fromHtml(String.format("<font color='#2F9BFE'><big>%s</big></font>", activityDetail.getTicket())));
            } else {
                priceTv.setVisibility(View.GONE);
            }
        }

        recyclerView = findViewById(R.id.rv_activity_sign);
        // Nested scrolling is off so the list scrolls together with its parent instead of on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // datas must exist before the adapter is built and before initDta's observer clears it.
        datas = new ArrayList<>();

        editPersonDataAdapter = new EditPersonDataAdapter(this, datas);
        recyclerView.setAdapter(editPersonDataAdapter);
        editPersonDataAdapter.setOnTextChangeListener(this);

    }

    /**
     * Builds the parameter request for the project; StringUtils.filterEmpty is given a null
     * fallback for the user id. It reads activityDetail, which is only set once initView has run.
     */
    private NetData<Person> detailNetData = new NetData<Person>() {
        @Override
        protected Call<ResponseBase<Person>> onRequestCreate() {
            return API.create(Init.class).donatePara("127", StringUtils.filterEmpty(UserHelper.getUserId(), null)
                    , activityDetail.getProject_id());
        }
    };

    /**
     * Adapter positions map one-to-one onto datas, so the typed text is stored on the matching row
     * and is picked up later by submitOrder.
     */
    @Override
    public void onTextChanged(int position, String text) {
        datas.get(position).setValue(text);
    }


    /**
     * 活动订单提交
     */
    private void submitOrder() {
        // Sends nothing when ContextDataUtils.hasNone reports true for the current rows.
        if (ContextDataUtils.hasNone(datas)) {
            return;
        }
        // Uses the same literal "127" as the parameter request and passes it on to the payment
        // screen, together with the user id and the project id.
        API.create(Init.class).submitDonate("127", StringUtils.filterEmpty(UserHelper.getUserId(), null),
                activityDetail.getProject_id(), ContextDataUtils.makeContextData(datas))
                .enqueue(new ResponseCallback<ResponseBase<OrderDetail>>(this) {
                    @Override
                    public void onResponseSuccess(Call<ResponseBase<OrderDetail>> call, Response<ResponseBase<OrderDetail>> response) {
                        AppointmentPayActivity.startThis(DonateSignUpActivity.this,
                                response.body().getData().getTotal_fee(), response.body().getData().getOut_trade_no(), "127");
                        // Finishing after the payment screen is opened means Back from payment
                        // does not return to a form that was already submitted.
                        finish();
                    }

                    @Override
                    public void onResponseError(Call<ResponseBase<OrderDetail>> call, Response<ResponseBase<OrderDetail>> response, String message) {
                        CustomToast.showShort(message);
                    }
                });

    }




}

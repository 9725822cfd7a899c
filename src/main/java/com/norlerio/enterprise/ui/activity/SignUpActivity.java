/*
 * Shows a sign-up form for the ActivityDetail passed in the intent, collects attendee field values
 * and a payment card, then submits the sign-up and pays for it. initDta starts two NetData
 * requests: detailNetData fills the shared datas list, which EditPersonDataAdapter edits and
 * onTextChanged writes back into, and bankPayData feeds the card list of PayTypeSelectorView.
 * submit posts the form values first and records success in hasSubmit, so a later tap only repeats
 * the payment. submitOrder then turns the ticket price into cents and either goes straight to the
 * success screen when the amount is zero or creates and pays an order through OrderHelper.
 * initView must run before initDta, because both request builders read activityDetail, which
 * initView sets.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnActivitySubmitEvent;
import com.norlerio.enterprise.event.OnMyBankListItemChangedEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.framework.pay.OrderHelper;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.ActivityDetail;
import com.norlerio.enterprise.net.obj.MyBankListResp;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.EditPersonDataAdapter;
import com.norlerio.enterprise.ui.view.PayTypeSelectorView;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.BigDecimalUtil;
import com.norlerio.enterprise.utils.ContextDataUtils;
import com.norlerio.enterprise.utils.DateUtils;
import com.norlerio.enterprise.utils.UserHelper;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.cyleren.culturalcloud.ui.NumberViewer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignUpActivity extends BaseActivity implements OnDateSetListener, View.OnClickListener, EditPersonDataAdapter.OnTextChangeListener {
    /**
     * Extra key under which startThis stores the parcelable ActivityDetail; initView reads it back
     * from the same key.
     */
    private static final String INTENT_ID = "activity";

    private static final String INTENT_URL = "imgurl";
    private TitleBar titleBar;
    private TextView titleTv;
    private TextView addressTv;
    private TextView priceTv;
    private TextView startTimeTv;
    private TextView hotelTimeTv;
    private TextView noticeTv;
    private EditText hotelNumTv;
    private TextView numberTv;
    private NumberViewer numberViewer;
    private LinearLayout hotelSettingLL;
    private ImageView thumbIv;

    private Switch hotelSwitch;
    private Switch foodSwitch;
    private RecyclerView recyclerView;

    /**
     * Field rows shown by the adapter and later sent by submit; the same list instance is kept for
     * the whole activity and only refilled in place.
     */
    private List<Person.PersonMessage> datas;
    private EditPersonDataAdapter editPersonDataAdapter;
    /**
     * Set once in initView from the intent; the request builders, price display and order building
     * all read it afterwards.
     */
    ActivityDetail activityDetail;
    TextView totalFeeTv;

    /**
     * Entry point for other screens: packs the activity and its thumbnail URL into the intent that
     * initView unpacks.
     */
    public static void startThis(Context context, ActivityDetail activityDetail,
                                 String thumb) {
        context.startActivity(new Intent(context, SignUpActivity.class).putExtra(INTENT_ID, activityDetail)
                .putExtra(INTENT_URL, thumb));
    }

    private View btn_newBankCard;
    private View v_payTypeContainer;
    private PayTypeSelectorView v_payType_selector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initView();
        initDta();
    }

    /**
     * Builds the bank card request from the current user id each time request() runs, so a
     * re-request after a card change fetches the fresh list.
     */
    private NetData<MyBankListResp> bankPayData = new NetData<MyBankListResp>() {
        @Override
        protected Call<ResponseBase<MyBankListResp>> onRequestCreate() {
            return API.create(Common.class).myBankList(UserHelper.getUserId());
        }
    };

    /**
     * Starts both requests, then attaches observers tied to this activity's lifecycle, and
     * subscribes to card-list changes so the selector can be refreshed.
     */
    private void initDta() {
        detailNetData.request();
        bankPayData.request();

        detailNetData.observe(this, (Person person) -> {
            // Clears and refills rather than replacing the list, because the adapter holds a
            // reference to this exact list.
            datas.clear();
            datas.addAll(person.getContext_data());
            editPersonDataAdapter.notifyDataSetChanged();
        });

        detailNetData.observeErrorFromNet(this, throwable -> {
            CustomToast.showShort(throwable.getMessage());
        });
        detailNetData.observeErrorFromData(this, (errorCode, errorData) -> {
            CustomToast.showShort(errorData);
        });

        bankPayData.observe(this, myBankListResp -> {
            // Each card becomes a selector entry whose label joins bank name, card type and the
            // last four characters of the account number, so an account ending in 6789 shows 6789.
            // Its value is the paycard id later passed to payment.
            v_payType_selector.setData(myBankListResp.getContext_data(), item -> new PayTypeSelectorView.PayType(
                    item.getBank_logo(),
                    String.format("%s-%s（尾号：%s）", item.getBank_name(), item.getBank_type_name(), item.getAccountno().substring(item.getAccountno().length() - 4)),
                    item.getPaycard_id()));
        });
        // Any OnMyBankListItemChangedEvent, such as one after a card is added, re-runs the card
        // request so the selector shows the current list.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(OnMyBankListItemChangedEvent event) {
                bankPayData.request();
            }
        });
    }

    /**
     * Fetches the form fields for this activity's project id; an empty user id is sent as null
     * rather than as an empty string.
     */
    private NetData<Person> detailNetData = new NetData<Person>() {
        @Override
        protected Call<ResponseBase<Person>> onRequestCreate() {
            return API.create(Init.class)
                    .activityPara("108", StringUtils.filterEmpty(UserHelper.getUserId(), null),
                            activityDetail.getProject_id());
        }
    };

    private void initView() {
        btn_newBankCard = findViewById(R.id.btn_newBankCard);
        v_payTypeContainer = findViewById(R.id.v_payTypeContainer);
        // Must come before the title, address, time and price lines below, which all dereference
        // activityDetail.
        activityDetail = getIntent().getParcelableExtra(INTENT_ID);
        v_payType_selector = findViewById(R.id.v_payType_selector);

        titleBar = (TitleBar) findViewById(R.id.v_title);
        titleBar.showBackButton();
        thumbIv = (ImageView) findViewById(R.id.iv_thumb);
        titleTv = (TextView) findViewById(R.id.tv_title);
        addressTv = (TextView) findViewById(R.id.tv_address);
        priceTv = (TextView) findViewById(R.id.tv_price);
        startTimeTv = (TextView) findViewById(R.id.tv_activity_time);

        Glide.with(this).load(getIntent().getStringExtra(INTENT_URL)).apply(RequestOptions
                .placeholderOf(R.mipmap.def)
                .error(R.mipmap.def)).into(thumbIv);
        titleTv.setText(activityDetail.getTitle());
        addressTv.setText(activityDetail.getLocation());
        startTimeTv.setText(activityDetail.getStartTime());
        numberTv = (TextView) findViewById(R.id.tv_number);
        numberViewer = (NumberViewer) findViewById(R.id.v_numberView);
        // Headcount can range from 0 to 7 and starts at 0, so the total shows nothing until the
        // first change.
        numberViewer.setMaxValue(7);
        numberViewer.setDefaultValue(0);
        //人数数量设置

        numberViewer.setMinValue(0);
        numberViewer.setOnValueChangeListener(new NumberViewer.OnValueChangeListener() {
            @Override
            public void onChange(int number) {
                // Total = ticket × headcount, so a ticket of "50" with 3 people shows "150.0". An
                // empty ticket counts as 0. totalFeeTv is only found a few lines
                // below, so this listener must not fire before then.
                totalFeeTv.setText(String.valueOf(new BigDecimal(StringUtils.filterEmpty(activityDetail.getTicket(), "0"))
                        .multiply(BigDecimal.valueOf(number)).doubleValue()));
            }
        });
        totalFeeTv = (TextView) findViewById(R.id.tv_total_fee);
        hotelSettingLL = (LinearLayout) findViewById(R.id.ll_hotel_setting);
        hotelTimeTv = (TextView) findViewById(R.id.tv_hotel_time);
        hotelTimeTv.setOnClickListener(this);
        hotelNumTv = (EditText) findViewById(R.id.et_hotel_num);
        hotelSwitch = (Switch) findViewById(R.id.v_switch_hotel);
        // Hotel time and room-number inputs are only shown while the hotel switch is on.
        hotelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    hotelSettingLL.setVisibility(View.VISIBLE);
                } else {
                    hotelSettingLL.setVisibility(View.GONE);
                }
            }
        });
        foodSwitch = (Switch) findViewById(R.id.v_switch_food);
        foodSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // Ticket strings "0", "0.0" and "0.00" hide the price label. Any other non-empty value,
        // for example "25", shows "25元/人" with the number in large blue text. An empty ticket
        // leaves the label as the layout defines it.
        if (!StringUtils.isEmpty(activityDetail.getTicket())) {
            if (activityDetail.getTicket().equals("0") || activityDetail.getTicket().equals("0.0")
                    || activityDetail.getTicket().equals("0.00")) {
                priceTv.setVisibility(View.GONE);
            } else {
                priceTv.setVisibility(View.VISIBLE);
                priceTv.setText(Html.fromHtml(String.format("<font color='#2F9BFE'><big>%s</big></font>元/人", activityDetail.getTicket())));
            }
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_activity_sign);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        datas = new ArrayList<>();
        editPersonDataAdapter = new EditPersonDataAdapter(this, datas);
        recyclerView.setAdapter(editPersonDataAdapter);
        editPersonDataAdapter.setOnTextChangeListener(this);

        // Only an empty ticket or the exact string "0" hides payment selection; "0.0" or "0.00"
        // still shows it.
        v_payTypeContainer.setVisibility("0".equals(StringUtils.filterEmpty(activityDetail.getTicket(), "0")) ? View.GONE : View.VISIBLE);
        // A newly added card skips the selector. The sign-up is sent first if needed, then it pays
        // with that card's id.
        btn_newBankCard.setOnClickListener(new NoDoubleClickListener(
                view -> AddBankCardActivity.startThis(view.getContext(), cardId -> {
                    submit(new OrderHelper.PayType("3", cardId));
                })));
    }

    /**
     * Opens a full date-and-time picker; because this activity is the callback, the chosen time
     * arrives in onDateSet.
     */
    private void onYearMonthDayTimePicker() {
        TimePickerDialog mDialogYearMonthDayTime = new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setCallBack(this)
                .setTitleStringId("请选择日期时间")
                .setThemeColor(getResources().getColor(R.color.colorAccent))
                .build();
        mDialogYearMonthDayTime.show(getSupportFragmentManager(), "ALL");
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
        // Switches the text to the normal dark colour and shows the picked moment formatted by
        // DateUtils.
        hotelTimeTv.setTextColor(getResources().getColor(R.color.color_ff333333));
        hotelTimeTv.setText(DateUtils.getFormatDate(new Date(millSeconds)));
    }

    @Override
    public void onClick(View v) {
        // Both the submit button and the hotel-time field route here; other views have their own
        // listeners.
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_hotel_time:
                onYearMonthDayTimePicker();
                break;
        }
    }

    /**
     * Becomes true after the sign-up post succeeds and is never reset, so for the rest of this
     * activity's life submit only retries payment.
     */
    private boolean hasSubmit = false;

    /**
     * Button path: no explicit card, so the selector's current choice is used.
     */
    private void submit() {
        submit(null);
    }

    /**
     * Does nothing while datas is empty, for example before the field request has answered. A null
     * payType means the selector's choice is used on both branches.
     */
    private void submit(OrderHelper.PayType payType) {
        if (ContextDataUtils.hasNone(datas)) {
            return;
        }
        if (hasSubmit) {
            //上一次请求服务端成功,这次只请求支付
            submitOrder(payType != null ? payType : v_payType_selector.getPayType().value());
        } else {
            API.create(Init.class)
                    .submit("108",
                            StringUtils.filterEmpty(UserHelper.getUserId(), null),
                            activityDetail.getProject_id(),
                            ContextDataUtils.makeContextData(datas)).enqueue(new ResponseCallback<ResponseSimple>(this) {
                @Override
                public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                    // Set before payment starts, so a cancelled or failed payment can be retried
                    // without posting the form again.
                    hasSubmit = true;
                    submitOrder(payType != null ? payType : v_payType_selector.getPayType().value());
                }

                @Override
                public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String msg) {
                    CustomToast.showShort(msg);
                }
            });
        }
    }

    @Override
    public void onTextChanged(int position, String text) {
        // position is the adapter position, which indexes datas directly. The typed value is stored back
        // into the list that submit() sends.
        datas.get(position).setValue(text);
    }

    /**
     * Created with this activity, and used for both creating and paying the order.
     */
    private OrderHelper orderHelper = new OrderHelper(this);

    /**
     * Builds a one-item order priced in cents from the ticket, then either finishes for free or
     * creates and pays it with payType.
     */
    private void submitOrder(OrderHelper.PayType payType) {
        List<OrderHelper.OrderItemInfo> items = new ArrayList<>();
        // Converts the ticket price to cents, so "12.5" becomes 1250 and an empty ticket becomes
        // 0. It rounds to the nearest cent.
        int itemAmount = (int) Math.round(Double.valueOf(com.norlerio.enterprise.utils.StringUtils
                .filterEmpty(activityDetail.getTicket(), "0")) * 100.0);
        // The item carries project id, title, unit price in cents, quantity "1" and a line total
        // equal to the unit price, so a ticket of "12.5" gives "1250" for both amounts.
        items.add(new OrderHelper.OrderItemInfo(
                activityDetail.getProject_id(),
                activityDetail.getTitle(),
                itemAmount + "",
                "1",
                "" + itemAmount));

        // The order total is just the single item's amount; an empty ticket or "0" gives 0 and
        // takes the free path.
        int orderAmount = 0 + itemAmount;
        // Free sign-up: no order is created; it announces success, opens the success screen with
        // the displayed total, and closes this screen.
        if (orderAmount == 0) {
            EventBus.post(new OnActivitySubmitEvent(true));
            ActivitySignupSuccessActivity.startThis(this, totalFeeTv.getText().toString(),
                    activityDetail.getTitle(), activityDetail.getStartTime(),
                    activityDetail.getLocation());
            finish();
            return;
        }

        // Payment starts only after the order is created, and uses the data returned by
        // createOrder with the same amount string and pay type.
        orderHelper.createOrder(items, "108", "" + orderAmount, data -> {
            orderHelper.payOrder("108", "" + orderAmount, data, payType, new OrderHelper.OnPayListener() {
                @Override
                public void onComplete(String resCode) {
                    CustomToast.showShort("支付完成！");
                    EventBus.post(new OnActivitySubmitEvent(true));
                    // The success screen receives the text of totalFeeTv, which reflects the
                    // headcount, rather than the order amount in cents.
                    ActivitySignupSuccessActivity.startThis(SignUpActivity.this,
                            totalFeeTv.getText().toString(), activityDetail.getTitle(),
                            activityDetail.getStartTime(), activityDetail.getLocation());
                    finish();
                }

                @Override
                public void onCancel(String resCode) {
                    // Cancel and error only show a toast; the screen stays open, and since
                    // hasSubmit is already true, another tap goes straight to payment.
                    CustomToast.showShort("支付取消！");
                }

                @Override
                public void onError(String resCode) {
                    CustomToast.showShort("支付失败！");
                }
            });
        });
    }
}

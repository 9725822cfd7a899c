/*
 * Shows one existing sign-up passed in as ContextDataInfo, loads its submitted field values, and
 * lets the user edit or cancel it. onCreate runs initView to create the views and the datas list,
 * then initDialog to build the cancel confirmation, then initData, which reads the intent, fills
 * the header and requests the details. Responses refill datas in place for SignUpDetailAdapter.
 * Edit opens UpdateSignUpActivity with the current rows, and a successful OnUpdateSignUpEvent
 * triggers a fresh request. Cancel goes through the confirmation dialog to cancel(), which on
 * success posts OnCancelSignUpEvent and closes the screen.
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
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.SignUpDetailAdapter;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class SignUpDetailActivity extends BaseActivity {
    private static final String INTENT_ID = "signUpId";
    private static final String INTENT_URL = "imgurl";
    private TitleBar titleBar;
    private TextView titleTv;
    private TextView addressTv;
    private TextView timeTv;
    private TextView signTimeTv;
    private ConfirmDialog cancelDialog;

    /**
     * Created in initData; each request reads the data id from contextDataInfo at the time it is
     * sent.
     */
    private NetData<Person> netData;

    private RecyclerView recyclerView;

    /**
     * Row list shared with the adapter and handed to the edit screen; it is refilled in place and
     * never replaced.
     */
    private List<Person.PersonMessage> datas;
    private SignUpDetailAdapter signUpDetailAdapter;
    /**
     * Null until initData reads the intent; the edit button checks for that before using it.
     */
    private ContextDataInfo contextDataInfo;

    private ImageView thumbIv;

    public static void startThis(Context context,
                                 ContextDataInfo contextDataInfo,
                                 String thumb) {
        context.startActivity(new Intent(context, SignUpDetailActivity.class)
                .putExtra(INTENT_ID, contextDataInfo)
                .putExtra(INTENT_URL, thumb));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_detail);
        initView();
        initDialog();
        initData();
    }

    /**
     * Confirming the dialog is the only way cancel() gets called; dismissing it sends nothing.
     */
    private void initDialog() {
        cancelDialog = new ConfirmDialog(this, confirmDialog -> cancel());
        cancelDialog.setMessage("是否确认取消当前报名？");
    }

    private void initData() {
        // Must be read before netData is requested and before the header fields below are filled.
        contextDataInfo = getIntent().getParcelableExtra(INTENT_ID);
        netData = new NetData<Person>() {
            @Override
            protected Call<ResponseBase<Person>> onRequestCreate() {
                return API.create(User.class).getSignUpDetail(UserHelper.getUserId(),
                        "108", contextDataInfo.getData_id());
            }
        };
        // Clears and refills rather than replacing the list, because the adapter holds this exact
        // list instance.
        netData.observe(this, person -> {
            datas.clear();
            datas.addAll(person.getContext_data());
            signUpDetailAdapter.notifyDataSetChanged();
        });
        netData.observeErrorFromNet(this, throwable -> {
            CustomToast.showShort(throwable.getMessage());
        });
        netData.observeErrorFromData(this, (errorCode, errorData) -> {
            CustomToast.showShort(errorData);
        });

        titleTv.setText(contextDataInfo.getData_title());
        addressTv.setText(contextDataInfo.getActive_address());
        timeTv.setText(contextDataInfo.getActive_star_time());
        signTimeTv.setText(contextDataInfo.getSign_time());
        // The thumbnail is loaded only when a URL was passed; otherwise the image view keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_URL))) {
            Glide.with(this).load(getIntent().getStringExtra(INTENT_URL)).apply(RequestOptions
                    .placeholderOf(R.mipmap.def)
                    .error(R.mipmap.def)).into(thumbIv);
        }
        // Sent after the observers are attached, so the first response reaches them.
        netData.request();
        // Only a successful update re-fetches the details; failed update events are ignored.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onUpdateSignUpEvent(OnUpdateSignUpEvent event) {
                if (event.isSuccess()) {
                    netData.request();
                }
            }
        });
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.v_title);
        titleBar.showBackButton();
        titleTv = (TextView) findViewById(R.id.tv_title);
        addressTv = (TextView) findViewById(R.id.tv_address);
        timeTv = (TextView) findViewById(R.id.tv_time);
        thumbIv = (ImageView) findViewById(R.id.iv_thumb);
        signTimeTv = (TextView) findViewById(R.id.tv_sign_up_time);
        recyclerView = (RecyclerView) findViewById(R.id.rv_sign_up);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        datas = new ArrayList<>();
        signUpDetailAdapter = new SignUpDetailAdapter(this, datas);
        recyclerView.setAdapter(signUpDetailAdapter);
        // On this screen the submit button opens the cancel confirmation rather than sending
        // anything.
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.show();
            }
        });
        findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the rows loaded so far; if the detail request has not answered yet, this
                // list is still empty.
                if (contextDataInfo != null) {
                    UpdateSignUpActivity.startThis(SignUpDetailActivity.this, contextDataInfo, datas);
                }
            }
        });
    }

    /**
     * Asks the server to cancel this sign-up using the user id and the data id from
     * contextDataInfo.
     */
    private void cancel() {
        API.create(User.class).cancelSignUp(UserHelper.getUserId(),
                "108",
                contextDataInfo.getData_id()).enqueue(new ResponseCallback<ResponseSimple>(this) {
            @Override
            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                // Even inside the success callback the response is checked. Only a successful one
                // shows the success toast, announces the cancellation so other screens can
                // refresh, and closes this screen; otherwise the response message is shown.
                if (response.isSuccessful()) {
                    CustomToast.showShort("取消成功");
                    EventBus.post(new OnCancelSignUpEvent(true));
                    SignUpDetailActivity.this.finish();
                } else {
                    CustomToast.showShort(response.message());
                }
            }

            @Override
            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String msg) {
                // Network or server errors only show the message, leaving the screen open for
                // another try.
                CustomToast.showShort(msg);
            }
        });
    }
}

/*
 * Collects a user's application to respond to an enterprise demand and submits it. The caller
 * passes the demand as a Parcelable extra, together with its introduction text, and both are shown
 * in a read-only item view. The name, phone and company fields are pre-filled from the user's
 * personal data, and typed text is counted against a 200-character limit. A successful submission
 * posts OnNeedsInterestedEvent(true), so the demand detail screen shows its tip and reloads, and
 * then this screen closes.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnNeedsInterestedEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Code;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.EnquiryDetail;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.item.CompanyNeedsItemView;
import com.norlerio.enterprise.utils.LifecycleUtils;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

public class CompanyNeedsAddInformationActivity extends BaseActivity implements View.OnClickListener {

    private static final String INTENT_ID = "project";
    private static final String INTENT_DETAIL = "introduction";
    /**
     * The same limit drives the live counter, the text watcher and the length check in submit.
     */
    private static final int maxContentCount = 200;
    private TextView nameEt;
    private TextView phoneEt;
    private TextView companyEt;
    private TextView tv_content;
    private TextView tv_textCount;
    private EnquiryDetail detail;
    private TitleBar titleBar;
    private CompanyNeedsItemView v_content;
    /**
     * Fetches the current user's profile to pre-fill the contact fields, and initView attaches the
     * observer.
     */
    private NetData<PersonalData> personalIndexProvider = new NetData<PersonalData>() {
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            return API.create(User.class).getPersonalData(UserHelper.getUserId());
        }
    };

    /**
     * The demand travels as a Parcelable under "project", and initView dereferences it right away,
     * so callers must pass a non-null detail.
     */
    public static synchronized void startThis(Context context, EnquiryDetail detail, String introduction) {
        Intent intent = new Intent(context, CompanyNeedsAddInformationActivity.class);
        intent.putExtra(INTENT_ID, detail);
        intent.putExtra(INTENT_DETAIL, introduction);
        context.startActivity(intent);
    }

    /**
     * The profile request starts at construction, before onCreate, and its data is consumed once
     * initView attaches the observer.
     */
    public CompanyNeedsAddInformationActivity() {
        personalIndexProvider.request();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_needs_add_information);
        initView();
    }

    private void initView() {
        v_content = findViewById(R.id.v_content);
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        // Must be read before the info fields below are filled from it.
        detail = getIntent().getParcelableExtra(INTENT_ID);
        // Built locally only to feed the header item view. Its stop date comes from the demand's
        // creation time, with an empty fallback passed to filterEmpty.
        ContextDataInfo info = new ContextDataInfo();
        nameEt = findViewById(R.id.et_name);
        phoneEt = findViewById(R.id.et_telephone);
        companyEt = findViewById(R.id.et_company);
        personalIndexProvider.observe(this, data -> {
            nameEt.setText(data.getName());
            phoneEt.setText(data.getMobile());
            companyEt.setText(data.getCompany());
        });
        findViewById(R.id.ll_choose_address).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        info.setData_title(detail.getTitle());
        info.setStop_date(StringUtils.filterEmpty(detail.getCeated_at(), ""));
        info.setData_source(detail.getCompany());
        info.setData_introduction(getIntent().getStringExtra(INTENT_DETAIL));
        info.setData_type_name(detail.getType());
        v_content.setItemData(info);
        // The header item is display-only on this screen.
        v_content.setContentClickable(false);
        tv_content = findViewById(R.id.tv_content);
        tv_textCount = findViewById(R.id.tv_textCount);
        // The counter starts at "0/200", and each edit rewrites it with the current length, so 37
        // typed characters show "37/200".
        tv_textCount.setText("0/" + maxContentCount);
        LifecycleUtils.watchTextView(this, tv_content, maxContentCount, editable -> tv_textCount.setText(editable.length() + "/" + maxContentCount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Text over 200 characters is rejected before any request, but empty text is not rejected
        // and is sent as it is.
        if (tv_content.getText().length() > maxContentCount) {
            CustomToast.showShort("填写内容的长度超出限制!");
            return;
        }
        // Sends the demand's model id, the current user id, the project id and the typed text.
        API.create(Init.class).CompanyNeedIntesrst(detail.getModel_id(), UserHelper.getUserId(), detail.getProject_id(), tv_content.getText().toString()).enqueue(new ResponseCallback<ResponseSimple>(this) {
            @Override
            public void onResponseSuccess(final Call<ResponseSimple> call, final Response<ResponseSimple> response) {
                // CompanyNeedsActivity subscribes to this event, so its tip dialog and reload run
                // before this screen finishes.
                EventBus.post(new OnNeedsInterestedEvent(true));
                finish();
            }

            @Override
            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String error) {
                // A successful HTTP response whose body carries Code.ERROR_UNKNOWN_2 shows the
                // server's own message. Any other failure shows the error text the callback
                // received.
                if(response!=null&&response.isSuccessful()&&response.body()!=null&&response.body().getCode()==Code.ERROR_UNKNOWN_2){
                    CustomToast.showShort(response.body().getMessage());
                }else {
                    CustomToast.showShort(error);
                }
            }
        });
    }
}

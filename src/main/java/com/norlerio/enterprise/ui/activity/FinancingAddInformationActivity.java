/*
 * Collects an apply message for one financing project and submits it. The caller passes the whole
 * EnquiryDetail as a parcelable extra. initView reads it back, fills a read-only summary card from
 * it, and prefills name, phone and company from personal data, whose request starts in the
 * constructor. A successful submit posts OnFinancingInterestedEvent so FinancingActivity reloads
 * its detail, then closes this screen.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnFinancingInterestedEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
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

public class FinancingAddInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for the parcelable EnquiryDetail extra.
     */
    private final static String INTENT_ID = "project";

    private TitleBar titleBar;
    private CompanyNeedsItemView v_content;
    private TextView tv_content;
    private TextView tv_textCount;

    private EnquiryDetail detail;

    private TextView nameEt;
    private TextView phoneEt;
    private TextView companyEt;


    /**
     * Shared by the length check in submit and by the counter, which starts as "0/200".
     */
    private static final int maxContentCount = 200;

    public FinancingAddInformationActivity() {
        // Field initializers have already run at this point, so the personal data load starts as
        // the object is built, before onCreate.
        personalIndexProvider.request();
    }

    /**
     * Without login, the login screen opens. A null detail only shows an error toast. Neither case
     * starts the screen.
     */
    public static synchronized void startThis(Context context, EnquiryDetail detail) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        if (detail == null) {
            CustomToast.showShort("请求错误！");
            return;
        }
        Intent intent = new Intent(context, FinancingAddInformationActivity.class);
        intent.putExtra(INTENT_ID, detail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financing_add_information);
        initView();
    }

    private void initView() {
        v_content = findViewById(R.id.v_content);
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        // detail must be read before the summary card below is built from it.
        detail = getIntent().getParcelableExtra(INTENT_ID);

        nameEt = findViewById(R.id.et_name);
        phoneEt = findViewById(R.id.et_telephone);
        companyEt = findViewById(R.id.et_company);
        // Each delivered record overwrites the three prefilled fields.
        personalIndexProvider.observe(this, personalData -> {
            nameEt.setText(personalData.getName());
            phoneEt.setText(personalData.getMobile());
            companyEt.setText(personalData.getCompany());
        });
        findViewById(R.id.ll_choose_address).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        // The card takes a ContextDataInfo, so the needed detail fields are copied into one.
        // filterEmpty with a "" fallback is applied to the created-at value.
        ContextDataInfo info = new ContextDataInfo();
        info.setData_title(detail.getTitle());
        info.setStop_date(StringUtils.filterEmpty(detail.getCeated_at(), ""));
        info.setData_source(detail.getCompany());
        info.setData_introduction(detail.getData_introduction());
        info.setData_type_name(detail.getType());
        v_content.setItemData(info);
        v_content.setContentClickable(false); //设置分享详情不可以进入

        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_textCount = findViewById(R.id.tv_textCount);
        tv_textCount.setText("0/" + maxContentCount);
        // Keeps the counter in step with the text. For example, 37 characters show "37/200".
        LifecycleUtils.watchTextView(this, tv_content, maxContentCount, editable -> {
            tv_textCount.setText(editable.length() + "/" + maxContentCount);
        });

    }

    private NetData<PersonalData> personalIndexProvider = new NetData<PersonalData>() {
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            return API.create(User.class).getPersonalData(UserHelper.getUserId());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {

        // Text of 201 characters or more gets a toast and sends no request. Exactly 200 passes,
        // and an empty message isn't rejected here.
        if (tv_content.getText().length() > maxContentCount) {
            CustomToast.showShort("填写内容的长度超出限制!");
            return;
        }
        API.create(Init.class)
                .financingIntesrst(detail.getModel_id(), UserHelper.getUserId(),
                        detail.getProject_id(), tv_content.getText().toString())
                .enqueue(new ResponseCallback<ResponseSimple>(this) {
                    @Override
                    public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                        CustomToast.showShort("提交成功");
                        // The event is posted before finish, so the detail screen's subscriber
                        // requests the detail again and rereads the interest flag.
                        EventBus.post(new OnFinancingInterestedEvent(true));
                        FinancingAddInformationActivity.this.finish();
                    }

                    @Override
                    public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String errorString) {
                        // Shows the error text, or a generic failure message when it is empty. The
                        // screen stays open so the user can retry.
                        CustomToast.showShort(StringUtils.filterEmpty(errorString, "提交失败"));
                    }
                });
    }

}

/*
 * Collects a contact request for one enquiry project. A read-only project card is built from the
 * passed EnquiryDetail, and name, phone and company are prefilled from the user's personal data. A
 * message field of up to 200 characters has a live counter. On submit the message is sent with the
 * project's model and project ids. A successful submit posts OnEnquiryInterestedEvent so other
 * screens can react, then closes this screen.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnEnquiryInterestedEvent;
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

/*
 * 项目对接需求页面
 */
public class EnquiryAddInformationActivity extends BaseActivity implements View.OnClickListener{
    private static final String INTENT_ID = "project";
    private static final String INTENT_DETAIL = "introduction";

    /**
     * Limit used both for the counter text "n/200" and for the watcher on tv_content.
     */
    private static final int maxContentCount=200;

    private CompanyNeedsItemView v_content;
    private TitleBar titleBar;
    private EnquiryDetail detail;
    private TextView nameEt, phoneEt, companyEt, tv_content, tv_textCount;

    /**
     * Starts the personal-data request when the activity object is constructed, before onCreate.
     * Field initializers run before the constructor body, so personalIndexProvider already exists
     * here. The result reaches the observer registered in initView.
     */
    public EnquiryAddInformationActivity(){
        personalIndexProvider.request();
    }

    public static synchronized void startThis(Context context, EnquiryDetail project, String des){
        Intent intent = new Intent(context, EnquiryAddInformationActivity.class);
        intent.putExtra(INTENT_ID, project);
        intent.putExtra(INTENT_DETAIL, des);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_add_information);
        initView();

    }

    private void initView() {
        v_content = findViewById(R.id.v_content);
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();


        detail = getIntent().getParcelableExtra(INTENT_ID);
        nameEt = findViewById(R.id.et_name);
        phoneEt = findViewById(R.id.et_telephone);
        companyEt = findViewById(R.id.et_company);

        // Prefills the three contact fields whenever personal data arrives; if it arrives after
        // the user has typed, the typed text is overwritten.
        personalIndexProvider.observe(this, data -> {
            nameEt.setText(data.getName());
            phoneEt.setText(data.getMobile());
            companyEt.setText(data.getCompany());

        });

        findViewById(R.id.ll_choose_address).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        // Reuses the generic ContextDataInfo card: created-at goes into the stop-date slot, with
        // an empty string when it is empty, and the introduction comes from the separate extra
        // rather than from the detail.
        ContextDataInfo cd = new ContextDataInfo();
        cd.setData_title(detail.getTitle());//名称

        cd.setStop_date(StringUtils.filterEmpty(detail.getCeated_at(), ""));//时间
        cd.setData_source(detail.getCompany());//来源
        cd.setData_introduction(getIntent().getStringExtra(INTENT_DETAIL));//项目说明
        cd.setData_type_name(detail.getType());//行业类型
        v_content.setItemData(cd);
        // Makes the card display only, so tapping it does not navigate anywhere.
        v_content.setContentClickable(false);

        tv_content = findViewById(R.id.tv_content);
        tv_textCount = findViewById(R.id.tv_textCount);
        tv_textCount.setText("0/"+maxContentCount);
        // LifecycleUtils.watchTextView is given this activity, the field and the limit, and its
        // callback redraws the counter from the current text. For example, 37 characters show
        // "37/200".
        LifecycleUtils.watchTextView(this,tv_content,maxContentCount,(T)->{
            tv_textCount.setText(T.length()+"/"+maxContentCount);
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
        }
    }


    /**
     * Sends the model id, user id, project id and message text. The ResponseCallback is bound to
     * this activity.
     */
    private void submit() {
        if(tv_textCount.getText().length()>maxContentCount){
            CustomToast.showShort("填写内容的长度超出限制!");
            return;
        }
        API.create(Init.class).enquieyConnect(detail.getModel_id(), UserHelper.getUserId(), detail.getProject_id(),
                tv_content.getText().toString()).enqueue(new ResponseCallback<ResponseSimple>(this) {
            @Override
            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                EventBus.post(new OnEnquiryInterestedEvent(true));
                CustomToast.showShort("提交成功！");
                finish();
            }

            @Override
            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String message) {
                // For an HTTP-successful response whose body carries Code.ERROR_UNKNOWN_2, the
                // server's own message is shown. Every other failure, including a null response,
                // shows the message supplied by the callback.
                if(response!=null&&response.isSuccessful()&&response.body()!=null&&response.body().getCode()==Code.ERROR_UNKNOWN_2){
                    CustomToast.showShort(response.body().getMessage());
                }else {
                    CustomToast.showShort(message);
                }
            }
        });
    }

}

/*
 * Collects and submits a user's interest in one project declaration. The project detail arrives as
 * a parcelable extra and is shown read-only in a summary item. The user's personal data is
 * requested when the activity is constructed, and its observer pre-fills the name, phone and
 * company fields. Submitting sends the ids and the opinion text. On success the activity posts
 * OnProjectDeclaraInterestedEvent, which makes the detail screen reload, and then finishes.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnProjectDeclaraInterestedEvent;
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
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.net.obj.ProjectDeclaraDetail;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.item.ProjectDeclaraItemView;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

//项目申报-感兴趣

public class ProjectDeclarationAddInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The extra holds the whole ProjectDeclaraDetail parcelable, not a plain id string.
     */
    private static final String INTENT_ID = "project";


    private TitleBar titleBar;
    private ProjectDeclaraItemView v_content;
    private ProjectDeclaraDetail projectDeclaraDetail;

    /**
     * Field initializers run before this constructor body, so personalIndexProvider already
     * exists. Its request starts before onCreate, and the observer registered in initView receives
     * the result.
     */
    public ProjectDeclarationAddInformationActivity() {
        personalIndexProvider.request();
    }

    private NetData<PersonalData> personalIndexProvider = new NetData<PersonalData>() {
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            return API.create(User.class).getPersonalData(UserHelper.getUserId());
        }
    };

    private TextView nameEt, phoneEt, companyEt;
    private EditText emailEt, opinionEt;

    public static synchronized void startThis(Context context, ProjectDeclaraDetail projectDeclaraDetail) {
        Intent intent = new Intent(context, ProjectDeclarationAddInformationActivity.class);
        intent.putExtra(INTENT_ID, projectDeclaraDetail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_declaration_add_information);
        initView();

    }

    private void initView() {
        v_content = findViewById(R.id.v_content);

        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        // The detail is required: the lines below read its title, stop date, introduction and
        // type, and submit reads its project id.
        projectDeclaraDetail = (ProjectDeclaraDetail) getIntent().getParcelableExtra(INTENT_ID);
        nameEt = findViewById(R.id.et_name);
        phoneEt = findViewById(R.id.et_telephone);
        companyEt = findViewById(R.id.et_company);
        // Name, phone and company are filled from the server profile rather than typed in. Email
        // and opinion stay empty for the user.
        personalIndexProvider.observe(this, personalData -> {
            nameEt.setText(personalData.getName());
            phoneEt.setText(personalData.getMobile());
            companyEt.setText(personalData.getCompany());
        });
        findViewById(R.id.ll_choose_address).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        emailEt = findViewById(R.id.et_mailBox);
        opinionEt = findViewById(R.id.et_opinion);
        // The detail is mapped onto a ContextDataInfo so the same item view can render it. A
        // missing stop date becomes an empty string.
        ContextDataInfo contextDataInfo = new ContextDataInfo();
        contextDataInfo.setData_title(projectDeclaraDetail.getTitle());
        contextDataInfo.setStop_date(StringUtils.filterEmpty(projectDeclaraDetail.getStop_at(), ""));
        contextDataInfo.setData_introduction(projectDeclaraDetail.getData_introduction());
        contextDataInfo.setData_type_name(projectDeclaraDetail.getType());

        v_content.setItemData(contextDataInfo);
        // The summary is display-only here, so taps on it do nothing.
        v_content.setContentClickable(false);

        opinionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This warns once per climb past the limit. Reaching 199 characters arms the flag,
                // and the next edit that lands exactly on 200 shows the toast and disarms it. A
                // paste that jumps from 150 to 200 characters skips 199 and shows no toast.
                int editEnd = s.length();
                if (editEnd == 199) {//限制在200字
                    isMaxCount = true;
                }
                if (editEnd == 200 && isMaxCount) {
                    CustomToast.showShort("输入超过200字");
                    isMaxCount = false;
                }


            }
        });
        opinionEt.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Interception is blocked for the whole gesture so the opinion box can scroll its
                // own text, and it is handed back to the parent only when the finger lifts.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Returning false leaves the event to the EditText, so cursor placement and focus
                // still work.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both registered views share this listener. Only tv_submit has a branch here.
        int id = v.getId();
        if (id == R.id.tv_submit) {
            submit();
        }
    }

    private void submit() {
        // The request sends the fixed "118", the current user id, the project id from the passed
        // detail and the opinion text. ResponseCallback is given the activity as its context.
        API.create(Init.class).projectDeclarationIntesrst("118",UserHelper.getUserId(), projectDeclaraDetail.getProject_id(), opinionEt.getText().toString()).enqueue(new ResponseCallback<ResponseSimple>(ProjectDeclarationAddInformationActivity.this) {
            @Override
            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                CustomToast.showShort("提交成功");
                // ProjectDeclarationActivity listens for this event and re-requests its detail, so
                // the user sees the updated interest state on return.
                EventBus.post(new OnProjectDeclaraInterestedEvent(true));
                finish();
            }

            @Override
            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String error) {
                // The server's error text is shown when present. An empty or null error falls back
                // to "提交失败".
                CustomToast.showShort(StringUtils.filterEmpty(error, "提交失败"));
            }
        });
    }
    /**
     * This is only true between reaching 199 characters and the next edit that reaches 200, and it
     * gates the over-limit toast.
     */
    private boolean isMaxCount;
}

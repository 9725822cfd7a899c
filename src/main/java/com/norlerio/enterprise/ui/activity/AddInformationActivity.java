/*
 * Form for registering interest in an achievement. The launching Intent carries the
 * AchievementDetail plus source and detail texts, and these fill a preview AchievementItemView
 * whose content clicks are disabled. The user's name, phone and company are fetched through
 * personalIndexProvider. Its request starts when the Activity object is constructed, and its
 * result is observed in initView. Submit sends the opinion text with the achievement's project id;
 * on success it posts OnInterestedEvent and closes.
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
import com.norlerio.enterprise.event.OnInterestedEvent;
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
import com.norlerio.enterprise.net.obj.AchievementDetail;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.item.AchievementItemView;
import com.norlerio.enterprise.utils.UserHelper;

public class AddInformationActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private AchievementItemView v_content;

    private TextView nameEt;
    private TextView phoneEt;
    private TextView companyEt;
    private EditText emailEt;
    private EditText opinionEt;
    private AchievementDetail achievementDetail;

    private static final String INTENT_ACHIEVEMENT = "achievement";
    private static final String SOURCE = "source";
    private static final String DETAIL = "detail";
    /**
     * Set when the opinion reaches 199 characters, so the 200-character toast shows once each time
     * the length climbs past 199.
     */
    private boolean isMaxCount;

    /**
     * Field initializers run before this body, so personalIndexProvider already exists here. Its
     * request is under way before onCreate registers the observer.
     */
    public AddInformationActivity() {
        personalIndexProvider.request();
    }

    /**
     * The achievement is stored as a Parcelable extra. It must not be null, because initView reads
     * its title, type and label without a null check.
     */
    public static void startThis(Context context, AchievementDetail achievement, String source, String detail) {
        Intent intent = new Intent(context, AddInformationActivity.class);
        intent.putExtra(INTENT_ACHIEVEMENT, achievement);
        intent.putExtra(SOURCE, source);
        intent.putExtra(DETAIL, detail);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_information);
        initView();

    }

    private void initView() {
        v_content = findViewById(R.id.v_content);
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        achievementDetail = getIntent().getParcelableExtra(INTENT_ACHIEVEMENT);
        nameEt = findViewById(R.id.et_name);
        phoneEt = findViewById(R.id.et_telephone);
        companyEt = findViewById(R.id.et_company);

        // Fills the three contact fields from the profile response each time data arrives.
        personalIndexProvider.observe(this, new NetData.OnDataCallback<PersonalData>() {
            @Override
            public void accept(PersonalData personalData) {
                nameEt.setText(personalData.getName());
                phoneEt.setText(personalData.getMobile());
                companyEt.setText(personalData.getCompany());

            }
        });
        findViewById(R.id.ll_choose_address).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        emailEt = findViewById(R.id.et_mailBox);
        opinionEt = findViewById(R.id.et_opinion);

        // Builds a ContextDataInfo for the preview, combining achievement fields with the source
        // and detail texts from the Intent.
        ContextDataInfo info = new ContextDataInfo();
        info.setData_title(achievementDetail.getTitle());
        info.setData_source(getIntent().getStringExtra(SOURCE));
        info.setData_introduction(getIntent().getStringExtra(DETAIL));
        info.setData_type_name(achievementDetail.getType());
        info.getData_extern().setData_label(achievementDetail.getData_label());
        v_content.setItemData(info);
        v_content.setContentClickable(false);

        opinionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The toast fires only on a step from 199 to 200, for example typing one more
                // character at 199. A paste that jumps straight from below 199 to 200 never sets
                // the flag and shows nothing.
                int length = editable.length();
                if (length == 199) {
                    isMaxCount = true;
                }
                if (length == 200 && isMaxCount) {
                    CustomToast.showShort("输入超过200字");
                    isMaxCount = false;
                }
            }
        });
        // While a gesture is inside the opinion field, the parent is asked not to intercept
        // touches; the request is released on ACTION_UP. Returning false lets the field still
        // handle the event itself.
        opinionEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });


    }
    private NetData<PersonalData> personalIndexProvider = new NetData<PersonalData>() {
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            // Reads the user id when the request is made, not when the field is created.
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
     * Sends the opinion text untrimmed together with the project id of the achievement from the
     * Intent. On failure the error string is shown as a toast and the screen stays open.
     */
    private void submit() {
        API.create(Init.class).achievementInterest("115",UserHelper.getUserId(),achievementDetail.getProject_id(),opinionEt.getText().toString()).enqueue(new ResponseCallback<ResponseSimple>(this) {
            @Override
            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                CustomToast.showShort("提交成功");
                EventBus.post(new OnInterestedEvent(true));
                finish();

            }

            @Override
            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String error) {
                CustomToast.showShort(error);
            }
        });
    }
}

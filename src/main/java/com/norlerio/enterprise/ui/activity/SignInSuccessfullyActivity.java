/*
 * Shows a result screen with a title, the current time and a message. For model id "108" it also
 * fetches the related activity's name, start time and location from the server. startThis passes
 * the ids, title and message as intent extras, and initViews fills the fixed text at once.
 * initViews starts the detail request only for that model id and observes detailNetData to fill
 * the detail rows when a result arrives.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.ActivityDetail;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.DateUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.Date;

public class SignInSuccessfullyActivity extends BaseActivity {

    /**
     * Intent extra keys: startThis writes them, and the views and the detail request read them
     * back through getIntent().
     */
    private static final String MODEL_ID = "model_id";
    private static final String PROJECT_ID = "project_id";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private TitleBar titleBar;
    private TextView tv_time;
    private TextView tv_context;
    private TextView tv_activity_name;
    private TextView tv_start_time;
    private TextView tv_location;


    /**
     * The request reads PROJECT_ID from the intent when onRequestCreate runs, so request() must be
     * called once the activity has its intent, as it is in initViews. "108" and the user id,
     * passed through StringUtils.filterEmpty with null, are sent along with it.
     */
    private NetData<ActivityDetail> detailNetData = new NetData<ActivityDetail>() {
        @Override
        protected Call<ResponseBase<ActivityDetail>> onRequestCreate() {
            return API.create(Init.class).activityDetail("108", StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(PROJECT_ID));
        }
    };

    public static void startThis(Context context, String model_id, String project_id , String title,String message) {
        // An empty model id returns without starting anything; project id, title and message are
        // passed on as given, even when null.
        if (StringUtils.isEmpty(model_id)) {
            return;
        }
        context.startActivity(new Intent(context, SignInSuccessfullyActivity.class)
                .putExtra(MODEL_ID, model_id)
                .putExtra(PROJECT_ID,project_id)
                .putExtra(TITLE,title)
                .putExtra(MESSAGE,message)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_successfully);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.v_title);
        titleBar.setTitle(getIntent().getStringExtra(TITLE));
        titleBar.showBackButton();
        tv_time = findViewById(R.id.tv_time);
        tv_context = findViewById(R.id.tv_context);
        tv_activity_name = findViewById(R.id.tv_activity_name);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_location = findViewById(R.id.tv_location);
        // The time line uses the title text as its prefix and the device clock at creation,
        // formatted by DateUtils.getDateTime.
        tv_time.setText(String.format("%s时间：%s",getIntent().getStringExtra(TITLE), DateUtils.getDateTime(new Date(System.currentTimeMillis()))));
        tv_context.setText(getIntent().getStringExtra(MESSAGE));
        // Only model id "108" triggers the detail request; for any other id the detail rows keep
        // their layout defaults.
        if ("108".equals(getIntent().getStringExtra(MODEL_ID))) {
            detailNetData.request();
        }

        // Registered after request(); for each delivered ActivityDetail it shows the ll_time
        // block, then fills the name, start time and location.
        detailNetData.observe(this, activityDetail -> {
            findViewById(R.id.ll_time).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_time).setVisibility(View.VISIBLE);
            tv_activity_name.setText(activityDetail.getTitle());
            tv_start_time.setText(activityDetail.getStartTime());
            tv_location.setText(activityDetail.getLocation());
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the model id from the intent into the saved state under the same key before the
        // superclass saves its own state.
        outState.putString(MODEL_ID, getIntent().getStringExtra(MODEL_ID));
        super.onSaveInstanceState(outState);
    }
}

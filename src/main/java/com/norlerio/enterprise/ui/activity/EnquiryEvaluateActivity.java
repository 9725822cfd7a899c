/*
 * Lets the user rate and comment on an item identified by two intent extras, and posts the result
 * through the User API's enquiryEvaluate call. startThis stores the target id and id in the
 * intent. The rating bar listener keeps the latest star value in starflag. The submit button reads
 * that field, both extras and the trimmed comment text at the moment it is pressed.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.HashMap;

public class EnquiryEvaluateActivity extends BaseActivity {
    private static final String INTENT_ID = "Id";
    private static final String TARGET_ID = "targetId";

    private TitleBar v_titleBar;

    /**
     * Last rating the bar reported, kept as text; a rating of 3.5f is stored as "3.5". It stays at
     * its initial value until the bar fires its change listener.
     */
    private String starflag = "";

    /**
     * Callers pass targetId before Id. Each goes under its own extra key and is read back in the
     * submit handler, so swapping the arguments swaps what the request sends.
     */
    public static void startThis(Context context, String targetId, String Id) {
        context.startActivity(new Intent(context, EnquiryEvaluateActivity.class)
                .putExtra(INTENT_ID, Id)
                .putExtra(TARGET_ID, targetId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_evaluate);
        initViews();
    }

    private void initViews() {
        v_titleBar = findViewById(R.id.v_title);
        v_titleBar.showBackButton();
        RatingBar ratingBar = findViewById(R.id.ratingbar);
        final TextView tv_content = findViewById(R.id.tv_content);

        // The listener only records the value; nothing is sent until the submit button is pressed.
        ratingBar.setOnRatingBarChangeListener((ratingBar1, v, b) -> starflag =String.valueOf(v));
        View bt_submit = findViewById(R.id.bt_submit);
        // Each press builds a new request from the current rating and text, so edits made after a
        // failed attempt go into the next one.
        bt_submit.setOnClickListener(new NoDoubleClickListener(view -> {
            API.create(User.class).enquiryEvaluate("111",
                    UserHelper.getUserId(),
                    getIntent().getStringExtra(TARGET_ID),
                    getIntent().getStringExtra(INTENT_ID),
                    starflag,
                    tv_content.getText().toString().trim())
                    .enqueue(new ResponseCallback<ResponseBase<HashMap<String,String>>>(this) {
                        @Override
                        public void onResponseSuccess(Call<ResponseBase<HashMap<String,String>>> call, Response<ResponseBase<HashMap<String,String>>> response) {
                            // On success a toast is shown and the screen closes, returning to the
                            // activity below it in the back stack.
                            CustomToast.showShort("评价成功");
                            finish();
                        }

                        @Override
                        public void onResponseError(Call<ResponseBase<HashMap<String,String>>> call, Response<ResponseBase<HashMap<String,String>>> response, String errMsg) {
                            // On error only a toast is shown, and the screen stays open with the
                            // entered rating and text so the user can press submit again.
                            CustomToast.showShort("评价失败！");
                        }
                    });
            }
        ));
    }
}

/*
 * Lets the user rate a demand's counterpart with stars and a text and sends the evaluation. The
 * rating listener keeps the latest rating as a string in starflag. On submit, the target id, the
 * demand id, that rating and the trimmed text are sent. The screen closes on success and shows a
 * failure toast otherwise.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class CompanyNeedsEvaluateActivity extends BaseActivity {

    private static final String TARGET_ID = "targetId";
    private static final String INTENT_ID = "Id";
    private TitleBar v_titleBar;
    /**
     * Stays empty until the rating changes, so a submit without touching the stars sends "". After
     * a change it holds the float's text, so 4 stars gives "4.0" and 3.5 gives "3.5".
     */
    private String starflag = "";

    /**
     * Neither id is checked here, and submit reads both back from the intent, sending targetId
     * before Id.
     */
    public static void startThis(Context context, String targetId, String Id) {
        context.startActivity(new Intent(context, CompanyNeedsEvaluateActivity.class).putExtra(INTENT_ID, Id).putExtra(TARGET_ID, targetId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_needs_evaluate);
        initViews();
    }

    private void initViews() {
        v_titleBar = findViewById(R.id.v_title);
        v_titleBar.showBackButton();
        RatingBar ratingBar = findViewById(R.id.ratingbar);
        TextView contentView = findViewById(R.id.tv_content);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                starflag = String.valueOf(rating);
            }
        });
        findViewById(R.id.bt_submit).setOnClickListener(new NoDoubleClickListener(v -> {
            // "121" goes first, as in the other demand screens, and the content is trimmed so that
            // whitespace-only text is sent as empty.
            API.create(User.class).companyNeedsEvaluate("121", UserHelper.getUserId(), getIntent().getStringExtra(TARGET_ID),getIntent().getStringExtra(INTENT_ID),starflag,contentView.getText().toString().trim()).enqueue(new ResponseCallback<ResponseBase<HashMap<String,String>>>(this) {
                @Override
                public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                    CustomToast.showShort("评价成功");
                    finish();
                }

                @Override
                public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String error) {
                    // Every failure shows the same generic toast without the server's text, and
                    // the screen stays open for another try.
                    CustomToast.showShort("评价失败！");
                }
            });
        }));
    }
}

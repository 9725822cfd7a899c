/*
 * Collects a star rating and a text review for a reservation target and submits them. The rating
 * bar's listener keeps the latest rating in starflag. On submit, that value is sent in one request
 * together with the trimmed review text and the two ids passed in through startThis's intent
 * extras. The screen closes only on success.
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

@Deprecated
public class MyReleasedReservationProviderEvaluateActivity extends BaseActivity {


    private static final String TARGET_ID = "targetId";
    private static final String INTENT_ID = "Id";

    /**
     * targetId and Id are stored under separate extra keys, and the submit request reads them back
     * in the order target id, then Id.
     */
    public static void startThis(Context context, String targetId, String Id) {
        context.startActivity(new Intent(context, MyReleasedReservationProviderEvaluateActivity.class)
                .putExtra(INTENT_ID, Id)
                .putExtra(TARGET_ID, targetId)
        );
    }

    private TitleBar v_titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_released_reservation_provider_evaluate);
        initViews();
    }

    /**
     * Stays "" until the user changes the rating, so submitting without touching the bar sends an
     * empty rating.
     */
    private String starflag = "";

    private void initViews() {
        v_titleBar = findViewById(R.id.v_title);
        v_titleBar.showBackButton();
        RatingBar ratingBar = findViewById(R.id.ratingbar);
        TextView textView = findViewById(R.id.tv_content);
        ratingBar.setOnRatingBarChangeListener((ratingBar1, v, b) -> {
            // 赋值给全局变量
            starflag = String.valueOf(v);
        });
        // The extras, starflag and the review text are all read at tap time, so changes made
        // before submitting are included.
        findViewById(R.id.bt_submit).setOnClickListener(new NoDoubleClickListener( view-> {
            API.create(User.class)
                    .myReleasedReservationProviderEvaluate(
                            "130",
                            UserHelper.getUserId(),
                            getIntent().getStringExtra(TARGET_ID),
                            getIntent().getStringExtra(INTENT_ID),
                            starflag,
                            textView.getText().toString().trim()
                    ).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(this) {

                @Override
                public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                    CustomToast.showShort("评价成功");
                    finish();
                }

                @Override
                public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String msg) {
                    // On failure the screen stays open with the entered rating and text, so the
                    // user can submit again.
                    CustomToast.showShort("评价失败！");
                }
            });
        }));

    }
}

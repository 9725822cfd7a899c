/*
 * Shows the about-us screen. onCreate sets a fixed version label and adds a back button to the
 * title bar. It then requests the about text for the current user id through the Common API and
 * writes the reply into the message view when it arrives.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.CheckVersionResp;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 描述：关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private TitleBar titleBar;
    private TextView msgTv;

    /**
     * Opens the screen from any context; no extras are needed.
     */
    public static void startThis(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置布局
        setContentView(R.layout.activity_about_us);
        //绑定控件
        titleBar = findViewById(R.id.v_title);
        msgTv = findViewById(R.id.tv_msg);
        TextView codeTv = findViewById(R.id.tv_code);
        codeTv.setText("当前版本 V2.4");

        titleBar.showBackButton();

        //拉取关于我们的内容
        Common api = API.create(Common.class);
        // The request is enqueued, so the reply is handled asynchronously, and the callback is
        // given this activity. The shown text comes from the context field of the CheckVersionResp
        // payload.
        api.getData(UserHelper.getUserId()).enqueue(new ResponseCallback<ResponseBase<CheckVersionResp>>(AboutUsActivity.this) {
            @Override
            public void onResponseSuccess(Call<ResponseBase<CheckVersionResp>> call, Response<ResponseBase<CheckVersionResp>> response) {
                ResponseBase<CheckVersionResp> body = response.body();
                CheckVersionResp data = body.getData();
                msgTv.setText(data.getContext());
            }

            // Errors are ignored, so the message view keeps whatever text the layout gave it.
            @Override
            public void onResponseError(Call<ResponseBase<CheckVersionResp>> call, Response<ResponseBase<CheckVersionResp>> response, String errorMsg) {

            }
        });
    }
}

/*
 * Shows the detail of one system message: startThis puts the message id in the intent,
 * detailNetData sends it with the current user id and a fixed model id to the message-detail
 * endpoint, and the observer fills the title, time, content, source and read count views from the
 * result.
 */
package com.norlerio.enterprise.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.NewsDetail;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

public class SysMsgActivity extends BaseActivity {
    private static final String INTENT_id = "id";

    private TitleBar v_title;

    /**
     * NEW_TASK is added only for an Application context, which has no task of its own to start an
     * activity in.
     */
    public static void startThis(Context context, String id) {
        Intent intent = new Intent(context, SysMsgActivity.class);
        intent.putExtra(INTENT_id, id);

        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private NetData<NewsDetail> detailNetData = new NetData<NewsDetail>() {
        @Override
        protected Call<ResponseBase<NewsDetail>> onRequestCreate() {
            // Fixed model id for this message detail; dataId is read from the intent when the
            // request is built, so a start without startThis sends no id.
            String modelId = "122";
            String userId = StringUtils.filterEmpty(UserHelper.getUserId(), null);
            String dataId = getIntent().getStringExtra(INTENT_id);
            return API.create(Init.class).messageDetail(modelId, userId, dataId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg);
        initData();
    }

    private void initData() {
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        v_title.setTitle("消息详情");

        detailNetData.request();

        // Views are looked up on each result; the read count is shown after the "已阅读" label.
        detailNetData.observe(this, (v) -> {
            ((TextView) findViewById(R.id.tv_title)).setText(v.getTitle());
            ((TextView) findViewById(R.id.tv_time)).setText(v.getCeated_at());
            ((TextView) findViewById(R.id.tv_content)).setText(v.getData_introduction());

            ((TextView) findViewById(R.id.tv_type)).setText(v.getHost());
            ((TextView) findViewById(R.id.tv_num)).setText("已阅读  " + v.getExpload_number());
        });

    }
}

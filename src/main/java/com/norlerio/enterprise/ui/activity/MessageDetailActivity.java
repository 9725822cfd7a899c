/*
 * Displays one message passed in through the intent as a serializable extra: title, type name,
 * creation time and HTML introduction fill the layout, and the number field is left blank.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.obj.MessageItem;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.ui.view.TitleBar;

public class MessageDetailActivity extends BaseActivity {


    public static void startThis(Context context, MessageItem messageItem) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(INTENT_OBJ, messageItem);
        context.startActivity(intent);
    }

    /**
     * Key shared by startThis, which puts the message, and initData, which reads it back.
     */
    private static final String INTENT_OBJ = "obj";

    private TitleBar v_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_detail);

        initData();
    }

    private void initData() {
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        v_title.setTitle("消息详情");

        // The extra is cast without a check, so callers must start this screen through startThis
        // with a MessageItem.
        MessageItem item = (MessageItem) getIntent().getSerializableExtra(INTENT_OBJ);
        ((TextView) findViewById(R.id.tv_title)).setText(item.getData_title());
        ((TextView) findViewById(R.id.tv_type)).setText(item.getData_type_name());
        ((TextView) findViewById(R.id.tv_time)).setText(item.getCreated_at());
        ((TextView) findViewById(R.id.tv_num)).setText("");
        ((HtmlTextView) findViewById(R.id.tv_content)).setText(item.getData_introduction());
    }

}

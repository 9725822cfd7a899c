/*
 * Shows a login-gated screen that holds only a title bar, with a back button and the title passed
 * by the caller.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/*
 * 这是一个空页面
 */
public class EmptyActivity extends BaseActivity {
    private static final String INTENT_TITLE = "title";


    private TitleBar v_title;

    /**
     * When the user is not logged in, this opens LoginActivity instead, and this screen is not
     * started.
     */
    public static void startThis(Context context, String title){
        if(!UserHelper.hasLogin()){
            LoginActivity.startThis(context);
            return;
        }
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra(INTENT_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        initViews();

    }

    private void initViews() {
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        v_title.setTitle(getIntent().getStringExtra(INTENT_TITLE));
    }
}

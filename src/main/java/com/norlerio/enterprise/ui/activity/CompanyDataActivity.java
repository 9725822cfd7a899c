/*
 * Shows the company-data layout with a back button on the title bar; startThis places the given id
 * in the "id" extra when launching it.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.ui.view.TitleBar;

/**
 * Describe: 公司资料界面
 */
public class CompanyDataActivity extends BaseActivity {

    private static final String INTENT_ID = "id";
    private TitleBar v_title;

    public static void startThis(Context context, String id) {
        context.startActivity(new Intent(context, CompanyDataActivity.class)
                .putExtra(INTENT_ID, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_data);
        initViews();
    }

    private void initViews() {
        // The title bar must be looked up after setContentView, which onCreate calls first.
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
    }
}

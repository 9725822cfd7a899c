/*
 * Organization-management menu behind a login check. Six entries each open another screen through
 * a NoDoubleClickListener, and this screen loads no data of its own.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 组织管理界面
 */
public class Organizational_ManagementActivity extends BaseActivity {
    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, Organizational_ManagementActivity.class));
    }

    // views

    private TitleBar v_title;

    // Life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organizational__management);
        initView();
    }

    // init

    private void initView() {
        v_title = findViewById(R.id.v_title);
        // The back button is enabled before the entries are wired.
        v_title.showBackButton();

        // Each entry passes the clicked view's context to the target screen's startThis.
        findViewById(R.id.v_contactlist).setOnClickListener(new NoDoubleClickListener(view -> MyContactListActivity.startThis(view.getContext())));
        findViewById(R.id.v_assistant).setOnClickListener(new NoDoubleClickListener((view) -> MyAssistantListActivity.startThis(view.getContext())));
        findViewById(R.id.v_business_management).setOnClickListener(new NoDoubleClickListener(view -> MyCompanyListActivity.startThis(view.getContext())));
        findViewById(R.id.v_organization).setOnClickListener(new NoDoubleClickListener(view -> MyOrganizationListActivity.startThis(view.getContext())));
        findViewById(R.id.v_minglu).setOnClickListener(new NoDoubleClickListener(view -> CompanyListActivity.startThis(view.getContext())));
        // This entry passes the activity itself instead of the view's context.
        // OrganizationListActivity.startThis checks login again before opening.
        findViewById(R.id.v_requestJoin).setOnClickListener(new NoDoubleClickListener(view -> OrganizationListActivity.startThis (this)));
    }
}

/*
 * Full-screen host that places BusinessShowFragment in its container and passes it the launching
 * Intent's extras unchanged. It has two launch paths. The id path checks login and a non-null id,
 * and can start in a new task. The preview path builds a ShowDetail locally from the caller's
 * values and sends it with a preview flag, without a login check.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.net.obj.ShowDetail;
import com.norlerio.enterprise.ui.fragment.BusinessShowFragment;
import com.norlerio.enterprise.utils.UserHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Describe: 详情界面(展示)(无顶部标题)
 */
public class BusinessShowActivity extends FullScreenActivity {

    /**
     * These keys define the extras the fragment receives through setArguments in onCreate.
     */
    private static final String INTENT_ID = "Id";
    private static final String INTENT_IS_PREVIEW = "INTENT_IS_PREVIEW";
    private static final String INTENT_PRE_DATA = "INTENT_PRE_DATA";

    /**
     * Delegates with newTask false, so the login and null-id checks still apply.
     */
    public static void startThis(Context context, String id) {
        startThis(context, false, id);
    }

    /**
     * The preview object is filled with fixed values: the current time as the creation time, "0"
     * and "3" for two counters/flags, a single company entry, the content under the section title
     * "详情", and a notice section that has only its title "活动须知".
     */
    public static void startThisPre(Context context, String title, String content, String companyId, String companyName, String realName, String phoneNumber) {
        ShowDetail detail = new ShowDetail();
        detail.setTitle(title);
        // Formatted with the device's default time zone, for example "2024-01-05 09:30:00" style
        // text.
        detail.setCeated_at(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        detail.setExpload_number("0");
        detail.setCheck_flag("3");
        ArrayList<ShowDetail.ContextCompany> companies = new ArrayList<>();
        ShowDetail.ContextCompany contextCompany = new ShowDetail.ContextCompany();
        contextCompany.setCompany_id(companyId);
        contextCompany.setCompany_name(companyName);
        contextCompany.setConnect_name(realName);
        contextCompany.setMobile(phoneNumber);
        companies.add(contextCompany);
        detail.setContext_company(companies);
        ShowDetail.ContextData contextData = new ShowDetail.ContextData();
        contextData.setTitle("详情");
        contextData.setContext(content);
        detail.setContext_data(contextData);
        ShowDetail.ContextNotice contextNotice = new ShowDetail.ContextNotice();
        contextNotice.setTitle("活动须知");
        detail.setContext_notice(contextNotice);
        context.startActivity(new Intent(context, BusinessShowActivity.class)
                .putExtra(INTENT_IS_PREVIEW, true)
                .putExtra(INTENT_PRE_DATA, detail));
    }

    /**
     * @param newTask 是否在新的task中启动页面
     */
    public static void startThis(Context context, boolean newTask, String id) {
        // Without a login the user is sent to the login screen and the id is dropped, so the
        // detail page is not opened after logging in.
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        // Only null is rejected; an empty string still launches the page.
        if (id == null) {
            CustomToast.showShort("请求错误！");
            return;
        }
        Intent intent = new Intent(context, BusinessShowActivity.class).putExtra(INTENT_ID, id);
        if (newTask) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        BusinessShowFragment frgDetail = new BusinessShowFragment();
        // The whole extras bundle is forwarded, so the fragment sees either the id or the preview
        // flag and data.
        frgDetail.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(com.norlerio.shanrongzhilian.R.id.v_container, frgDetail).commit();
    }

}

/*
 * Offers two ways to fill in information for the company whose id arrives in the companyId extra.
 * ll_own opens a web form in WebBrowserActivity, with the user id and company id as query
 * parameters. ll_assistant fetches share data through the Common API and shows it in a
 * ShareDialog. An EventBus subscriber registered in onCreate finishes the screen when an
 * OnAddOrganizationSuccessEvent is posted.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnAddOrganizationSuccessEvent;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.ShareEntity;
import com.norlerio.enterprise.ui.dialog.ShareDialog;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

public class FillInformationActivity extends BaseActivity {

    /**
     * The extra key is "companyId", and its value is used both in the web form URL and in the
     * share request.
     */
    private static final String INTENT_ID = "companyId";

    private TitleBar v_title;

    public static void startThis(Context context, String id) {
        Intent intent = new Intent(context, FillInformationActivity.class);
        intent.putExtra(INTENT_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fill_information_activity);

        initViews();

        // The anonymous Subscribe object carries an otto @Subscribe method. When an
        // OnAddOrganizationSuccessEvent is posted while it is registered, this screen finishes.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onAddOrganizationSuccess(OnAddOrganizationSuccessEvent event) {
                FillInformationActivity.this.finish();
            }
        });
    }

    private void initViews() {
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        findViewById(R.id.ll_own).setOnClickListener(new NoDoubleClickListener(v -> {
            // The URL is rebuilt on every tap from the current user id and the companyId extra, so
            // a change of login between taps is picked up.
            String url = "https://mp.portal.example/user/regiterori?member_id="+ UserHelper.getUserId()
                    +"&model_id=105&project_id="+getIntent().getStringExtra(INTENT_ID);
            WebBrowserActivity.startThis(getContext(), url);
        }));
        findViewById(R.id.ll_assistant).setOnClickListener(new NoDoubleClickListener(v -> {
            // Each tap enqueues a new share request; nothing from an earlier tap is reused.
            API.create(Common.class).share("105",
                    UserHelper.getUserId(),
                    getIntent().getStringExtra(INTENT_ID))
                    .enqueue(new ResponseCallback<ResponseBase<ShareEntity>>(this) {
                        @Override
                        public void onResponseSuccess(Call<ResponseBase<ShareEntity>> call, Response<ResponseBase<ShareEntity>> response) {
                            // The dialog is built on the clicked view's context from the
                            // ShareEntity in the response body, with true passed to ShareDialog as
                            // given.
                            ShareEntity shareEntity = response.body().getData();
                            ShareDialog shareDialog = new ShareDialog(v.getContext(), true, shareEntity);
                            shareDialog.show();
                        }

                        @Override
                        public void onResponseError(Call<ResponseBase<ShareEntity>> call, Response<ResponseBase<ShareEntity>> response, String errMsg) {
                            // Errors only show errMsg as a toast, leaving the screen open for
                            // another try.
                            CustomToast.showShort(errMsg);
                        }
                    });
        }));
    }
}

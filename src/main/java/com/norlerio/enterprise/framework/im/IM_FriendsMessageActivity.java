/*
 * Shows one IM user, looked up by id, with a nickname and a round avatar, and lets the current
 * user send a friend request using that user's mobile number. startThis puts both the id and the
 * mobile into the intent. The id drives the profile lookup through the IM SDK's friendship
 * manager, and the mobile goes to the app's addFriends API. The profile fills the views
 * asynchronously. The add button posts the request and shows the server's notice or the error text
 * as a toast. A logout event closes the screen.
 */
package com.norlerio.enterprise.framework.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnIMLogoutEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Im;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.Collections;
import java.util.List;

public class IM_FriendsMessageActivity extends BaseActivity {
    /**
     * startThis writes these extra keys and initViews reads them back, so both sides must use the
     * same keys.
     */
    private static final String INTENT_ID = "userId";
    private static final String MOBILE = "mobile";
    private TitleBar titleBar;

    public static void startThis(Context context, String userID, String mobile) {
        context.startActivity(new Intent(context, IM_FriendsMessageActivity.class)
                .putExtra(INTENT_ID, userID)
                .putExtra(MOBILE, mobile));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im__friends_message);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();

        // Profiles are requested for a one-element list built from the intent's user id; the
        // result fills the views in onSuccess.
        TIMFriendshipManager.getInstance()
                .getUsersProfile(Collections.singletonList(getIntent().getStringExtra(INTENT_ID)), false, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        // Only the first profile is read, matching the single id requested above.
                        TIMUserProfile timUserProfile = timUserProfiles.get(0);
                        TextView nick_name = findViewById(R.id.nick_name);
                        nick_name.setText(timUserProfile.getNickName());
                        // Glide loads the face URL cropped to a circle, and shows the default
                        // portrait as a placeholder.
                        Glide.with(IM_FriendsMessageActivity.this).load(timUserProfile.getFaceUrl())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.personal_head_portrait_default))
                                .into((ImageView) findViewById(R.id.iv_head));
                    }
                });
        findViewById(R.id.add).setOnClickListener(new NoDoubleClickListener(v -> {
            // The request sends the current user's id from UserHelper together with the mobile
            // extra from the intent.
            API.create(Im.class).addFriends(UserHelper.getUserId(), getIntent().getStringExtra(MOBILE))
                    .enqueue(new ResponseCallback<ResponseSimple>(this) {
                        @Override
                        public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                            // The toast shows the "notice" entry of the response data.
                            CustomToast.showShort(response.body().getData().get("notice"));
                        }

                        @Override
                        public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String msg) {
                            // On failure the toast shows the message that the callback supplies.
                            CustomToast.showShort(msg);
                        }
                    });
        }));

        // Finishes this screen when an OnIMLogoutEvent is posted.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(OnIMLogoutEvent event) {
                finish();
            }
        });
    }

}

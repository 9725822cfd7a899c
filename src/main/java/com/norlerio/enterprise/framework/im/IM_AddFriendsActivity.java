/*
 * Screen where the user searches for another user and opens that user's profile. A submitted query
 * goes to the backend searchFriends call together with the current user id. On success, the
 * returned user_member_id is compared with the current user to block adding oneself; otherwise the
 * profile opens and this screen closes. An EventBus subscription closes the screen when an IM
 * logout is posted.
 */
package com.norlerio.enterprise.framework.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SearchView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnIMLogoutEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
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

public class IM_AddFriendsActivity extends BaseActivity {
    public static void startThis(Context from) {
        from.startActivity(new Intent(from, IM_AddFriendsActivity.class));
    }

    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im__add_friends);
        init();
    }

    private void init() {
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();


        SearchView searchView = findViewById(R.id.search);
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                doSearch(query);
                // Returning false also lets SearchView run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text changes are consumed without searching, so only a submit sends a request.
                return true;
            }
        });


        // Any posted IM logout finishes this screen, so it does not stay open after the session
        // ends.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(OnIMLogoutEvent event) {
                IM_AddFriendsActivity.this.finish();
            }
        });
    }

    private void doSearch(String query) {
        API.create(Im.class).searchFriends(UserHelper.getUserId(), query).enqueue(new ResponseCallback<ResponseSimple>(this) {
            @Override
            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                // Reads the found user's id from the response data map; an equal id means the
                // search matched the user's own account.
                String userId = response.body().getData().get("user_member_id");
                if (UserHelper.getUserId().equals(userId)) {
                    CustomToast.showShort("你不能添加自己为好友");
                } else {
                    IMHelper.startUserProfileActivity(IM_AddFriendsActivity.this, userId);
                    // Closing after opening the profile takes the search screen off the back
                    // stack.
                    IM_AddFriendsActivity.this.finish();
                }
            }

            @Override
            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String message) {
                // Shows the message the response callback supplies for the failed search.
                CustomToast.showShort(message);
            }
        });
    }
}

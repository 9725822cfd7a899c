/*
 * Lists a group's members so the user can pick one to mention, or pick everyone from the toolbar.
 * The result and cancel callbacks live in static fields set by startThis before the activity
 * launches, so one selection is pending at a time. Members load asynchronously after init; each
 * row shows the member's group name card or, when that is empty, the user's nickname from the
 * local cache or the server. A choice clears the result callback before finishing, and onDestroy
 * uses that to tell a choice from a cancel.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.atuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description 成员选择器页面
 */
public class AtUserSelectorActivity extends BaseActvity
{
    /**
     * Kept static so the launched activity can reach the callback passed to startThis; set to null
     * once a choice is delivered.
     */
    private static onResultCall onResultCall;

    public interface onResultCall
    {
        void onResult(String nickName, String userId);
    }

    private static final String INTENT_GROUP_ID = "group_id";

    /**
     * Stores both callbacks before starting the screen; a later call replaces the callbacks of any
     * selection still open.
     */
    public static void startThis(Context context, String groupId, onResultCall onResultCall, Runnable onCancelCall)
    {
        AtUserSelectorActivity.onResultCall = onResultCall;
        AtUserSelectorActivity.onCancelCall = onCancelCall;
        context.startActivity(new Intent(context, AtUserSelectorActivity.class).putExtra(INTENT_GROUP_ID, groupId));
    }

    private Toolbar v_toolbar;
    private RecyclerView v_content;
    private String groupId;
    /**
     * Starts empty, so the list shows no rows until refresh delivers the members.
     */
    private List<TIMGroupMemberInfo> memberInfos = new ArrayList<>();
    private static Runnable onCancelCall;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timui_at_user_selector_activity);

        v_toolbar = findViewById(R.id.v_toolbar);
        v_content = findViewById(R.id.v_content);

        init();
    }

    private void init()
    {
        groupId = getIntent().getStringExtra(INTENT_GROUP_ID);

        v_toolbar.setNavigationIcon(TUIKit.TOOLBAR_NAV_ICON);
        v_toolbar.setNavigationOnClickListener(view -> onBackPressed());

        MenuItem allUser = v_toolbar.getMenu().add(AtUserSelector.NAME_ALL_USERS);
        allUser.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        //全选用户
        allUser.setOnMenuItemClickListener(item ->
        {
            // Choosing everyone passes the display label as the name and a null user id.
            onResultCall.onResult(AtUserSelector.NAME_ALL_USERS, null);
            // Clearing before finish marks the selection as done, so onDestroy does not run the
            // cancel callback.
            onResultCall = null;
            finish();
            return false;
        });

        v_content.setLayoutManager(new LinearLayoutManager(this));
        v_content.setAdapter(new RecyclerView.Adapter()
        {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
            {
                // Inflated with no parent, so the full-width layout params are set explicitly
                // below.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.timui_at_user_selector_adapter_item, null, false))
                {
                    {
                        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
            {
                ImageView headIcon = holder.itemView.findViewById(R.id.v_head);
                TextView name = holder.itemView.findViewById(R.id.tv_name);

                TIMGroupMemberInfo memberInfo = memberInfos.get(position);

                if (TextUtils.isEmpty(memberInfo.getNameCard()))
                {
                    TIMUserProfile userProfile = TIMFriendshipManager.getInstance().queryUserProfile(memberInfo.getUser());
                    if (userProfile == null)
                    {
                        // Not cached locally, so the profile is fetched; the row's name is filled
                        // in only when the fetch returns.
                        TIMFriendshipManager.getInstance().getUsersProfile(Arrays.asList(memberInfo.getUser()), false, new TIMValueCallBack<List<TIMUserProfile>>()
                        {
                            @Override
                            public void onError(int i, String s)
                            {
                                Log.e("tim_uikit", "getUsersProfile->errorCode:" + i + ",errorMessage:" + s);
                            }

                            @Override
                            public void onSuccess(List<TIMUserProfile> timUserProfiles)
                            {
                                // Only one user was requested, so the first element is that
                                // profile; its nickname is stored as the name card.
                                memberInfo.setNameCard(timUserProfiles.get(0).getNickName());

                                // The position is looked up again because the row may have moved;
                                // rebinding then finds a non-empty name card and shows it
                                // directly.
                                int i = memberInfos.indexOf(memberInfo);
                                notifyItemChanged(i);
                            }
                        });
                    } else
                    {
                        // Caching the nickname in the name card lets later binds skip the profile
                        // lookup.
                        memberInfo.setNameCard(userProfile.getNickName());
                        name.setText(userProfile.getNickName());
                    }
                } else
                {
                    name.setText(memberInfo.getNameCard());
                }

                // Every row shows the same bundled avatar image.
                Glide.with(headIcon).load(R.drawable.chat_left).apply(RequestOptions.placeholderOf(R.drawable.chat_left)).into(headIcon);

                holder.itemView.setOnClickListener(view ->
                {
                    onResultCall.onResult(memberInfo.getNameCard(), memberInfo.getUser());
                    onResultCall = null;
                    finish();
                });
            }

            @Override
            public int getItemCount()
            {
                return memberInfos.size();
            }
        });

        refresh();
    }

    private void refresh()
    {
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>()
        {
            @Override
            public void onError(int i, String s)
            {
                Log.e("TIM_uikit", "getGroupMembers->errorCode:" + i + ",errorMessage:" + s);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos)
            {
                // The server's list replaces the empty one, and the inserted range covers all of
                // it, e.g. 5 members notify positions 0 to 4.
                memberInfos = timGroupMemberInfos;

                v_content.getAdapter().notifyItemRangeInserted(0, memberInfos.size());
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A rotation recreates this screen, which still needs both callbacks.
        if (isChangingConfigurations())
        {
            return;
        }
        // A non-null result callback means nothing was chosen, so leaving the screen counts as a
        // cancel.
        if (onResultCall != null)
        {
            onCancelCall.run();
        }
        // Both static fields are cleared so the callbacks are not held after this screen closes.
        onCancelCall = null;
        onResultCall = null;
    }
}

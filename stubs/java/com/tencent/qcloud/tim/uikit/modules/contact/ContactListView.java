// Stand-in for TUIKit: the friend list (three fixed rows at the top, then the logged-in user's friends).
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMFriend;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are plain text: the avatar URL kept on each bean is never drawn, and friends are not
 * grouped by initial letter. The TUIKit contact list, by contrast, shows each friend's avatar
 * under letter headers with a side index.
 */
public class ContactListView extends RecyclerView {
    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    private static final String[] TOP_ROWS = {"新的联系人", "群聊", "黑名单"};

    private final List<ContactItemBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ContactListView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                int pad = TitleBarLayout.dp(parent.getContext(), 14);
                row.setPadding(pad, pad, pad, pad);
                row.setTextSize(16);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ContactItemBean bean = data.get(position);
                TextView row = (TextView) holder.itemView;
                row.setText(bean.getDisplayName());
                row.setTextColor(bean.isTop() ? Color.rgb(0x1E, 0x6F, 0xD9) : Color.BLACK);
                row.setBackgroundColor(bean.isTop() ? Color.rgb(0xF2, 0xF3, 0xF5) : Color.WHITE);
                row.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (onItemClickListener != null && pos != NO_POSITION) onItemClickListener.onItemClick(pos, data.get(pos));
                });
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<ContactItemBean> getData() {
        return data;
    }

    /** Reloads the friends from the IM service. */
    public void loadFriends() {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("加载好友失败：" + desc);
            }

            @Override
            public void onSuccess(List<TIMFriend> friends) {
                data.clear();
                for (String top : TOP_ROWS) {
                    ContactItemBean bean = new ContactItemBean("", "", top);
                    bean.setTop(true);
                    data.add(bean);
                }
                for (TIMFriend f : friends) {
                    ContactItemBean bean = new ContactItemBean(f.getIdentifier(), f.getRemark(), f.getTimUserProfile().getNickName());
                    bean.setAvatarUrl(f.getTimUserProfile().getFaceUrl());
                    data.add(bean);
                }
                getAdapter().notifyDataSetChanged();
            }
        });
    }
}

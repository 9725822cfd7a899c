/*
 * Shows the instant-messaging conversation list with an adapter that puts a single full-size
 * status placeholder in place of the list when there are no conversations. Before the base binding
 * runs, it also swaps the preview of custom link messages (type 128) for their parsed title. Each
 * constructor installs that adapter through the superclass, and the public setAdapter overrides
 * are final and empty, so callers cannot replace it. reload asks the conversation manager for a
 * provider, hands it to the adapter and keeps only a weak reference to it. clearConversation later
 * uses that reference to empty the list while the provider is still reachable.
 */
package com.norlerio.enterprise.framework.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.framework.im.holder.IM_MessageCustomLinkHolder;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <pre>
 *     desc   : IM聊天会话列表相关的View
 * </pre>
 */
public class IM_ConversationView extends ConversationListLayout {

    /**
     * Held weakly so this view does not keep the provider alive; it stays null until the first
     * successful reload.
     */
    private WeakReference<ConversationProvider> providerWeakReference;
    /**
     * Initialized as a field, before any constructor body runs, so it already exists when the
     * constructors pass it to the superclass.
     */
    private IConversationAdapter mAdapter = new ConversationListAdapter() {


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getItemViewType only returns the placeholder type when the real list is empty; the
            // placeholder fills its parent and is put into status 1.
            if (viewType == VIEWTYPE_EMPTY) {  //当无数据时展示
                StatusLayout statusLayout = new StatusLayout(parent.getContext());
                statusLayout.setStatus(1);
                statusLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(statusLayout) {
                };
            } else {
                return super.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Checks the base adapter's count, not this adapter's getItemCount, which never
            // returns 0 and so could never trigger the placeholder.
            int count = super.getItemCount();
            if (count == 0) {
                return VIEWTYPE_EMPTY;
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            int count = super.getItemCount();
            // For example, 0 conversations give 1 row (the placeholder) and 5 conversations give 5
            // rows.
            return count != 0 ? count : 1;   //当无数据时也显示一项
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Uses the same check against the real count as getItemViewType, so a placeholder
            // holder is never handed to the base binding.
            int count = super.getItemCount();
            //无数据时只刷新状态
            if (count == 0 && getItemViewType(position) == VIEWTYPE_EMPTY) {
                StatusLayout statusLayout = (StatusLayout) holder.itemView;
                statusLayout.setStatus(1);
            } else {  //有数据时
                // Only reached when real data exists, so getItem(position) refers to an actual
                // conversation.
                MessageInfo msg = getItem(position).getLastMessage();
                // For type 128 messages whose link data parses, the link title is stored as the
                // message's extra before the base binding; all other messages are left unchanged.
                if (msg != null && msg.getMsgType() == 128) {
                    IM_MessageCustomLinkHolder.LinkData linkData = IM_MessageCustomLinkHolder.Companion.parseData(msg);
                    if (linkData != null) {
                        msg.setExtra(linkData.getTitle());
                    }
                }
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    };

    public IM_ConversationView(Context context) {
        super(context);
        // Goes through super.setAdapter because this class's own setAdapter overrides ignore their
        // argument.
        super.setAdapter(mAdapter);
    }

    public IM_ConversationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setAdapter(mAdapter);
    }

    public IM_ConversationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setAdapter(mAdapter);
    }

    /**
     * 重新加载
     */
    public void reload() {
        // The load is asynchronous; on success its result is cast to ConversationProvider and
        // becomes the adapter's data source.
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ConversationProvider provider = (ConversationProvider) data;
                // The data-changed listener registered here has an empty body.
                provider.setOnDataChangedListener(() -> {
                });
                providerWeakReference = new WeakReference<>(provider);
                mAdapter.setDataProvider(provider);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The toast text means "failed to load messages"; the error details are not shown.
                ToastUtil.toastLongMessage("加载消息失败");
            }
        });
    }

    /**
     * 清除会话列表
     */
    public void clearConversation() {
        // Does nothing if reload has not succeeded yet or if the provider has already been
        // collected.
        if (providerWeakReference != null && providerWeakReference.get() != null) {
            providerWeakReference.get().clear();
        }
    }

    /**
     * Inserts a hard-coded conversation of type 2 at the top through the adapter, without going
     * through the provider.
     */
    public void debugInsert() {
        ConversationInfo info = new ConversationInfo();
        info.setType(2);
        info.setId("自定义会话");
        info.setGroup(false);
        info.setTitle("乔丹风行8代跑鞋 风随我动！");
        info.setIconUrl("https://img1.gtimg.com/ninja/2/2019/03/ninja155375585738456.jpg");
        getAdapter().addItem(0, info);
    }

    /**
     * Final and empty, so any adapter passed in is ignored and the one installed by the
     * constructors stays in place.
     */
    @Override
    @Deprecated
    public final void setAdapter(IConversationAdapter adapter) {

    }

    @Override
    @Deprecated
    public final void setAdapter(RecyclerView.Adapter adapter) {

    }

    /**
     * View type marking the placeholder row; onCreateViewHolder and onBindViewHolder branch on it.
     */
    private static final int VIEWTYPE_EMPTY = -123456;
}

/*
 * Shows one full-width StatusLayout row in a vlayout page while a status is set, and no row
 * otherwise. setData stores the status and optional message and rebinds, and getItemCount turns
 * the status into zero or one rows. When fillToParent is used, two values are captured after
 * layout: the list's measured height and the row's top offset. Later binds set the row height to
 * their difference, so the status view fills the rest of the list.
 */
package com.norlerio.enterprise.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.ui.view.StatusLayout;

import java.lang.ref.WeakReference;

/**
 * 错误数据展示辅助
 */
public class ErrorViewAdapter extends DelegateAdapter.Adapter{
    private WeakReference<NorlerioRecyclerView> layout;
    // 状态为 2 时不显示
    private int status = 2;
    /**
     * Optional text for the status view. When null, setStatusMessage is not called at all, so the
     * StatusLayout keeps whatever text it already has.
     */
    private String message;
    private LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
    private boolean isFillToParent = false;
    private boolean isGravityTop = false;
    /**
     * Top offset of the row inside the list. It is recorded once after the first bind;
     * isTopCaptured keeps later binds from overwriting it and is never reset.
     */
    private int maxTop = 0;
    private boolean isTopCaptured = false;
    /**
     * Stays -1 until the task posted by fillToParent reads the list's measured height.
     */
    private int maxHeight = -1;
    private String noDataMessage;
    /**
     * One params object is shared by every holder this adapter creates, so changing its height
     * resizes them all.
     */
    private RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

    public ErrorViewAdapter bindLayout(NorlerioRecyclerView layout){
        this.layout = new WeakReference<>(layout);
        return this;
    }

    public void setData(int status,String message){
        this.status = status;
        this.message = message;
        notifyDataSetChanged();
    }

    public ErrorViewAdapter setNoDataMessage(String noDataMessage){
        this.noDataMessage = noDataMessage;
        return this;
    }

    public void setData(int status){
        // Clears any earlier message by passing null.
        setData(status,null);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new StatusLayout(parent.getContext())) {
            {
                itemView.setLayoutParams(layoutParams);
            }
        };
    }

    public void setGravityTop(boolean gravityTop) {
        isGravityTop = gravityTop;
    }

    public void fillToParent(RecyclerView rv){
        isFillToParent = true;
        // The height is read in a posted task so that the list has been measured. The rebind is
        // skipped while the status hides the row, because there is nothing to resize.
        rv.post(()->{
            this.maxHeight = rv.getMeasuredHeight();
            layoutParams.height = maxHeight;
            if (status != 2)
                notifyDataSetChanged();
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StatusLayout statusLayout = (StatusLayout) holder.itemView;
        statusLayout.setNoDataMessage(noDataMessage);
        // The first bind posts a read of the row's top and then forces a second bind. That second
        // bind uses the captured top, e.g. list height 1200 and top 300 give a 900px row.
        statusLayout.post(()->{
            if (!isTopCaptured) {
                isTopCaptured = true;
                maxTop = statusLayout.getTop();
                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyDataSetChanged();
                });
            }
        });
        if (isFillToParent){
            // Before either capture runs, this is -1 - 0 = -1, which is the value of MATCH_PARENT.
            layoutParams.height = maxHeight-maxTop;
            statusLayout.setLayoutParams(layoutParams);
        }
        statusLayout.setStatus(status);
        if (isGravityTop)
            statusLayout.inOutlineParent();
        if (message != null)
            statusLayout.setStatusMessage(message);
    }

    @Override
    public int getItemCount() {
        // Hides the row for the hidden status and shows exactly one row for any other status.
        return status==2?0:1;
    }
}

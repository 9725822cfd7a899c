/*
 * Shows the contacts that match a search over another MyContactListAdapter's items, drawn with
 * that adapter's static binder. setData filters on a new thread and posts the result to the main
 * thread. There the result is applied only if no newer search has started, and then onComplete
 * runs.
 */
package com.norlerio.enterprise.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.MyContactListItem;
import com.norlerio.enterprise.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyContactListSearchResultAdapter extends BaseAdapterX<MyContactListItem> {
    /**
     * Posts finished filter results back to the main thread.
     */
    private Handler ui = new Handler(Looper.getMainLooper());
    /**
     * Counts searches, so that only the latest one's result is shown. Read and written on the main thread.
     */
    private int searchGeneration = 0;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_contact_list, null, false)) {{
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyContactListItem item = getData().get(position);
        View dividerView = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.v_divider);
        TextView indexView = holder.itemView.findViewById(R.id.tv_index);

        MyContactListAdapter.onBindViewHolder(holder, position, item);

        // Every row except the last gets a divider, and the index header is always hidden because
        // results are not grouped by key.
        if (position == getItemCount() - 1) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
        indexView.setVisibility(View.GONE);
    }

    public void setData(MyContactListAdapter dataAdapter, String keywords, Runnable onComplete) {
        // Each call takes a new number. If search 1 finishes after search 2 has started, 1 no
        // longer equals searchGeneration (2), so its result is dropped.
        final int generation = ++searchGeneration;
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<MyContactListItem> itemList = new ArrayList<>();
                // An item matches when its name contains the keywords, or when the keywords are
                // numeric and its non-empty mobile contains them. For example, "138" matches
                // mobile 13800001111. contains is case-sensitive, and empty keywords match every
                // item.
                for (int i = 0; i < dataAdapter.getItemCount(); i++) {
                    MyContactListItem item = dataAdapter.itemAt(i);
                    if ((StringUtils.isNumber(keywords) && !StringUtils.isEmpty(item.getData_mobile()) && item.getData_mobile().contains(keywords)) ||
                            item.getData_name().contains(keywords)) {
                        itemList.add(item);
                    }
                }
                ui.post(() -> {
                    // A dropped stale result skips setData and onComplete, so the callback runs
                    // only for the latest search.
                    if (generation != searchGeneration) return;
                    setData(itemList);
                    notifyDataSetChanged();
                    if (onComplete != null) onComplete.run();
                });
            }
        }.start();
    }
}

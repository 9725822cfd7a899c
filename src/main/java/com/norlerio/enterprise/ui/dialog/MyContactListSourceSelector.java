/*
 * Shows a drop-down popup list of source entries, each row labelled by its info type, and tracks
 * which entry's type id is selected. The caller supplies an Acceptor at construction and later
 * feeds rows through setData. onCreate attaches the inner adapter to the popup's recycler view
 * once the layout exists. A tap on a row dismisses the popup, records that row's type id as
 * selected, rebinds every row so the marker moves, then hands the tapped item to the Acceptor.
 */
package com.norlerio.enterprise.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.Acceptor;
import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

public class MyContactListSourceSelector extends PartShadowPopupView {
    /**
     * Receives the tapped item. It may be null, in which case taps only change the selection.
     */
    private Acceptor<PagingModelTopData> onSelectedCallback;
    /**
     * Type id of the highlighted row. It stays null until setData gets a non-empty list or a row
     * is tapped, and it then survives later setData calls.
     */
    private String selectedId = null;

    /**
     * Single-column adapter whose rows draw their own dividers and selection marker from the row
     * position and selectedId.
     */
    private final BaseAdapterX<PagingModelTopData> adapter = new BaseAdapterX<PagingModelTopData>() {
        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_my_contact_list_source_selector, null, false)) {
                {
                    // Inflating with a null parent leaves the row without layout params, so full
                    // width and content height are set here explicitly.
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PagingModelTopData data = getData().get(position);
            TextView nameTv = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
            View dividerView = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.v_divider);
            View dividerTopView = holder.itemView.findViewById(R.id.v_dividerTop);
            View tagView = holder.itemView.findViewById(R.id.v_selectedTag);

            nameTv.setText(data.getInfo_type());

            // Only the first row shows the top divider, so the list gets one line above it without
            // doubling lines between rows.
            if (position == 0) {
                dividerTopView.setVisibility(View.VISIBLE);
            } else {
                dividerTopView.setVisibility(View.GONE);
            }

            // The last row hides its bottom divider but keeps its space (INVISIBLE, not GONE), so
            // row heights stay equal; e.g. with 3 rows, positions 0 and 1 show it and position 2
            // does not.
            if (position == getItemCount() - 1) {
                dividerView.setVisibility(INVISIBLE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }

            // The comparison starts from the row's id, so a null selectedId matches no row and no
            // marker is shown.
            if (data.getType_id().equals(selectedId)) {
                tagView.setVisibility(View.VISIBLE);
                nameTv.setTextColor(Color.parseColor("#5F9DFE"));
            } else {
                tagView.setVisibility(INVISIBLE);
                nameTv.setTextColor(Color.parseColor("#666666"));
            }

            nameTv.setOnClickListener(v -> {
                // The new selection is stored and the rows are rebound, so the highlight moves
                // right away.
                dismiss();
                selectedId = data.getType_id();
                notifyDataSetChanged();
                if (onSelectedCallback != null) {
                    onSelectedCallback.accept(data);
                }
            });
        }
    };

    public MyContactListSourceSelector(Context context, Acceptor<PagingModelTopData> onSelectedCallback) {
        super(context);
        this.onSelectedCallback = onSelectedCallback;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The list is looked up only after super.onCreate has inflated the implementation layout.
        // The cast expects that view to be a NorlerioRecyclerView whose adapter accepts
        // sub-adapters.
        NorlerioRecyclerView norlerioRecyclerView = (NorlerioRecyclerView) getPopupContentView().findViewById(R.id.v_list);
        norlerioRecyclerView.getAdapter().addAdapter(adapter);
    }

    public void setData(List<PagingModelTopData> list) {
        // The first row is preselected only when nothing is selected yet, so an earlier choice
        // survives a reload; e.g. loading [A,B] selects A, and after tapping B, reloading [A,B]
        // keeps B.
        if (list.size() > 0 && selectedId == null) {
            selectedId = list.get(0).getType_id();
        }
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_my_contact_list_source_selector;
    }

}

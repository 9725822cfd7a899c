/*
 * Supplies a single footer row, with its own SingleLayoutHelper, meant to sit under the bank card
 * list. The row holds an add button that opens AddBankCardActivity. Its data is a one-element
 * Integer list set in the constructor, and that value decides whether the layout's group view is
 * visible.
 */
package com.norlerio.enterprise.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.norlerio.android.framework.recyclerview.BaseAdapter;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.ui.activity.AddBankCardActivity;

import java.util.Collections;

public class MyBankListAdapter_end extends BaseAdapter<Integer> {

    public MyBankListAdapter_end() {
        // Starting with 0 keeps the group visible until setData supplies a positive value.
        setData(Collections.singletonList(0));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Each call builds a new SingleLayoutHelper, whereas the card adapters return one kept in
        // a field.
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is null during inflation, so the row's width and height params are assigned
        // here.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_bank_list_end, null, false)) {{
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Integer integer = getData().get(position);
        Group group = holder.itemView.findViewById(R.id.group);
        View btn_add = holder.itemView.findViewById(R.id.btn_add);

        // Any value above 0 hides the group. A value of 0 or below shows it.
        if (integer > 0) {
            group.setVisibility(View.GONE);
        } else {
            group.setVisibility(View.VISIBLE);
        }
        btn_add.setOnClickListener(new NoDoubleClickListener(view -> {
            AddBankCardActivity.startThis(view.getContext());
        }));
    }
}

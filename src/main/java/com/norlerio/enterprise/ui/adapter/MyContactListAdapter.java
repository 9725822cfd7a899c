/*
 * Shows contacts grouped by a key, built on ContactListUtil.SortedAdapter, which receives the item
 * class and the name and mobile getters. Each bind fills the card through the static binder and
 * then compares the row's key with its neighbours to decide the divider and the section header.
 * The search result adapter reuses the same static binder.
 */
package com.norlerio.enterprise.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.IntentUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.obj.MyContactListItem;
import com.norlerio.enterprise.utils.ContactListUtil;
import com.norlerio.enterprise.utils.StringUtils;

public class MyContactListAdapter extends ContactListUtil.SortedAdapter<MyContactListItem> {

    public MyContactListAdapter(Lifecycle lifecycle) {
        // Hands the lifecycle, the item class and the name and mobile getters to SortedAdapter.
        super(lifecycle, MyContactListItem.class, MyContactListItem::getData_name, MyContactListItem::getData_mobile);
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
        MyContactListItem item = itemAt(position);
        String key = getKeyByIndex(position);
        View dividerView = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.v_divider);
        TextView indexView = holder.itemView.findViewById(R.id.tv_index);

        onBindViewHolder(holder, position, item);

        // The last row never shows a divider. Any other row shows one only when the next row has
        // the same key and sorting is on. For example, keys A, A, B give a divider on row 0 only.
        if (position == getItemCount() - 1) {
            dividerView.setVisibility(View.INVISIBLE);
        } else if (getKeyByIndex(position + 1).equals(key) && isNeedPinYinSort()) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.INVISIBLE);
        }

        // The header shows only on the row that getIndexByKey returns for this key, with sorting
        // on. With keys A, A, B, that is row 0 and row 2 if getIndexByKey returns the first row of
        // each key. GONE also removes the header's space on the other rows.
        if (position == getIndexByKey(getKeyByIndex(position)) && isNeedPinYinSort()) {
            indexView.setVisibility(View.VISIBLE);
            indexView.setText(key);
        } else {
            indexView.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so the search result adapter can fill the same layout. Every field sets both its
     * shown and hidden state, because holders are recycled.
     */
    public static void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, MyContactListItem item) {
        TextView nameView = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        TextView companyInfoView = holder.itemView.findViewById(R.id.tv_companyInfo);
        TextView phoneView = holder.itemView.findViewById(R.id.tv_phone);
        TextView jobView = holder.itemView.findViewById(R.id.tv_job);
        ImageView iconView = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.v_icon);
        View bgView = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.v_bg);
        View phoneIconView = holder.itemView.findViewById(R.id.v_phoneIcon);
        View jobIconView = holder.itemView.findViewById(R.id.v_jobIcon);
        View nextIconView = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.v_nextIcon);

        nameView.setText(item.getData_name());

        // With an empty company the line is hidden. With a job title it reads "company（job）" using
        // full-width parentheses, and otherwise it shows the company alone.
        if (StringUtils.isEmpty(item.getData_company())) {
            companyInfoView.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(item.getData_company_job())) {
                companyInfoView.setText(item.getData_company());
            } else {
                companyInfoView.setText(String.format("%s（%s）", item.getData_company(), item.getData_company_job()));
            }
            companyInfoView.setVisibility(View.VISIBLE);
        }

        // The phone text, phone icon and next icon appear or hide together, depending on whether a
        // mobile number exists.
        if (StringUtils.isEmpty(item.getData_mobile())) {
            phoneView.setVisibility(View.GONE);
            phoneIconView.setVisibility(View.GONE);
            nextIconView.setVisibility(View.GONE);
        } else {
            phoneView.setText(item.getData_mobile());
            phoneView.setVisibility(View.VISIBLE);
            phoneIconView.setVisibility(View.VISIBLE);
            nextIconView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(item.getData_job())) {
            jobView.setVisibility(View.GONE);
            jobIconView.setVisibility(View.GONE);
        } else {
            jobView.setText(item.getData_job());
            jobView.setVisibility(View.VISIBLE);
            jobIconView.setVisibility(View.VISIBLE);
        }

        // Loads the avatar circle-cropped, with the address-book head portrait as a placeholder
        // while it loads. Glide.with(view) ties the request to this view.
        Glide.with(iconView)
                .load(item.getData_style_pic())
                .apply(RequestOptions.placeholderOf(R.mipmap.address_book_head_portrait).circleCrop())
                .into(iconView);

        // Tapping calls the number only when isPhone accepts it. Otherwise the listener is
        // cleared, so a recycled row does not keep the previous contact's call action.
        if (StringUtils.isPhone(item.getData_mobile())) {
            bgView.setOnClickListener(new NoDoubleClickListener(v -> IntentUtil.callPhone(v.getContext(), item.getData_mobile())));
        } else {
            bgView.setOnClickListener(null);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns a new, unconfigured helper on each call.
        return new LinearLayoutHelper();
    }
}

/*
 * Supplies membership-goods rows to an EasyLinearLayout as a single-choice list. The constructor
 * preselects the first goods whose flag is "1". checkIndex is shared state: onBindView reads it to
 * tick the checkbox, and a row click updates it. A click notifies the listener and then asks the
 * layout to rebind every row, so only one box stays checked.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.MemberGoods;
import com.norlerio.enterprise.ui.view.EasyLinearLayout;

import java.util.List;

public class OpenMemberAdapter implements EasyLinearLayout.Adapter {

    private final Context context;
    private final List<MemberGoods.Goods> datas;
    /**
     * Stays 0 when no goods is flagged "1"; with an empty list it points at no row.
     */
    private int checkIndex = 0;
    private final EasyLinearLayout listLayout;
    private OnCheckChangeListener onCheckChangeListener;


    public int getCheckIndex() {
        return checkIndex;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    /**
     * The loop stops at the first match. For example, flags "0","1","1" give checkIndex 1.
     */
    public OpenMemberAdapter(EasyLinearLayout listLayout, List<MemberGoods.Goods> datas) {
        this.listLayout = listLayout;
        for(int i=0;i<datas.size();i++){
            if("1".equals(datas.get(i).getData_flag())){
                this.checkIndex = i;
                break;
            }
        }
        context = listLayout.getContext();
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public View onCreateView(Context context, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_open_member, null, false);
        // Each row has a fixed height of 110dp, converted to pixels.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 110f)));
        return view;
    }

    @Override
    public void onBindView(final int i, View view) {
        // A new holder wraps the view on every bind; it serves only to look up the child views.
        final ViewHolder holder = new ViewHolder(view);
        final MemberGoods.Goods goods = datas.get(i);

        holder.nameTv.setText(goods.getData_name());
        holder.priceTv.setText(Html.fromHtml("价格：<font color='#f78c36'>"+"¥"+goods.getData_price()+"</font>"));
        // A thumbnail loads only for a non-empty URL. Otherwise INVISIBLE hides the image but
        // keeps its space, so rows stay aligned.
        if(!TextUtils.isEmpty(goods.getData_pic())){
            String https = goods.getData_pic();
            holder.thumbIv.setTag(R.id.iv_thumb, https);
            if(holder.thumbIv.getTag(R.id.iv_thumb).equals(https)){
                Glide.with(context).load(https).into(holder.thumbIv);
            }else{
                Glide.with(context).load(holder.thumbIv.getTag(R.id.iv_thumb)).into(holder.thumbIv);
            }
            holder.thumbIv.setVisibility(View.VISIBLE);
        }else{
            holder.thumbIv.setVisibility(View.INVISIBLE);
        }
        // Flag "0" hides the label; any other flag value shows it.
        if(goods.getData_flag().equals("0")){
            holder.labelIv.setVisibility(View.GONE);
        }else{
            holder.labelIv.setVisibility(View.VISIBLE);
        }
        if(checkIndex==i){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        // The listener is called first, even for a click on the already selected row, so it must
        // be set before any row is clicked. A new selection stores the index and rebinds the whole
        // layout, which unchecks the previous row.
        holder.itemView.setOnClickListener(v -> {
                    onCheckChangeListener.onCheckChange(i);
                    if(checkIndex==i){
                        holder.checkBox.setClickable(false);
                    }else {
                        checkIndex = i;
                        holder.checkBox.setChecked(true);
                        listLayout.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Holds the row's child views; it extends RecyclerView.ViewHolder only to reuse its itemView
     * field.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private TextView priceTv;
        private ImageView labelIv;
        private ImageView thumbIv;
        private CheckBox checkBox;
        public ViewHolder(View view) {
            super(view);
            nameTv=view.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
            priceTv=view.findViewById(R.id.tv_price);
            labelIv=view.findViewById(R.id.iv_label);
            thumbIv=view.findViewById(R.id.iv_thumb);
            checkBox=view.findViewById(R.id.checkbox);
        }

    }
    /**
     * Receives the index of the clicked row on every click, including repeat clicks on the current
     * selection.
     */
    public interface OnCheckChangeListener {
        void onCheckChange(int index);
    }
}

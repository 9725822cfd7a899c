/*
 * Binds affair records to rows showing a title, optional content, a time range and a type badge,
 * each with a delete icon. The time is the start and end joined by two em dashes, e.g.
 * 09:00——11:00. The constructor's list is used directly, so the count and binding follow whatever
 * the caller keeps in it. Taps on any delete icon go to the one listener from setOnClickListener.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.AffairData;

import java.util.List;

/**
 * 事务列表适配器。
 *
 */
public class AffairAdapter extends RecyclerView.Adapter {
    private List<AffairData.CurrentData> datas;
    private Context context;
    /**
     * One listener is shared by every row's delete icon. It may be null, and a value set later
     * reaches a row only when that row is bound again.
     */
    private View.OnClickListener onClickListener;

    public AffairAdapter(List<AffairData.CurrentData> datas, Context context){
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_affair, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder)holder).titleTv.setText(datas.get(position).getTitle());
        // Empty or null content hides the text view. The view is made visible again otherwise,
        // because rows are recycled.
        if (TextUtils.isEmpty(datas.get(position).getContext())) {
            ((ViewHolder) holder).contentTv.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).contentTv.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).contentTv.setText(datas.get(position).getContext());
        }
        ((ViewHolder) holder).timeTv.setText(String.format("%s\u2014\u2014%s", datas.get(position).getStart(), datas.get(position).getEnd()));
        // The type picks the icon and the Chinese label: 1 is activity, 2 is meeting and 3 is
        // schedule. Any other value touches neither.
        switch (datas.get(position).getType()){
            case 1:
                ((ViewHolder) holder).typeIv.setImageResource(R.mipmap.affair_activity_icon);
                ((ViewHolder) holder).typeTv.setText("活动");
                break;
            case 2:
                ((ViewHolder) holder).typeIv.setImageResource(R.mipmap.affair_meeting_icon);
                ((ViewHolder) holder).typeTv.setText("会议");
                break;
            case 3:
                ((ViewHolder) holder).typeIv.setImageResource(R.mipmap.affair_schedule_icon);
                ((ViewHolder) holder).typeTv.setText("日程");
                break;
        }
        ((ViewHolder) holder).deleteIv.setTag(position);
        ((ViewHolder) holder).deleteIv.setOnClickListener(onClickListener);
    }

    /**
     * The listener finds which row was tapped from the Integer position stored as the delete
     * icon's tag at bind time.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Finds the six child views once per inflated row, so binding needs no lookups.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView titleTv;
        private TextView contentTv;
        private TextView timeTv;
        private ImageView typeIv;
        private TextView typeTv;
        private ImageView deleteIv;

        public ViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.tv_title);
            contentTv = view.findViewById(R.id.tv_content);
            timeTv = view.findViewById(R.id.tv_time);
            typeIv = view.findViewById(R.id.iv_type);
            typeTv = view.findViewById(R.id.tv_type);
            deleteIv = view.findViewById(R.id.iv_delete);

        }
    }

}

/*
 * Shows a sign-up record's fields, held as Person.PersonMessage entries, as labelled rows in a
 * RecyclerView. bindHolder picks one of three display modes by the entry's type: an option title
 * looked up from the value, a tappable image loaded from the value, or the raw value text. Each
 * row also shows one of two divider views, chosen by the entry's split flag.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.xpopup.ImageLoaderX;
import com.norlerio.enterprise.net.obj.Person;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class SignUpDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Person.PersonMessage> datas;

    public SignUpDetailAdapter(Context context, List<Person.PersonMessage> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sign_up_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindHolder(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTv, valueText;
        private View dividerView, dividerView1;
        private AppCompatImageView et_value_img;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
            valueText = itemView.findViewById(R.id.et_value);
            dividerView = itemView.findViewById(R.id.v_divider0);
            dividerView1 = itemView.findViewById(R.id.v_divider1);
            et_value_img = itemView.findViewById(R.id.et_value_img);
        }

        public void bindHolder(Person.PersonMessage data) {
            nameTv.setText(data.getName());
            // Stays empty when no option matches, so an unmatched value shows a blank field.
            String value = "";
            // Type 1 is a choice field whose value is an option key; for example, options [{value
            // "2", title "B"}] with value "2" give the text "B". A type-1 entry whose option list
            // is null falls to the last branch and shows the raw value.
            if (data.getType() == 1 && data.getData() != null) {
                valueText.setVisibility(View.VISIBLE);
                et_value_img.setVisibility(View.GONE);
                // Scans every option without breaking, so if several options share the value, the
                // last one's title wins.
                for (int i = 0; i < data.getData().size(); i++) {
                    if (data.getValue().equals(data.getData().get(i).getValue())) {
                        value = data.getData().get(i).getTitle();
                    }
                }
                valueText.setText(value);
            } else if (data.getType() == 5) {
                // INVISIBLE rather than GONE keeps the text view taking up its space in the layout
                // while the image shows.
                valueText.setVisibility(View.INVISIBLE);
                et_value_img.setVisibility(View.VISIBLE);
                // Glide loads the value as the image source. The click listener is set again on
                // every bind, so a recycled row opens this entry's image; it is wrapped in
                // NoDoubleClickListener.
                Glide.with(et_value_img).load(data.getValue()).into(et_value_img);
                et_value_img.setOnClickListener(new NoDoubleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens an XPopup image viewer from the row's image view, with
                        // ImageLoaderX loading the same value.
                        new XPopup.Builder(v.getContext())
                                .asImageViewer(et_value_img, data.getValue(), new ImageLoaderX())
                                .show();
                    }
                }));
            } else {
                // Every branch sets both views' visibility because holders are recycled across
                // entries of different types.
                valueText.setVisibility(View.VISIBLE);
                et_value_img.setVisibility(View.GONE);
                valueText.setText(data.getValue());
            }
            // A split flag of 0 shows v_divider0; any other value shows v_divider1. Both are set
            // on every bind for the same recycling reason.
            if (data.getSplit_flag() == 0) {
                dividerView.setVisibility(View.VISIBLE);
                dividerView1.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.GONE);
                dividerView1.setVisibility(View.VISIBLE);
            }
        }
    }
}

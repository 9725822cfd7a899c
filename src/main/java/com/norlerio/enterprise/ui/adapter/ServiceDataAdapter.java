/*
 * Binds a list of name/value pairs from ServiceProviderDetail.ContextData into RecyclerView rows.
 * Each row is inflated from item_service_data and filled by the private ViewHolder's bindHolder.
 * The constructor stores the caller's list reference, so a caller that changes that list must
 * notify the adapter itself.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ServiceProviderDetail;

import java.util.List;

public class ServiceDataAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ServiceProviderDetail.ContextData> datas;

    public ServiceDataAdapter(Context context, List<ServiceProviderDetail.ContextData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_service_data, parent, false));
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
        // Uses the position as the item id, so an id follows the slot rather than the entry held
        // there.
        return position;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTv, valueText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
            valueText = itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_value);
        }

        /**
         * Writes both texts on every bind so a recycled row never keeps the previous entry's
         * values.
         */
        public void bindHolder(ServiceProviderDetail.ContextData data) {
            nameTv.setText(data.getName());
            valueText.setText(data.getValue());
        }
    }
}

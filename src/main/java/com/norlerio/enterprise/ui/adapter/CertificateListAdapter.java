/*
 * Shows a service provider's reward certificates, one row per entry with its name as text and its
 * picture loaded by Glide. The constructor's list is kept as given, so the item count follows that
 * list.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ServiceProviderDetail;

import java.util.List;

public class CertificateListAdapter extends RecyclerView.Adapter<CertificateListAdapter.MyViewHolder>{
    private List<ServiceProviderDetail.RewardData> list;
    private Context context;
    /**
     * Holds only the most recently inflated row view; each holder keeps its own child views.
     */
    private View inflater;

    public CertificateListAdapter(Context context,List<ServiceProviderDetail.RewardData> list){
        this.context = context;
        this.list = list;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        inflater = LayoutInflater.from(context).inflate(R.layout.item_certificate,viewGroup,false);
        return new MyViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.textView.setText(list.get(i).getName());
        // Glide.with on the image view ties the load to that view's lifecycle. Rebinding the same
        // view replaces its earlier load.
        Glide.with(myViewHolder.imageView).load(list.get(i).getPic()).into(myViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Finds the text and image views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        ImageView imageView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_msg);
            imageView = itemView.findViewById(R.id.iv_img);
        }
    }

}

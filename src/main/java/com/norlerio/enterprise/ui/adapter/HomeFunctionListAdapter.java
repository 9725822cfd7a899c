/*
 * Shows a horizontal strip of function shortcuts as one row of a vlayout page. The constructor
 * inflates a single container that holds an inner horizontal RecyclerView driven by a BaseAdapterX
 * of NavigationTopMenu. The outer adapter wraps that same container in its holder and reports a
 * row only while the inner adapter has items. setData feeds the inner adapter. Tapping a shortcut
 * first checks login when member_flag is "1", then opens the entry's URL in WebBrowserActivity or
 * maps its model id to a NormalListActivity screen.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.recyclerview.LayoutParams;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.NavigationTopMenu;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.activity.NormalListActivity;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.List;

public class HomeFunctionListAdapter extends DelegateAdapter.Adapter {
    /**
     * At most this many icons share the visible width; any beyond it are reached by scrolling.
     */
    private final int maxDisplayCount = 5;
    private final BaseAdapterX<NavigationTopMenu> baseAdapter;
    /**
     * Inflated once here, and onCreateViewHolder wraps this same instance, which fits a row count
     * that never exceeds one.
     */
    private final View v_container;
    private final RecyclerView v_list;

    public HomeFunctionListAdapter(Context context){
        v_container = LayoutInflater.from(context).inflate(R.layout.item_home_function_list,null,false);
        v_list = v_container.findViewById(R.id.v_list);
        // Horizontal, so icons sit side by side and overflow scrolls sideways.
        v_list.setLayoutManager(new LinearLayoutManager(context){
            {
                setOrientation(RecyclerView.HORIZONTAL);
            }
        });
        baseAdapter =  new BaseAdapterX<NavigationTopMenu>(){

            @Override
            public LayoutHelper onCreateLayoutHelper() {
                       // The inner list is laid out by the LinearLayoutManager set above, not by a
                       // vlayout helper.
                       return new LinearLayoutHelper();
                   }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_function_sublist,null,false)) {
                            {
                                // Five or more items give each item a fifth of the list width;
                                // fewer items split the width evenly. For a 1000px list, 3 items
                                // get 333px each and 8 items get 200px each. getMeasuredWidth
                                // returns 0 until the list has been measured.
                                if (getItemCount()>= maxDisplayCount){
                                    itemView.setLayoutParams(new ViewGroup.LayoutParams(v_list.getMeasuredWidth()/ maxDisplayCount,ViewGroup.LayoutParams.MATCH_PARENT));
                                } else {
                                    itemView.setLayoutParams(new ViewGroup.LayoutParams(v_list.getMeasuredWidth()/getItemCount(),ViewGroup.LayoutParams.MATCH_PARENT));
                                }

                                }
                            };
                    }

                private void execFunction(NavigationTopMenu data){
                        // Only the listed ids open a screen; any other id falls through and the
                        // tap does nothing. Ids 127 and 130 also pass the menu name.
                        String modeId = data.getModel_id();
                        switch (modeId){
                            case "108": //活动列表
                            case "119":
                            case "120":
                            case "121":
                            case "125":
                            case "131":
                                NormalListActivity.startThis(context,modeId);
                                break;
                            case "109":
                            case "110":
                            case "111": //专家咨询列表
                            case "112":
                            case "113":
                            case "115": //成果列表
                            case "118":
                                NormalListActivity.startThis(context,modeId);
                                break;
                            case "127":
                                NormalListActivity.startThis(context,modeId,data.getMenu_name());
                                break;
                            case "130":
                                NormalListActivity.startThis(context,modeId,data.getMenu_name());
                                break;
                        }
                    }

                    @Override
                    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                        // Widths are recomputed on every bind, so they follow the measured width
                        // and item count even after the holder was created.
                        if (getItemCount()>= maxDisplayCount){
                            holder.itemView.getLayoutParams().width = v_list.getMeasuredWidth()/maxDisplayCount;
                        } else {
                            holder.itemView.getLayoutParams().width = v_list.getMeasuredWidth()/getItemCount();
                        }

                        NavigationTopMenu data = getData().get(position);
                        // Taps go through NoDoubleClickListener. For members-only entries with no
                        // logged-in user, the tap only opens LoginActivity.
                        holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.v_bg).setOnClickListener(new NoDoubleClickListener(v -> {
                            if (data.getMember_flag().equals("1")) {
                                if (UserHelper.hasLogin()) {
                                    // A non-empty URL takes priority over the model id mapping.
                                    if (!StringUtils.isEmpty(data.getMenu_url())) {
                                        WebBrowserActivity.startThis(context, data.getMenu_url());
                                    } else {
                                        execFunction(data);
                                    }
                                } else {
                                    LoginActivity.startThis(context);
                                }
                            } else {
                                if (!StringUtils.isEmpty(data.getMenu_url())) {
                                    WebBrowserActivity.startThis(context, data.getMenu_url());
                                } else {
                                    execFunction(data);
                                }
                            }
                        }));
                        // The icon is loaded with Glide and center-cropped into the image view.
                        Glide.with(context).load(data.getMenu_pic()).apply(RequestOptions.centerCropTransform()).into((ImageView) holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.img_icon));

                        ((TextView)holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name)).setText(data.getMenu_name());
                    }

                };
        // The inner adapter is attached here, before any data arrives.
        v_list.setAdapter(baseAdapter);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One single-row helper for the whole strip.
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(v_container) {
            {
                itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
            }
        };
    }

    public void setData(List<NavigationTopMenu> data){
        // Only the inner adapter is notified here.
        baseAdapter.setData(data);
        baseAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The strip row exists only while the inner adapter has at least one item.
        return baseAdapter.getItemCount()==0?0:1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }
}

/*
 * Supplies comment rows to an EasyLinearLayout. getCount sizes the list from the stored data,
 * onCreateView inflates one row, and onBindView fills that row. Binding loads the avatar with a
 * circle crop and placeholder, fills name, time, content and like count with fallback text, and
 * selects the like icon when is_praise is "1". The like button sends a toggle request tied to the
 * project id given to setData, but goes to login first when the user is not logged in. On success
 * it flips the icon, stores "1" or "2" in is_praise and moves the count by one, never below zero.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.CommentListItem;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.view.EasyLinearLayout;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class ScientificProjectDetailTabCommentListAdapter implements EasyLinearLayout.Adapter {

    /**
     * Starts as an empty list, so getCount returns 0 before setData; setData stores the caller's
     * list reference, and passing null would make getCount throw.
     */
    private List<CommentListItem> data = new ArrayList<>() ;
    private String projectId;

    /**
     * setData must run before the layout binds rows, because projectId is read when a like is
     * sent.
     */
    public void setData(List<CommentListItem> data, String projectId) {
        this.data = data;
        this.projectId = projectId;
    }

    @Override
    public int getCount() {
        return data.size() ;
    }

    @Override
    public View onCreateView(Context context, int position) {
        return LayoutInflater.from(context).inflate(R.layout.item_scientific_project_detail_tab_comments , null , false) ;
    }

    @Override
    public void onBindView(int position, View view) {
        final CommentListItem item = data.get(position) ;

        ImageView img_head = view.findViewById(R.id.img_head);
        TextView tv_name = view.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_commendCount = view.findViewById(R.id.tv_commendCount);
        View btn_comment_praise = view.findViewById(R.id.btn_comment_praise);
        ImageView img_comment = view.findViewById(R.id.img_comment);

        Glide.with(view).load(item.getMember_logo()).apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.personal_head_portrait_default)).into(img_head);
        tv_name.setText(StringUtils.filterEmpty(item.getMember_name() , "暂无"));
        tv_time.setText(StringUtils.filterEmpty(item.getCreated_at() , "暂无"));
        tv_content.setText(StringUtils.filterEmpty(item.getContext() , "暂无"));
        tv_commendCount.setText(StringUtils.filterEmpty(item.getUp_number() , "0"));
        // Only the exact string "1" selects the icon; "2", any other value and null leave it
        // unselected.
        img_comment.setSelected("1".equals(item.is_praise()));
        btn_comment_praise.setOnClickListener(new NoDoubleClickListener(v -> {
            // Logged-out users are sent to login and no request is made.
            if (!UserHelper.hasLogin()){
                LoginActivity.startThis(v.getContext());
                return ;
            }
            // Sends "115", the user id, projectId, the comment's moment id, and "1" if the icon is
            // currently selected or "0" if not, i.e. the state before the toggle.
            API.create(Common.class).like("115", UserHelper.getUserId() , projectId , item.getMoment_id() , img_comment.isSelected() ? "1" : "0" ).enqueue(new ResponseCallback<ResponseSimple>(v.getContext()) {
                @Override
                public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                    // The new state is the inverse of the icon at response time, and is_praise is
                    // written as "1" for liked and "2" for not liked.
                    boolean select = !img_comment.isSelected();
                    item.set_praise(select ? "1" : "2");
                    // Example: up_number "4" with select true gives 5; an empty count becomes "0",
                    // and unselecting it gives -1, which is clamped to 0. Non-numeric text makes
                    // Integer.valueOf throw.
                    int ss = Integer.valueOf(StringUtils.filterEmpty(item.getUp_number() , "0")) ;
                    if (select){
                        ss += 1 ;
                    }else{
                        ss -= 1 ;
                        if (ss < 0) ss = 0 ;
                    }
                    item.setUp_number(""+ss);
                    img_comment.setSelected(select);
                    tv_commendCount.setText(StringUtils.filterEmpty(item.getUp_number() , "0"));
                }

                @Override
                public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String error) {
                    // Shows the error string supplied by the callback as a short toast.
                    CustomToast.showShort(error);
                }
            });
        }));
    }
}

/*
 * Supplies the comment rows of the provider detail screen's evaluation tab as one section of a
 * vlayout adapter chain. All of its data comes from the owning activity's contentDetail, so it has
 * no rows until that detail loads and the activity notifies. Each row shows one entry of the
 * evaluation list and has a like button, and LikeCallback applies the result of each like request.
 * There is also a bind path for a filter-button header, whose chosen filter is kept in
 * selectedIndex across rebinds.
 */
package com.norlerio.enterprise.ui.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.recyclerview.NorlerioVisibilityAdapter;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.obj.ServiceProviderDetail;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

class CommentAdapter extends NorlerioVisibilityAdapter {

    /**
     * The owning screen. Its contentDetail field is read on every count and bind, and its intent
     * supplies the service id sent with like requests.
     */
    final ServiceProviderDetailActivity detailActivity;

    CommentAdapter(ServiceProviderDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Lays the rows out as a plain vertical list inset 12dp on both sides, matching the other
        // tab sections.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMarginLeft(ContextUtil.dip2px(12));
        linearLayoutHelper.setMarginRight(ContextUtil.dip2px(12));
        return linearLayoutHelper;
    }

    @Override
    public int getCount() {
        // Before the detail response arrives there is nothing to show. Returning zero rows keeps
        // the bind code from reading a null detail.
        if (detailActivity.contentDetail == null) {
            return 0;
        }
        return detailActivity.contentDetail.getContext_evaluate().size();
    }

    // Every row is a comment; the comment type header (type 0) is not shown
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with a null parent, so the holders set full-width, wrap-content layout
        // params themselves. Any view type other than 0 or 1 yields null.
        switch (viewType) {
            case 0:
                return new CommentTypeHolder(this, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_service_provider_detail_content_tab_comment_type, null, false));
            case 1:
                return new CommentHolder(this, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_service_provider_detail_content_tab_comment, null, false));
        }
        return null;
    }

    /**
     * Index of the chosen filter button: 0 all, 1 newest, 2 good, 3 bad. It lives on the adapter
     * so that a rebound header restores the same choice.
     */
    private int selectedIndex = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            TextView btn_all = holder.itemView.findViewById(R.id.btn_all);
            TextView btn_newest = holder.itemView.findViewById(R.id.btn_newest);
            TextView btn_good = holder.itemView.findViewById(R.id.btn_good);
            TextView btn_bad = holder.itemView.findViewById(R.id.btn_bad);
            // Marks exactly one of the four buttons as selected, based on selectedIndex. It runs
            // once here to restore the state, and again from each click handler after the index
            // changes.
            Runnable runnable = () -> {
                btn_all.setSelected(selectedIndex == 0);
                btn_newest.setSelected(1 == selectedIndex);
                btn_good.setSelected(2 == selectedIndex);
                btn_bad.setSelected(3 == selectedIndex);
            };
            runnable.run();
            // The button labels take their counts from the loaded detail. Before it loads, the
            // layout's own text stays.
            if (detailActivity.contentDetail != null) {
                btn_all.setText(detailActivity.getString(R.string.ServiceProviderDetail_commentTypeAll, detailActivity.contentDetail.getContext_evaluate_num()));
                btn_newest.setText(detailActivity.getString(R.string.ServiceProviderDetail_commentTypeNewest, detailActivity.contentDetail.getOrder_number()));
                btn_good.setText(detailActivity.getString(R.string.ServiceProviderDetail_commentTypeGood, detailActivity.contentDetail.getGood_number()));
                btn_bad.setText(detailActivity.getString(R.string.ServiceProviderDetail_commentTypeBad, detailActivity.contentDetail.getBad_number()));
            }
            btn_all.setOnClickListener(v -> {
                selectedIndex = 0;
                runnable.run();
            });
            btn_newest.setOnClickListener(v -> {
                selectedIndex = 1;
                runnable.run();
            });
            btn_good.setOnClickListener(v -> {
                selectedIndex = 2;
                runnable.run();
            });
            btn_bad.setOnClickListener(v -> {
                selectedIndex = 3;
                runnable.run();
            });
        } else {
            // The position indexes straight into the evaluation list, whose size is what getCount
            // reports.
            ServiceProviderDetail.ContextEvaluate data = detailActivity.contentDetail.getContext_evaluate().get(position);
            ImageView img_head = holder.itemView.findViewById(R.id.img_head);
            TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
            TextView btn_upper = holder.itemView.findViewById(R.id.btn_upper);
            TextView tv_createdAt = holder.itemView.findViewById(R.id.tv_createdAt);
            AppCompatRatingBar tv_star = holder.itemView.findViewById(R.id.tv_star);
            TextView tv_content = holder.itemView.findViewById(R.id.tv_content);
            ImageView v_divider = holder.itemView.findViewById(R.id.v_divider);
            // The last row gets a white divider so no line shows below the final comment, while
            // the other rows use the divider color. Both branches set the image because holders
            // are reused.
            if (position == getCount() - 1) {
                v_divider.setImageResource(R.color.white);
            } else {
                v_divider.setImageResource(R.color.color_divider);
            }

            // The avatar is circle-cropped, and the own-icon mipmap shows while it loads or when
            // no logo loads.
            Glide.with(img_head).load(data.getMember_logo()).
                    apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_own))
                    .into(img_head);
            tv_name.setText(data.getMember_name());
            // Only an is_praise of "1" counts as liked. LikeCallback writes "2" on unlike, which
            // reads as not liked here.
            btn_upper.setSelected("1".equals(data.is_praise()));
            btn_upper.setOnClickListener(v -> {
                // A signed-out user is sent to login, and no request is made.
                if (!UserHelper.hasLogin()) {
                    LoginActivity.startThis(v.getContext());
                    return;
                }
                // The flag sent is "0" while the button is unselected and "1" while it is
                // selected. The button's state only flips later, in LikeCallback on success. The
                // service id is read with the literal key that startThis stores under SERVICE_ID,
                // so the two must stay equal.
                API.create(Common.class).like("121", UserHelper.getUserId(),
                        detailActivity.getIntent().getStringExtra("service_ch_id"), data.getMoment_id(), !btn_upper.isSelected() ? "0" : "1"
                ).enqueue(new LikeCallback(this, v.getContext(), btn_upper, data));
            });
            // An empty like count shows as "0".
            btn_upper.setText(StringUtils.filterEmpty(data.getUp_number(), "0"));
            tv_createdAt.setText(data.getCreated_at());
            tv_star.setRating(data.getStar_number());
            tv_content.setText(data.getContext());
        }

    }
}

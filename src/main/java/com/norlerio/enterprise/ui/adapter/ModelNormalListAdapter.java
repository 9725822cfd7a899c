/*
 * Lists ContextDataInfo cards that each show either an image or a video player, chosen by the
 * item's data style. The cards also carry action, share, collect and detail buttons. The model id
 * given at construction decides the header icon, which action button appears and what is sent with
 * share and collect requests. Button text and icon set through setButton are held by the adapter
 * and applied to every card on bind. A position set through setAutoPlayOncePosition makes the
 * video card bound at that position start playing once. Recycled holders release their player.
 */
package com.norlerio.enterprise.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.Acceptor;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.framework.recyclerview.VideoPlayerView;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.ActivityDetail;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.net.obj.ShareEntity;
import com.norlerio.enterprise.receiver.PushIntentHelper;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.activity.PersonDataActivity;
import com.norlerio.enterprise.ui.activity.SignUpActivity;
import com.norlerio.enterprise.ui.dialog.ShareDialog;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 滑动列表适配器
 */
public class ModelNormalListAdapter extends BaseAdapterX<ContextDataInfo> {
    /**
     * Fixed for the adapter's life and passed to every holder: "125" changes the header icon,
     * "121" and "108" choose the action button, and the value is sent with share and collect
     * requests.
     */
    private final String model_id;
    /**
     * -1 means no pending autoplay; a matching bind starts playback and resets it to -1.
     */
    private int autoPlayPosition = -1;
    /**
     * An empty string for this or button_icon means setData leaves the matching view as it is.
     */
    private String button_name = "";
    private String button_icon = "";

    /**
     * Calls notifyDataSetChanged because the new text and icon only reach a card in setData.
     */
    public void setButton(String button_name, String button_icon) {
        this.button_name = button_name;
        this.button_icon = button_icon;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; it only takes effect when that position is next bound or
     * preparePlay runs on its holder.
     */
    public void setAutoPlayOncePosition(int autoPlayPosition) {
        this.autoPlayPosition = autoPlayPosition;
    }

    /**
     * One helper is created per adapter and returned on every call, so the 1dp margins and 1dp
     * divider set in the constructor always apply.
     */
    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    public ModelNormalListAdapter(String model_id) {
        this.model_id = model_id;
        int margin = ContextUtil.dip2px(1);
        layoutHelper.setMargin(margin, margin, margin, margin);
        layoutHelper.setDividerHeight(ContextUtil.dip2px(1));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is fixed when the holder is created, so a holder stays an image card or a
        // video card; RecyclerView reuses a holder only for the same type.
        return new VH(parent.getContext(), model_id, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is also passed as the autoplay position, so setData can check whether this
        // bind should start playback.
        vh(holder, h -> h.setData(getData().get(position), model_id, getItemViewType(position), position));
    }

    public static final int VIEW_TYPE_IMAGE = 0;
    public static final int VIEW_TYPE_VIDEO = 1;

    @Override
    public int getItemViewType(int position) {
        // Data style "5" makes a video card; any other value, null included, makes an image card.
        return "5".equals(getData().get(position).getData_style()) ? VIEW_TYPE_VIDEO : VIEW_TYPE_IMAGE;
    }

    /**
     * Casts to VH, the only holder type onCreateViewHolder builds.
     */
    private void vh(RecyclerView.ViewHolder holder, Acceptor<VH> acceptor) {
        acceptor.accept(((VH) holder));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Stops the player of a video card going off screen so it does not keep playing on a
        // reused row; for image cards releasePlay does nothing.
        if (holder instanceof VH) {
            ((VH) holder).releasePlay();
        }
    }

    /**
     * A non-static inner class, so setData can read the adapter's button text, button icon and
     * autoplay position, and can reset the autoplay position.
     */
    public class VH extends RecyclerView.ViewHolder {

        private ContextDataInfo item;
        private int viewType;
        private TextView v_name;
        private TextView v_source;
        private TextView v_introduction;

        private ImageView v_image;
        ImageView ic_collect;
        private View btn_act;
        private View btn_collect;
        private View btn_share;
        private View btn_detail;

        private ImageView ic_btn_act;
        private TextView tv_btn_act;
        private VideoPlayerView v_videoPlayerView;

        public VH(Context context, String model_id, int viewType) {
            super(LayoutInflater.from(context).inflate(R.layout.itemview_mode_slide_list, null, false));
            this.viewType = viewType;
            // Both sides match the parent, replacing the XML root attributes dropped by inflating
            // without a parent.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            v_name = itemView.findViewById(R.id.v_name);
            v_source = itemView.findViewById(R.id.v_source);
            v_introduction = itemView.findViewById(R.id.v_introduction);
            v_image = itemView.findViewById(R.id.v_top_bg);
            ic_collect = itemView.findViewById(R.id.ic_collect);
            btn_act = itemView.findViewById(R.id.btn_act);
            btn_collect = itemView.findViewById(R.id.btn_collect);
            btn_share = itemView.findViewById(R.id.btn_share);
            btn_detail = itemView.findViewById(R.id.btn_detail);
            ic_btn_act = itemView.findViewById(R.id.ic_btn_act);
            tv_btn_act = itemView.findViewById(R.id.tv_btn_act);
            v_videoPlayerView = itemView.findViewById(R.id.v_videoPlayerView);

            // Done once at creation, which is enough because the model id never changes.
            if ("125".equals(model_id)) { //上秀
                AppCompatImageView img_icon3 = itemView.findViewById(R.id.v_icon);
                img_icon3.setImageResource(R.mipmap.ic_pager_list_shangxiu);
            }

            // Shows the image or the player to match the fixed view type.
            if (viewType == VIEW_TYPE_IMAGE) {
                v_image.setVisibility(View.VISIBLE);
                v_videoPlayerView.setVisibility(View.GONE);
            } else if (viewType == VIEW_TYPE_VIDEO) {
                v_image.setVisibility(View.GONE);
                v_videoPlayerView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Binds the holder's current item again at its current adapter position, which starts
         * playback if that position is the pending autoplay one; image cards are skipped.
         */
        public void preparePlay() {
            if (viewType == VIEW_TYPE_VIDEO) {
                setData(item, model_id, viewType, getAdapterPosition());
            }
        }

        /**
         * The play controls below act only on video cards and do nothing on image cards.
         */
        public void resumePlay() {
            if (viewType == VIEW_TYPE_VIDEO) {
                v_videoPlayerView.resume();
            }
        }

        public void pausePlay() {
            if (viewType == VIEW_TYPE_VIDEO) {
                v_videoPlayerView.pause();
            }
        }

        public void startPlay() {
            if (viewType == VIEW_TYPE_VIDEO) {
                v_videoPlayerView.start();
            }
        }

        public void releasePlay() {
            if (viewType == VIEW_TYPE_VIDEO) {
                v_videoPlayerView.release();
            }
        }

        public ContextDataInfo getItem() {
            return item;
        }

        public int getViewType() {
            return viewType;
        }

        @SuppressLint("SetTextI18n")
        private void setData(ContextDataInfo item, String model_id, int viewType, int adapterPosition) {
            // Text and icon are applied only when set. Otherwise the views keep whatever they
            // already show, the layout default or the last value.
            if (!StringUtils.isEmpty(button_name)) {
                AppCompatTextView tv_name3 = itemView.findViewById(R.id.tv_name3);
                tv_name3.setText(button_name);
            }
            if (!StringUtils.isEmpty(button_icon)) {
                AppCompatImageView img_icon3 = itemView.findViewById(R.id.img_icon3);
                Glide.with(img_icon3).load(button_icon).apply(RequestOptions.centerCropTransform()).into(img_icon3);
            }

            // Stored so that getItem and preparePlay use the last item bound.
            this.item = item;
            if (viewType == VIEW_TYPE_IMAGE) {
                // The first picture is loaded, cross-fading in over the default image; with no
                // pictures the default image is shown on its own.
                if (item.getData_style_pic().size() > 0) {
                    Glide.with(v_image).load(item.getData_style_pic().get(0).getPic_url()).apply(RequestOptions.placeholderOf(R.mipmap.def)).transition(DrawableTransitionOptions.withCrossFade()).into(v_image);
                } else {
                    Glide.with(v_image).load(R.mipmap.def).into(v_image);
                }
            } else if (viewType == VIEW_TYPE_VIDEO) {
                // The cover is the first picture's URL, or an empty string when there is none. If
                // setSource throws, the error is logged and the text fields below are still
                // filled.
                String coverImage = item.getData_style_pic().size() > 0 ? item.getData_style_pic().get(0).getPic_url() : "";
                try {
                    v_videoPlayerView.setSource(item.getData_video(), item.getData_title(), coverImage);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "coverImage:" + coverImage, e);
                }
            }
            v_name.setText(item.getData_title());
            v_source.setText(item.getData_source());
            v_introduction.setText(item.getData_introduction());

            // The collect icon is selected when the favorites flag is 0.
            ic_collect.setSelected(item.getData_extern().getFavorites_flag() == 0);
            // For "121" the action button reads 对接, the detail button is hidden, and a tap opens
            // the item through PushIntentHelper with an empty second id and the data id.
            if ("121".equals(model_id)) { //对接
                btn_act.setVisibility(View.VISIBLE);
                ic_btn_act.setImageResource(R.mipmap.shangxiu_button_docking);
                tv_btn_act.setText("对接");
                btn_detail.setVisibility(View.GONE);
                btn_act.setOnClickListener(new NoDoubleClickListener(v -> {
                    PushIntentHelper.actionExec(v.getContext(), false, model_id, "", item.getData_id());
                }));
            } else if ("108".equals(model_id)) {// 活动报名
                btn_act.setVisibility(View.VISIBLE);
                ic_btn_act.setImageResource(R.mipmap.shangxiu_button_docking);
                tv_btn_act.setText("报名");
                btn_act.setOnClickListener(new NoDoubleClickListener(v -> {
                    if (UserHelper.hasLogin()) {
                     API.create(User.class).getPersonalData(UserHelper.getUserId()).enqueue(new ResponseCallback<ResponseBase<PersonalData>>(v.getContext()) {
                       @Override
                        public void onResponseSuccess(Call<ResponseBase<PersonalData>> call, Response<ResponseBase<PersonalData>> response) {
                           if(!TextUtils.isEmpty(response.body().getData().getName())){
                             API.create(Init.class).activityDetail("108", StringUtils.filterEmpty(UserHelper.getUserId(), null), item.getData_id()).enqueue(new ResponseCallback<ResponseBase<ActivityDetail>>(v.getContext()) {
                            @Override
                               public void onResponseSuccess(Call<ResponseBase<ActivityDetail>> call, Response<ResponseBase<ActivityDetail>> response) {
                                 ActivityDetail activityDetail = response.body().getData();
                               // A null detail opens nothing, and a failed detail request is
                               // ignored.
                               if (activityDetail != null) {
                               String pic_url = activityDetail.getTop_pic_data().size() > 0 ? activityDetail.getTop_pic_data().get(0).getPic_url() : "";
                              SignUpActivity.startThis(v.getContext(),activityDetail,pic_url);
                              }
                            }

                               @Override
                               public void onResponseError(Call<ResponseBase<ActivityDetail>> call, Response<ResponseBase<ActivityDetail>> response, String msg) {

                               }
                            });
                              }else{
                                CustomToast.showShort("请完善个人信息");
                                PersonDataActivity.startThis(v.getContext());
                            }

                        }

                        @Override
                        public void onResponseError(Call<ResponseBase<PersonalData>> call, Response<ResponseBase<PersonalData>> response, String msg) {
                            // Only the personal-data request shows its error message to the user.
                            CustomToast.showShort(msg);
                        }
                    });
                    } else {
                        LoginActivity.startThis(v.getContext());
                    }
                }));
            } else {
                // For any other model id the action button is hidden.
                btn_act.setVisibility(View.GONE);
            }

            // Opens the same PushIntentHelper target as the "121" action button. This listener is
            // a plain lambda without NoDoubleClickListener.
            btn_detail.setOnClickListener(v -> {
                PushIntentHelper.actionExec(v.getContext(), false, model_id, "", item.getData_id());
            });
            btn_share.setOnClickListener(new NoDoubleClickListener(v -> {
                if (UserHelper.hasLogin()) {
                    // The server returns the share content that fills the dialog; an error shows
                    // nothing.
                    API.create(Common.class).share(model_id, UserHelper.getUserId(), item.getData_id()).enqueue(new ResponseCallback<ResponseBase<ShareEntity>>(v.getContext()) {
                        @Override
                        public void onResponseSuccess(Call<ResponseBase<ShareEntity>> call, Response<ResponseBase<ShareEntity>> response) {
                            new ShareDialog(v.getContext(), false, response.body().getData()).show();
                        }

                        @Override
                        public void onResponseError(Call<ResponseBase<ShareEntity>> call, Response<ResponseBase<ShareEntity>> response, String msg) {

                        }
                    });
                } else {
                    LoginActivity.startThis(v.getContext());
                }
            }));
            btn_collect.setOnClickListener(v -> {
                if (UserHelper.hasLogin()) {
                    // The flag is read before the request, so both callbacks use the old value.
                    // From 0: the icon is unselected and "1" is sent; success stores 1 and keeps
                    // it unselected, an error selects it. From 1: the icon is selected and "0" is
                    // sent; success stores 0 and keeps it selected, an error unselects it.
                    int favorites_flag = item.getData_extern().getFavorites_flag();
                    ic_collect.setSelected(favorites_flag == 1);
                    API.create(Common.class)
                            .collection(model_id, UserHelper.getUserId(), item.getData_id(), favorites_flag == 0 ? "1" : "0")
                            .enqueue(new ResponseCallback<ResponseSimple>(v.getContext()) {
                                @Override
                                public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                                    item.getData_extern().setFavorites_flag(favorites_flag == 0 ? 1 : 0);
                                    ic_collect.setSelected(favorites_flag == 1);
                                }

                                @Override
                                public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String msg) {
                                    ic_collect.setSelected(favorites_flag == 0);
                                }
                            });
                } else {
                    LoginActivity.startThis(v.getContext());
                }
            });
            // Autoplay runs for video cards only. The field is cleared before starting, so a later
            // bind of the same position does not start again. With setAutoPlayOncePosition(2), a
            // video card at position 2 plays and the field becomes -1; if position 2 is an image
            // card, the field stays 2.
            if (viewType == VIEW_TYPE_VIDEO) {
                if (adapterPosition == autoPlayPosition) {
                    autoPlayPosition = -1;
                    startPlay();
                }
            }
        }
    }
}

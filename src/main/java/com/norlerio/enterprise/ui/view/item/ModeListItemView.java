/*
 * Renders one row of a module list whose picture layout is chosen by a style code. Callers should
 * call setPicStyleType before setItemData, because setImg only loads into image views that are
 * already visible. The extra-text listener must also be registered before binding, since
 * setItemData calls it right away; the click listener, by contrast, is read only on tap. Divider
 * display takes two steps: setDrawItemDivider enables it, then drawItemDivider decides for each
 * position.
 */
package com.norlerio.enterprise.ui.view.item;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.glide.CenterCropRoundCornerTransform;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.TextDrawableUtil;

/**
 * 模块列表ItemView
 */
public class ModeListItemView extends ConstraintLayout implements ItemViewInterface {

    private ImageView img_0;
    private ImageView img_1;
    private ImageView img_2;
    private View btn_content;
    private HtmlTextView tv_extra;
    private TextView tv_sponsor;
    private TextView tv_title;
    private View v_divider_0;
    /**
     * False by default, so the divider stays hidden until setDrawItemDivider(true) is followed by
     * a drawItemDivider call.
     */
    private boolean isDrawItemDivider = false;
    private String picStyleType;
    private ImageView img_right;
    private OnSetExtraTextListener onSetExtraTextListener;
    private OnContentClickListener onContentClickListener;
    private AppCompatImageView img_float_layer;
    private View img_float_layer_button;

    public ModeListItemView(Context context) {
        super(context);
        init();
    }

    public ModeListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ModeListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.itemview_mode_list, this, true);
        img_0 = findViewById(R.id.img_0);
        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_right = findViewById(R.id.img_right);
        img_float_layer = findViewById(R.id.img_float_layer);
        img_float_layer_button = findViewById(R.id.img_float_layer_button);
        v_divider_0 = findViewById(R.id.v_divider_0);
        btn_content = findViewById(R.id.btn_content);
        tv_extra = findViewById(R.id.tv_extra);
        tv_sponsor = findViewById(R.id.tv_sponsor);
        tv_title = findViewById(R.id.tv_title);
        // INVISIBLE rather than GONE hides the divider while keeping its space in the layout.
        v_divider_0.setVisibility(INVISIBLE);
    }

    /**
     * 设置图片形式;
     *
     * @param picStyleType 1=一张小图；2=3张小图；3=一张大图；4=没图；5=一张大图+浮层
     */
    public ModeListItemView setPicStyleType(String picStyleType) {
        this.picStyleType = picStyleType;
        // Each case sets all six image views, so switching styles on a reused view leaves no stale
        // visibility. A code outside 1 to 5 changes nothing, and a null code throws
        // NullPointerException from the string switch.
        switch (picStyleType) {
            case "1":
                img_0.setVisibility(View.GONE);
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.GONE);
                img_right.setVisibility(VISIBLE);
                img_float_layer.setVisibility(View.GONE);
                img_float_layer_button.setVisibility(View.GONE);

                break;
            case "2":
                img_0.setVisibility(View.VISIBLE);
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.VISIBLE);
                img_right.setVisibility(View.GONE);
                img_float_layer.setVisibility(View.GONE);
                img_float_layer_button.setVisibility(View.GONE);
                break;
            case "3":
                img_0.setVisibility(VISIBLE);
                img_1.setVisibility(GONE);
                img_2.setVisibility(GONE);
                img_right.setVisibility(GONE);
                img_float_layer.setVisibility(View.GONE);
                img_float_layer_button.setVisibility(View.GONE);
                break;
            case "4":
                img_0.setVisibility(View.GONE);
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.GONE);
                img_right.setVisibility(View.GONE);
                img_float_layer.setVisibility(View.GONE);
                img_float_layer_button.setVisibility(View.GONE);
                break;
            case "5":
                img_0.setVisibility(View.VISIBLE);
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.GONE);
                img_right.setVisibility(View.GONE);
                img_float_layer.setVisibility(View.VISIBLE);
                img_float_layer_button.setVisibility(View.VISIBLE);
                break;
        }
        return this;
    }

    private void setImg(ImageView target, ContextDataInfo info, int imgIndex) {
        // Hidden targets are skipped, so no load is started for an image the current style does
        // not show.
        if (target.getVisibility() == VISIBLE) {
            String picUrl = "";
            // When the picture list is shorter than imgIndex + 1 the URL stays empty; for example,
            // style 2 with two pictures fills img_0 and img_1 and leaves img_2 without a URL.
            if (info.getData_style_pic().size() > imgIndex) {
                picUrl = info.getData_style_pic().get(imgIndex).getPic_url();
            }
            CenterCropRoundCornerTransform transform = new CenterCropRoundCornerTransform(DensityUtil.dip2px(getContext(), 4.0F));
            // The mipmap def placeholder is set on the request, and the picture goes through the
            // round-corner transform whose radius comes from DensityUtil.dip2px(4.0F).
            Glide.with(getContext()).load(picUrl).placeholder(R.mipmap.def).apply(RequestOptions.bitmapTransform(transform)).into(target);
        }
    }

    @Override
    public void setItemData(ContextDataInfo info) {
        setImg(img_0, info, 0);
        setImg(img_1, info, 1);
        setImg(img_2, info, 2);
        // img_right reuses picture 0 just as img_0 does. No style shows both, so the first picture
        // lands in whichever of the two is visible: img_right for style 1, img_0 for styles 3 and
        // 5.
        setImg(img_right, info, 0);
        btn_content.setOnClickListener(new NoDoubleClickListener(view -> {
            if (onContentClickListener != null) {
                onContentClickListener.onClick(getContext(), info);
            }
        }));
        // Only the registered listener fills the extra text; without one, tv_extra keeps whatever
        // it showed before.
        if (onSetExtraTextListener != null) {
            onSetExtraTextListener.onSet(tv_extra, info);
        }
        tv_sponsor.setText(StringUtils.filterEmpty(info.getData_source(), ""));
        // With no type name the title is set as plain text. Otherwise the template "%s " plus the
        // encoded title, the type name, and a tag view creator coloured from data_type_colour all
        // go to TextDrawableUtil.setTags.
        if (StringUtils.isEmpty(info.getData_type_name())) {
            //单纯展示标题
            tv_title.setText(StringUtils.filterEmpty(info.getData_title()));
        } else {
            String temp = "%s " + TextDrawableUtil.encodeString(StringUtils.filterEmpty(info.getData_title(), ""));
            // filterEmpty supplies #FC3639 as the fallback colour; a colour string that
            // Color.parseColor cannot read throws IllegalArgumentException.
            TextDrawableUtil.setTags(tv_title,
                    TextDrawableUtil.tagViewCreator0(Color.parseColor(StringUtils.filterEmpty(info.getData_type_colour(), "#FC3639"))),
                    temp, StringUtils.filterEmpty(info.getData_type_name(), ""));
        }
    }

    public ModeListItemView setOnSetExtraTextListener(OnSetExtraTextListener onSetExtraTextListener) {
        this.onSetExtraTextListener = onSetExtraTextListener;
        return this;
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    /**
     * 是否绘制列表分割线;主要是控制了最后一条item是否需要显示底部分割线
     */
    public ModeListItemView setDrawItemDivider(boolean drawItemDivider) {
        isDrawItemDivider = drawItemDivider;
        // Passing true does not show the divider here; drawItemDivider decides that once a
        // position is known.
        if (!drawItemDivider) {
            v_divider_0.setVisibility(INVISIBLE);
        }
        return this;
    }

    /**
     * 主要是控制分割线显示
     */
    public void drawItemDivider(int index, int count) {
        if (isDrawItemDivider) {
            // Every row but the last gets a divider: with count 5, indices 0 to 3 show it and
            // index 4 hides it.
            v_divider_0.setVisibility(index != count - 1 ? VISIBLE : INVISIBLE);
        } else {
            v_divider_0.setVisibility(INVISIBLE);
        }
    }

    public interface OnSetExtraTextListener {
        void onSet(HtmlTextView target, ContextDataInfo info);
    }

    public interface OnContentClickListener {
        void onClick(Context ctx, ContextDataInfo info);
    }

    @Override
    public View getView() {
        return this;
    }
}

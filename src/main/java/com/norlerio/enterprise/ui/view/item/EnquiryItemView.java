/*
 * Shows one enquiry entry as a card. The constructors inflate itemview_enquiry and cache its child
 * views. setItemData copies the title, time, introduction, type, source and first picture of a
 * ContextDataInfo into those views, and wires a card tap that opens EnquiryDetailActivity for the
 * entry's id. The isContentClickable flag is read only when the tap happens, so
 * setContentClickable works before or after binding. hideHomeBackground strips the card's margins
 * and paints it white, either on demand or from init when the view's tag is hideHomeBackground.
 */
package com.norlerio.enterprise.ui.view.item;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.EnquiryDetailActivity;
import com.norlerio.enterprise.utils.StringUtils;

public class EnquiryItemView extends ConstraintLayout implements ItemViewInterface {
    private static final String TAG_HIDE_HOME_BACKGROUND = "hideHomeBackground";//设置view的tag为hideHomeBackground时使用hideHomeBackground方法
    private TextView tv_name;
    private ImageView v_img;
    private TextView tv_time;
    private TextView tv_introduce;
    private TextView tv_type;
    private TextView tv_area;
    private View v_bg;
    /**
     * Defaults to true, is changed by setContentClickable, and is checked inside the click
     * listener at tap time.
     */
    private boolean isContentClickable = true;

    public EnquiryItemView(Context context) {
        super(context);
        init();
    }

    public EnquiryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EnquiryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so the cached child views exist before any setter is called.
     * The one-argument constructor leaves the tag null, so the tag check can only match when a tag
     * came in through the attributes.
     */
    private final void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.itemview_enquiry, this, true);
        tv_name = findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        v_img = findViewById(R.id.v_img);
        tv_time = findViewById(R.id.tv_time);
        tv_introduce = findViewById(R.id.tv_introduce);
        tv_type = findViewById(R.id.tv_type);
        tv_area = findViewById(R.id.tv_area);
        v_bg = findViewById(com.norlerio.shanrongzhilian.R.id.v_bg);
        if (TAG_HIDE_HOME_BACKGROUND.equals(getTag()))
            hideHomeBackground();
    }

    @Override
    public void setItemData(ContextDataInfo info) {
        tv_name.setText(info.getData_title());
        tv_time.setText(StringUtils.filterEmpty(info.getData_time(), ""));
        tv_introduce.setText(info.getData_introduction());
        tv_type.setText(info.getData_type_name());
        // A new listener is set on each bind and captures this info, so a reused view always opens
        // the entry it currently shows.
        v_bg.setOnClickListener(new NoDoubleClickListener(v -> {
            if (isContentClickable) {
                EnquiryDetailActivity.startThis(v.getContext(), info.getData_id());
            }
        }));
        tv_area.setText(StringUtils.filterEmpty(info.getData_source()));
        // Only the first picture is used, and the image is cleared when the list is empty.
        if (info.getData_style_pic().size() > 0) {
            Glide.with(getContext()).load(info.getData_style_pic().get(0).getPic_url()).into(v_img);
        } else {
            // clear cancels any load still pending for this view, so an earlier item's picture
            // cannot arrive after the rebind; the drawable is then emptied.
            Glide.with(getContext()).clear(v_img);
            v_img.setImageDrawable(null);
        }
    }

    /**
     * 是否可点击,默认可点击;
     */
    public void setContentClickable(boolean contentClickable) {
        isContentClickable = contentClickable;
    }

    /**
     * 隐藏外层框框
     */
    public EnquiryItemView hideHomeBackground() {
        ConstraintLayout rootView = findViewById(com.norlerio.shanrongzhilian.R.id.v_container);
        ConstraintSet set = new ConstraintSet();
        // clone copies the current constraints of v_container, so applying the set changes only
        // v_bg's six margins and leaves its other constraints as they were.
        set.clone(rootView);
        set.setMargin(com.norlerio.shanrongzhilian.R.id.v_bg, ConstraintSet.START, 0);
        set.setMargin(com.norlerio.shanrongzhilian.R.id.v_bg, ConstraintSet.END, 0);
        set.setMargin(com.norlerio.shanrongzhilian.R.id.v_bg, ConstraintSet.TOP, 0);
        set.setMargin(com.norlerio.shanrongzhilian.R.id.v_bg, ConstraintSet.BOTTOM, 0);
        set.setMargin(com.norlerio.shanrongzhilian.R.id.v_bg, ConstraintSet.LEFT, 0);
        set.setMargin(com.norlerio.shanrongzhilian.R.id.v_bg, ConstraintSet.RIGHT, 0);
        v_bg.setBackgroundColor(Color.WHITE);
        // The tint list is replaced as well, so a tint from the layout cannot recolour the new
        // white background.
        ViewCompat.setBackgroundTintList(v_bg, rootView.getResources().getColorStateList(R.color.white));
        // Nothing in the set takes effect until applyTo; the method returns this so it can be
        // chained after construction.
        set.applyTo(rootView);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}

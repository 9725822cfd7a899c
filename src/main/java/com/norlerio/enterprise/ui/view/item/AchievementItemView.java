/*
 * Card view for one research achievement. It inflates its own layout and holds the text fields.
 * setItemData fills them from a ContextDataInfo: title, source, introduction, type name and
 * space-separated labels. It also makes the background open ScientificProjectDetailActivity for
 * that item. hideHomeBackground removes the card's margins and whitens it, either when the layout
 * tag asks for it or when callers chain it.
 */
package com.norlerio.enterprise.ui.view.item;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.ScientificProjectDetailActivity;
import com.norlerio.enterprise.utils.TextDrawableUtil;

import java.util.Objects;

public class AchievementItemView extends ConstraintLayout implements ItemViewInterface {
    private TextView tv_name, tv_college, tv_content, tv_type;
    private AppCompatTextView tv_tags;
    private View v_bg;
    /**
     * Checked at click time, so it can be toggled before or after setItemData.
     */
    private boolean isContentClickable = true;
    private static final String TAG_HIDE_HOME_BACKGROUND = "hideHomeBackground";

    public AchievementItemView(Context context) {
        super(context);
        init();
    }

    public AchievementItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AchievementItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.itemview_science_achievement, this, true);
        tv_name = findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        tv_college = findViewById(R.id.tv_maker);
        tv_content = findViewById(R.id.tv_desc);
        tv_type = findViewById(R.id.tv_area);
        tv_tags = findViewById(R.id.tv_tags);
        v_bg = findViewById(com.norlerio.shanrongzhilian.R.id.v_bg);
        // The View constructor reads android:tag from the attributes before init runs, so a layout
        // tag of hideHomeBackground flattens the card as soon as it is inflated.
        if (TAG_HIDE_HOME_BACKGROUND.equals(getTag())) {
            hideHomeBackground();
        }
    }

    @Override
    public void setItemData(ContextDataInfo data) {
        tv_name.setText(data.getData_title());
        tv_college.setText(data.getData_source());
        tv_content.setText(data.getData_introduction());
        tv_type.setText(data.getData_type_name());

        // The label is split on spaces into tags drawn with two fixed colors. It must be non-null,
        // or requireNonNull throws.
        TextDrawableUtil.setTagsWithSplit(tv_tags, TextDrawableUtil.tagViewCreator1(Color.parseColor("#FF909090"), Color.parseColor("#FFEAF5FF")), " ",
                Objects.requireNonNull(data.getData_extern().getData_label()));
        // NoDoubleClickListener wraps the click. The lambda captures this data, so each rebind
        // replaces the target id and introduction.
        v_bg.setOnClickListener(new NoDoubleClickListener(v -> {
            if (isContentClickable)
                ScientificProjectDetailActivity.startThis(v.getContext(), data.getData_id(), data.getData_introduction());
        }));
    }

    public void setContentClickable(boolean clickable) {
        this.isContentClickable = clickable;
    }

    /**
     * Clones the constraints of v_container, zeroes every margin of v_bg and paints it white
     * through both the color and the tint, then applies the set. Returns this so it can be chained
     * after construction.
     */
    public AchievementItemView hideHomeBackground() {
        ConstraintLayout constraintLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_container);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.setMargin(com.norlerio.shanrongzhilian.R.id.v_bg, ConstraintSet.LEFT, 0);
        constraintSet.setMargin(com.norlerio.shanrongzhilian.R.id.v_bg, ConstraintSet.RIGHT, 0);
        constraintSet.setMargin(com.norlerio.shanrongzhilian.R.id.v_bg, ConstraintSet.TOP, 0);
        constraintSet.setMargin(com.norlerio.shanrongzhilian.R.id.v_bg, ConstraintSet.START, 0);
        constraintSet.setMargin(com.norlerio.shanrongzhilian.R.id.v_bg, ConstraintSet.END, 0);
        constraintSet.setMargin(com.norlerio.shanrongzhilian.R.id.v_bg, ConstraintSet.BOTTOM, 0);
        v_bg.setBackgroundColor(Color.WHITE);
        ViewCompat.setBackgroundTintList(v_bg, constraintLayout.getResources().getColorStateList(R.color.white));
        constraintSet.applyTo(constraintLayout);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}

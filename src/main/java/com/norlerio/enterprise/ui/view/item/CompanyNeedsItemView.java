/*
 * Card view for a company needs or financing entry. It inflates its own layout, and setItemData
 * fills the title, introduction, type name and filtered source from a ContextDataInfo. The card's
 * target depends on modeId: a click on the background opens an activity chosen by modeId and
 * isContentClickable. hideHomeBackground removes the card's margins and whitens it, either from
 * the layout tag or through a chained call.
 */
package com.norlerio.enterprise.ui.view.item;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.CompanyNeedsActivity;
import com.norlerio.enterprise.ui.activity.FinancingActivity;
import com.norlerio.enterprise.utils.StringUtils;

public class CompanyNeedsItemView extends ConstraintLayout implements ItemViewInterface {
    private TextView tv_name, tv_desc, tv_address, tv_type;
    private View v_bg;
    private boolean isContentClickable = true;
    /**
     * Selects which activity a click opens. It is read at click time, so setModeId may be called
     * after setItemData.
     */
    private String modeId;
    private static final String TAG_HIDE_HOME_BACKGROUND = "hideHomeBackground";

    public CompanyNeedsItemView(Context context) {
        super(context);
        init();
    }

    public CompanyNeedsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompanyNeedsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.itemview_company_needs, this, true);
        tv_name = findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        tv_desc = findViewById(R.id.tv_desc);
        tv_address = findViewById(R.id.tv_address);
        tv_type = findViewById(R.id.tv_type);

        v_bg = findViewById(com.norlerio.shanrongzhilian.R.id.v_bg);
        // The View constructor has already read android:tag from the attributes, so a layout tag
        // of hideHomeBackground flattens the card during inflation.
        if (TAG_HIDE_HOME_BACKGROUND.equals(getTag())) {
            hideHomeBackground();
        }
    }

    @Override
    public void setItemData(ContextDataInfo data) {
        tv_name.setText(data.getData_title());
        tv_desc.setText(data.getData_introduction());
        tv_type.setText(data.getData_type_name());

        // Mode "121" opens CompanyNeedsActivity and "119" opens FinancingActivity. Any other mode
        // does nothing, and clicks are ignored while the content is not clickable.
        v_bg.setOnClickListener(new NoDoubleClickListener(v -> {
            if (isContentClickable) {
                if (getModeId().equals("121"))
                    CompanyNeedsActivity.startThis(v.getContext(), data.getData_id());
                else if (getModeId().equals("119"))
                    FinancingActivity.startThis(v.getContext(), data.getData_id());
            }
        }));
        // The source passes through StringUtils.filterEmpty before it is shown in the address
        // field.
        tv_address.setText(StringUtils.filterEmpty(data.getData_source()));
    }

    public void setModeId(String modeId) {
        this.modeId = modeId;
    }

    public String getModeId() {
        return modeId;
    }

    public void setContentClickable(boolean clickable) {
        this.isContentClickable = clickable;
    }

    /**
     * Clones the constraints of v_container, zeroes all six margins of v_bg and applies the set.
     * v_bg is painted white through both color and tint. Returns this for chaining.
     */
    public CompanyNeedsItemView hideHomeBackground() {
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

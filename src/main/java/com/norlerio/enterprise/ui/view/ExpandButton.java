/*
 * A toggle-style expand/collapse control that inflates its own layout of a label and an icon. The
 * expanded state is stored as the view's selected flag. setExpanded swaps the label text and arrow
 * image to match, and isExpanded reads the flag back.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlerio.enterprise.R;

public class ExpandButton extends ConstraintLayout {
    private TextView tv_name;
    private ImageView v_icon;

    public ExpandButton(Context context) {
        super(context);
        init();
    }

    public ExpandButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates into this view, looks up the two children and starts collapsed, so the label and
     * icon are set from the start.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_expand_button, this, true);
        tv_name = findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        v_icon = findViewById(com.norlerio.shanrongzhilian.R.id.v_icon);
        setExpanded(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void setExpanded(boolean isExpanded) {
        // The flag is set before the text and icon change. Calling setSelected directly flips
        // isExpanded without updating either.
        setSelected(isExpanded);
        if (isExpanded) {
            tv_name.setText(R.string.activity_detail_show_detail_btn_expanded);
            v_icon.setImageResource(R.mipmap.activity_details_arrow_pack_up);
        } else {
            tv_name.setText(R.string.activity_detail_show_detail_btn);
            v_icon.setImageResource(R.mipmap.activity_details_arrow_open);
        }
    }

    public boolean isExpanded() {
        return isSelected();
    }
}

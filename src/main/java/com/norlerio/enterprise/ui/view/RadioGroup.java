package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group whose buttons may sit anywhere inside it, not only as direct children: checking
 * one button unchecks the others and tells the listener the id of the checked one.
 */
public class RadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    private final List<RadioButton> buttons = new ArrayList<>();
    private int checkedId = View.NO_ID;
    private boolean updating;
    private OnCheckedChangeListener listener;

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collect(this);
    }

    private void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                buttons.add(button);
                if (button.isChecked()) checkedId = button.getId();
                button.setOnCheckedChangeListener((b, isChecked) -> {
                    if (isChecked) check(b.getId());
                });
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child);
            }
        }
    }

    /** Checks the button with this id and unchecks the rest; an id of no button clears them all. */
    public void check(int id) {
        if (updating) return;
        updating = true;
        int found = View.NO_ID;
        for (RadioButton button : buttons) {
            button.setChecked(button.getId() == id);
            if (button.getId() == id) found = id;
        }
        updating = false;
        if (found != checkedId) {
            checkedId = found;
            if (listener != null) listener.onCheckedChanged(this, found);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}

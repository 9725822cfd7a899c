/*
 * An edit field that keeps the caret at the end and blocks text selection and context-menu
 * actions.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class NullMenuEditText extends AppCompatEditText {
    public NullMenuEditText(Context context) {
        super(context);
        init();
    }

    public NullMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NullMenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private final void init(){
        setLongClickable(false);
        setTextIsSelectable(false);
        setCursorVisible(false);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // For text "abc", a tap placing the caret at (1, 1) is moved to (3, 3). A change with
        // either end already at the end is left alone.
        if (selEnd != getText().length() && selStart != getText().length())
            setSelection(getText().length());
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returns true for every menu id without calling super, so cut, copy and paste never run.
        return true;
    }
}

package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input for card, identity and phone numbers: as the user types, the text is grouped in fours
 * with a space between groups ("6222 0212 3456"). getText() keeps the spaces; callers strip them.
 */
public class ContentWithSpaceEditText extends AppCompatEditText {

    private static final int GROUP = 4;

    public ContentWithSpaceEditText(Context context) {
        super(context);
        init();
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            private boolean formatting;
            // position of a lone space the user just deleted, or -1
            private int deletedSpaceAt = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                deletedSpaceAt = !formatting && count == 1 && after == 0 && s.charAt(start) == ' ' ? start : -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) return;
                formatting = true;
                // Deleting a separator deletes the character before it, or the space would come back.
                if (deletedSpaceAt > 0) {
                    s.delete(deletedSpaceAt - 1, deletedSpaceAt);
                }
                int cursor = getSelectionEnd() < 0 ? s.length() : getSelectionEnd();
                int charsBeforeCursor = 0;
                StringBuilder grouped = new StringBuilder();
                int chars = 0;
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if (c == ' ') continue;
                    if (i < cursor) charsBeforeCursor++;
                    if (chars > 0 && chars % GROUP == 0) grouped.append(' ');
                    grouped.append(c);
                    chars++;
                }
                if (!grouped.toString().equals(s.toString())) {
                    s.replace(0, s.length(), grouped);
                    int position = charsBeforeCursor + Math.max(0, (charsBeforeCursor - 1) / GROUP);
                    setSelection(Math.min(position, s.length()));
                }
                formatting = false;
            }
        });
    }
}

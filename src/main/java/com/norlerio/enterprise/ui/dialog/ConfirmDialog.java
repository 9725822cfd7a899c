/*
 * Two-button confirmation AlertDialog built from dialog_confirm. The title and message setters
 * write into the layout's own text views instead of the AlertDialog defaults. The cancel button
 * closes through cancel(), while the ensure button dismisses and then calls the OnConfirmListener
 * passed at construction.
 */
package com.norlerio.enterprise.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norlerio.enterprise.R;

public class ConfirmDialog extends AlertDialog {
    private TextView v_title, v_message;

    private View btn_cancel, btn_ensure, v_divider_1;

    public ConfirmDialog(Context context, OnConfirmListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null, false);
        // A transparent window background means only the inflated layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Insets the view by a 7.5th of the screen width on every side; on a 1080px-wide screen
        // that is 144px.
        int padding = (int) (context.getResources().getDisplayMetrics().widthPixels / 7.5f);
        setView(view, padding, padding, padding, padding);
        v_title = view.findViewById(R.id.v_title);
        v_message = view.findViewById(R.id.v_message);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_ensure = view.findViewById(R.id.btn_ensure);
        v_divider_1 = view.findViewById(R.id.v_divider_1);

        btn_cancel.setOnClickListener(v -> {
            // Uses cancel() rather than dismiss() so a registered cancel listener fires as well as
            // any dismiss listener.
            cancel();
        });
        btn_ensure.setOnClickListener(v -> {
            // The dialog is dismissed first, so the listener gets a dialog that is already
            // closing; with a null listener the button only closes it.
            dismiss();
            if (listener != null)
                listener.onConfirm(ConfirmDialog.this);
        });
    }

    /**
     * Also hides v_divider_1, which would otherwise stay visible with the cancel button gone.
     */
    public void hiddenCancelButton() {
        btn_cancel.setVisibility(View.GONE);
        v_divider_1.setVisibility(View.GONE);
    }

    public void setMessageGravity(int gravity) {
        v_message.setGravity(gravity);
    }

    @Override
    public void setMessage(CharSequence message) {
        v_message.setText(message);
    }

    public void setMessage(int res) {
        v_message.setText(res);
    }

    @Override
    public void setTitle(int title) {
        v_title.setText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        v_title.setText(title);
    }

    public interface OnConfirmListener {
        void onConfirm(ConfirmDialog dialog);
    }
}

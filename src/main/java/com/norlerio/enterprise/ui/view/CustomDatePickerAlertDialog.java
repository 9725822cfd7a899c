package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for a date with a DatePicker in an AlertDialog. Months run from 1 to 12 both in the
 * constructor and in the answer, as the calendar view counts them.
 */
public class CustomDatePickerAlertDialog {

    public interface AntDatePickerDialogClickListener {
        void onClick(int year, int month, int day);
    }

    private final AlertDialog dialog;

    public CustomDatePickerAlertDialog(Context context, int year, int month, int day,
                                       AntDatePickerDialogClickListener listener) {
        DatePicker picker = new DatePicker(context);
        picker.updateDate(year, month - 1, day);
        dialog = new AlertDialog.Builder(context)
                .setTitle("选择日期")
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    picker.clearFocus();
                    if (listener != null) {
                        listener.onClick(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}

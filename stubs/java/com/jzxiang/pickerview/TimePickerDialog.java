// Stand-in for TimePickerDialog (jzxiang): a bottom dialog of number wheels that hands the chosen date/time to the listener.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Shows the wheels its Type names (year/month/day, hour/minute, or all five), starting at the
 * current moment. "确定" hands the chosen moment, kept within min and max, to the listener;
 * "取消" only closes. Without min/max the range is a hundred years either side of now.
 */
public class TimePickerDialog extends DialogFragment {

    private static final long HUNDRED_YEARS = 100L * 365 * 24 * 60 * 60 * 1000;

    private Type type = Type.ALL;
    private OnDateSetListener callBack;
    private String title = "";
    private long minMillseconds;
    private long maxMillseconds;
    private long currentMillseconds;
    private int themeColor = 0xFF333333;

    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        long now = System.currentTimeMillis();
        if (minMillseconds == 0) minMillseconds = now - HUNDRED_YEARS;
        if (maxMillseconds == 0) maxMillseconds = now + HUNDRED_YEARS;
        Calendar current = calendar(clamp(currentMillseconds == 0 ? now : currentMillseconds));
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * dp);
        TextView cancel = text(context, "取消", 0xFF999999);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView titleView = text(context, title, themeColor);
        titleView.setGravity(Gravity.CENTER);
        TextView sure = text(context, "确定", themeColor);
        sure.setPadding(pad, pad, pad, pad);
        sure.setOnClickListener(v -> onSure());
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        if (type != Type.HOURS_MINS) {
            year = wheel(wheels, calendar(minMillseconds).get(Calendar.YEAR), calendar(maxMillseconds).get(Calendar.YEAR),
                    current.get(Calendar.YEAR), "年");
            month = wheel(wheels, 1, 12, current.get(Calendar.MONTH) + 1, "月");
            day = wheel(wheels, 1, current.getActualMaximum(Calendar.DAY_OF_MONTH), current.get(Calendar.DAY_OF_MONTH), "日");
            NumberPicker.OnValueChangeListener updateDays = (picker, oldVal, newVal) -> {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            };
            year.setOnValueChangedListener(updateDays);
            month.setOnValueChangedListener(updateDays);
        }
        if (type != Type.YEAR_MONTH_DAY) {
            hour = wheel(wheels, 0, 23, current.get(Calendar.HOUR_OF_DAY), "时");
            minute = wheel(wheels, 0, 59, current.get(Calendar.MINUTE), "分");
        }
        root.addView(wheels);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void onSure() {
        Calendar chosen = calendar(currentMillseconds == 0 ? System.currentTimeMillis() : currentMillseconds);
        if (year != null) {
            chosen.set(Calendar.DAY_OF_MONTH, 1);
            chosen.set(Calendar.YEAR, year.getValue());
            chosen.set(Calendar.MONTH, month.getValue() - 1);
            chosen.set(Calendar.DAY_OF_MONTH, day.getValue());
        }
        if (hour != null) {
            chosen.set(Calendar.HOUR_OF_DAY, hour.getValue());
            chosen.set(Calendar.MINUTE, minute.getValue());
        }
        chosen.set(Calendar.SECOND, 0);
        chosen.set(Calendar.MILLISECOND, 0);
        // Only the year wheel follows min and max; months, days, hours and minutes always span
        // their full range, and a moment picked outside the range is pulled back to the nearest
        // bound here on confirm. The jzxiang picker instead narrows those wheels when the chosen
        // year, month or day sits at a bound.
        long millseconds = clamp(chosen.getTimeInMillis());
        dismiss();
        if (callBack != null) callBack.onDateSet(this, millseconds);
    }

    private long clamp(long millseconds) {
        return Math.max(minMillseconds, Math.min(maxMillseconds, millseconds));
    }

    private static Calendar calendar(long millseconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millseconds);
        return c;
    }

    private static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        return view;
    }

    private static NumberPicker wheel(LinearLayout parent, int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(v -> (v < 10 ? "0" + v : String.valueOf(v)) + unit);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}

/*
 * Static helpers that each build and show a TimePickerDialog on the given activity's support
 * fragment manager. The chosen value goes to the caller's OnDateSetListener. All three use the
 * app's accent colour. The two date pickers start at the current time and are bounded by two fixed
 * dates parsed with DateUtils.getMillionSeconds1.
 */
package com.norlerio.enterprise.ui.dialog;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.utils.DateUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

public class TimerPickDialogUtil {

    /**
     * 年-月-日
     */
    public static void onYearMonthDayPicker(BaseActivity activity, OnDateSetListener listener) {
        // The lower and upper limits are parsed from fixed date strings in the format
        // DateUtils.getMillionSeconds1 reads. The start value is the current time.
        TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setCallBack(listener)
                .setTitleStringId("请选择日期")
                .setMinMillseconds(DateUtils.getMillionSeconds1("1900年01月01日"))
                .setMaxMillseconds(DateUtils.getMillionSeconds1("2200年01月01日"))
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(activity.getResources().getColor(R.color.colorAccent))
                .build();
        // The tag names the fragment within the activity's support fragment manager.
        mDialogYearMonthDay.show(activity.getSupportFragmentManager(), "年_月_日");
    }

    /**
     * 年 -月-日 时：分
     */
    public static void onYearMonthDayTimePicker(BaseActivity activity, OnDateSetListener listener) {
        // Same bounds and start time as the date-only picker, but Type.ALL adds the hour and
        // minute columns.
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setCallBack(listener)
                .setTitleStringId("请选择日期时间")
                .setMinMillseconds(DateUtils.getMillionSeconds1("1900年01月01日"))
                .setMaxMillseconds(DateUtils.getMillionSeconds1("2200年01月01日"))
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(activity.getResources().getColor(R.color.colorAccent))
                .build();
        mDialogAll.show(activity.getSupportFragmentManager(), "ALL");
    }

    /**
     * 时：分
     */
    public static void onTimePicker(BaseActivity activity, OnDateSetListener listener) {
        // Unlike the two date pickers, this sets no min, max or current value, so those come from
        // the builder's defaults.
        TimePickerDialog mDialogHourMinute = new TimePickerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setCallBack(listener)
                .setTitleStringId("请选择时间")
                .setThemeColor(activity.getResources().getColor(R.color.colorAccent))
                .build();
        mDialogHourMinute.show(activity.getSupportFragmentManager(), "时_分");
    }
}

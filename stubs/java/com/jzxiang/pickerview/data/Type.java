// Stand-in for TimePickerDialog (jzxiang): which wheels the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    /** year, month, day, hour, minute */
    ALL,
    YEAR_MONTH_DAY,
    HOURS_MINS
}

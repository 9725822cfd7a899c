/*
 * Builds the weekday header and 42 day cells once, then repaints them from four pieces of state:
 * the shown year and month, the column of the month's first day, and the selected day. Taps,
 * flings and the public scroll methods all end in select, which stores the day, moves the shown
 * month to it, repaints through refresh and only then tells the listener. Marked days live in a
 * map keyed by the date string, so a marked day only shows its dot once refresh runs.
 */
package com.norlerio.enterprise.ui.view.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlerio.enterprise.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A month calendar: a row of weekday names (Sunday first) over six weeks of day cells. Tapping a
 * day selects it, a horizontal fling turns the month. Days given by setSchemeDate show a dot
 * under the number. Today is selected at start. Months run from 1 to 12.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /** A date the view cannot show was asked for. */
        void onCalendarOutOfRange(Calendar calendar);

        /** isClick is true when the user tapped the day, false when code or a fling moved there. */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /**
     * Range checked by scrollToCalendar; a fling past December 2100 asks for January 2101 and ends
     * in onCalendarOutOfRange instead of moving.
     */
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2100;
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Six weeks of seven columns, Sunday first; cell index is week * 7 + column.
     */
    private final TextView[] cells = new TextView[42];
    /**
     * Only the keys matter: refresh asks containsKey and never reads the stored Calendar.
     */
    private final Map<String, Calendar> schemes = new HashMap<>();
    /**
     * firstCell is the column of the 1st, 0 for Sunday to 6 for Saturday; cell i shows day i -
     * firstCell + 1.
     */
    private int shownYear, shownMonth, firstCell;
    private Calendar selected;
    private OnCalendarSelectListener listener;
    private GestureDetector gestures;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LinearLayout header = addRow(dp(28));
        for (String name : WEEK_NAMES) {
            TextView tv = new TextView(getContext());
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setTextColor(color(R.color.text_secondary));
            header.addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        for (int week = 0; week < 6; week++) {
            LinearLayout row = addRow(dp(42));
            for (int d = 0; d < 7; d++) {
                FrameLayout box = new FrameLayout(getContext());
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setCompoundDrawablePadding(dp(1));
                final int index = week * 7 + d;
                // refresh disables cells outside the month, and a disabled view fires no click, so
                // taps reach dayAt only for real days.
                tv.setOnClickListener(v -> select(dayAt(index), true));
                box.addView(tv, new FrameLayout.LayoutParams(dp(38), dp(38), Gravity.CENTER));
                row.addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                cells[index] = tv;
            }
        }
        gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // A mostly vertical fling is left alone so an enclosing scroller can use it.
                if (Math.abs(vx) <= Math.abs(vy)) return false;
                // Swiping left (negative velocity) shows the next month, swiping right the
                // previous one.
                turnMonth(vx < 0 ? 1 : -1);
                return true;
            }
        });
        selected = today();
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        refresh();
    }

    private LinearLayout addRow(int height) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return row;
    }

    // A fling that starts on a day is taken from it; one that starts on an empty cell comes here.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestures.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Claiming ACTION_DOWN keeps the rest of the gesture coming to this view; without it the
        // detector would see only the down event and never a fling.
        return gestures.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public int getCurYear() {
        return today().getYear();
    }

    public int getCurMonth() {
        return today().getMonth();
    }

    public int getCurDay() {
        return today().getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void scrollToCurrent() {
        select(today(), false);
    }

    public void scrollToCalendar(int year, int month, int day) {
        // Built before the check so the listener receives the rejected date exactly as it was
        // asked for.
        Calendar calendar = make(year, month, day);
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12
                || day < 1 || day > daysIn(year, month)) {
            if (listener != null) listener.onCalendarOutOfRange(calendar);
            return;
        }
        select(calendar, false);
    }

    public void clearSchemeDate() {
        schemes.clear();
        refresh();
    }

    /** Marks the given days, keyed by Calendar.toString(), beside those already marked. */
    public void setSchemeDate(Map<String, Calendar> map) {
        if (map != null) schemes.putAll(map);
        refresh();
    }

    /** Moves by whole months; lands on today in the current month, else on the 1st. */
    private void turnMonth(int delta) {
        // Counts months from year zero so the year carries: December 2024 plus one gives 24300,
        // which is year 2025 and remainder 0, i.e. month 1.
        int months = shownYear * 12 + shownMonth - 1 + delta;
        int year = months / 12, month = months % 12 + 1;
        Calendar now = today();
        int day = (year == now.getYear() && month == now.getMonth()) ? now.getDay() : 1;
        scrollToCalendar(year, month, day);
    }

    private void select(Calendar calendar, boolean isClick) {
        // State is set before refresh and the listener runs last, so a listener calling
        // getSelectedCalendar sees the new day on an already repainted grid.
        selected = calendar;
        shownYear = calendar.getYear();
        shownMonth = calendar.getMonth();
        refresh();
        if (listener != null) listener.onCalendarSelect(calendar, isClick);
    }

    private Calendar dayAt(int index) {
        // With firstCell 5 (month starts on a Friday), index 5 gives day 1 and index 4 gives day
        // 0.
        return make(shownYear, shownMonth, index - firstCell + 1);
    }

    private void refresh() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        // DAY_OF_WEEK counts Sunday as 1, so subtracting SUNDAY yields 0 to 6; March 2024 starts
        // on a Friday, giving 5.
        firstCell = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = daysIn(shownYear, shownMonth);
        for (int i = 0; i < cells.length; i++) {
            TextView tv = cells[i];
            int day = i - firstCell + 1;
            boolean inMonth = day >= 1 && day <= days;
            tv.setEnabled(inMonth);
            tv.setText(inMonth ? String.valueOf(day) : "");
            // Cells outside the month build days such as 0 or 32; these never match the selection
            // or today, and their text is empty.
            Calendar calendar = make(shownYear, shownMonth, day);
            // Dates are compared through toString, so two Calendar objects for the same day match
            // whatever their scheme.
            boolean isSelected = inMonth && calendar.toString().equals(selected.toString());
            tv.setBackground(isSelected ? shape(color(R.color.colorPrimary), dp(38)) : null);
            tv.setTextColor(isSelected ? Color.WHITE
                    : calendar.isCurrentDay() ? color(R.color.colorPrimary) : color(R.color.text_primary));
            // Unmarked days get a clear dot too, so every number sits at the same height.
            int dot = !inMonth || !schemes.containsKey(calendar.toString()) ? Color.TRANSPARENT
                    : isSelected ? Color.WHITE : color(R.color.colorAccent);
            tv.setCompoundDrawables(null, null, null, inMonth ? shape(dot, dp(5)) : null);
        }
        // The sixth week shows only when the month reaches into it.
        ((ViewGroup) cells[35].getParent().getParent()).setVisibility(firstCell + days > 35 ? VISIBLE : GONE);
    }

    private Drawable shape(int fill, int size) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(fill);
        // Bounds must be set by hand because setCompoundDrawables draws with the drawable's own
        // bounds, and this shape has no intrinsic size.
        d.setBounds(0, 0, size, size);
        return d;
    }

    /**
     * No validation here; callers check the range or rely on refresh to ignore out-of-month days.
     */
    private static Calendar make(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /**
     * Read from the device's default time zone and locale calendar on every call, so it follows
     * midnight.
     */
    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return make(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static int daysIn(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        // clear drops the current time fields, and getActualMaximum gives the month length, e.g.
        // 29 for February 2024.
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private int color(int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    private int dp(int value) {
        // Rounded to the nearest pixel: 38dp at density 2.75 is 104.5, giving 105.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

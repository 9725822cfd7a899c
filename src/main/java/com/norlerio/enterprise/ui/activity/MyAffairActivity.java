/*
 * Shows a month calendar above four tabbed lists of affairs. Selecting a day updates the year and
 * month labels, stores the year, month and day, and posts an OnSelectDateEvent on the event bus.
 * The stored date seeds the date-picker dialog, whose choice scrolls the calendar, and tapping the
 * day label scrolls back to today. The title bar's add button opens AddAffairActivity.
 * updateCalendarView and getSelectCalendar let outside callers mark dates and read the current
 * selection.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnSelectDateEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.ui.fragment.AffairChildAllFragment;
import com.norlerio.enterprise.ui.view.CustomDatePickerAlertDialog;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.calendarview.Calendar;
import com.norlerio.enterprise.ui.view.calendarview.CalendarView;
import com.norlerio.enterprise.ui.view.calendarview.FragmentAdapter;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyAffairActivity extends BaseActivity implements View.OnClickListener {

    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
        } else {
            context.startActivity(new Intent(context, MyAffairActivity.class));
        }
    }

    private TitleBar titleBar;
    private CalendarView calendarView;
    private TextView yearTv, monthTv, dayTv;
    private RelativeLayout selectDateRL;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CustomDatePickerAlertDialog customDatePickerAlertDialog;
    /**
     * The last selected date, seeded from today in initView and updated on every selection. It is
     * the starting value for the date picker.
     */
    private int year, month, day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_affair);
        initView();
    }

    private void initView() {
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        titleBar.showAddMenu();
        // Wrapped in NoDoubleClickListener so a quick repeated tap on add is filtered.
        titleBar.setOnAdd(new NoDoubleClickListener(v -> AddAffairActivity.startThis(MyAffairActivity.this)));
        yearTv = findViewById(R.id.tv_year);
        monthTv = findViewById(R.id.tv_month);
        dayTv = findViewById(R.id.tv_day);
        calendarView = findViewById(R.id.calendarView);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        selectDateRL = findViewById(R.id.rl_select_date);

        dayTv.setOnClickListener(this);
        selectDateRL.setOnClickListener(this);

        tabLayout = findViewById(R.id.tabLayout);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        // Titles and fragments are paired by position, so the four titles match the fragments
        // built with indexes 0 to 3. Changing one list means changing the other.
        fragmentAdapter.reset(new String[]{"所有事件","活动","会议","日程"});
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(AffairChildAllFragment.newInstance(0));
        fragmentList.add(AffairChildAllFragment.newInstance(1));
        fragmentList.add(AffairChildAllFragment.newInstance(2));
        fragmentList.add(AffairChildAllFragment.newInstance(3));
        fragmentAdapter.reset(fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // The month is shown as its number followed by 月, e.g. 3 gives 3月. The day is
                // stored but not written to a label here.
                yearTv.setText(String.valueOf(calendar.getYear()));
                monthTv.setText(String.format("%d月", calendar.getMonth()));
                year = calendar.getYear();
                month = calendar.getMonth();
                day = calendar.getDay();
                // Posted on every selection; isClick is not checked.
                EventBus.post(new OnSelectDateEvent(calendar));
            }
        });

        // The initial labels and stored date come from the calendar's current date, before any
        // selection.
        yearTv.setText(String.valueOf(calendarView.getCurYear()));
        monthTv.setText(String.format("%d月", calendarView.getCurMonth()));
        year = calendarView.getCurYear();
        month = calendarView.getCurMonth();
        day = calendarView.getCurDay();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_select_date) {
            // A new dialog is built on every tap, seeded with the stored date. The chosen date is
            // applied only by scrolling the calendar to it.
            customDatePickerAlertDialog = new CustomDatePickerAlertDialog(this, year, month, day, new CustomDatePickerAlertDialog.AntDatePickerDialogClickListener() {
                @Override
                public void onClick(int year, int month, int day) {
                    calendarView.scrollToCalendar(year, month, day);
                }
            });
            customDatePickerAlertDialog.show();
        } else if (id == R.id.tv_day) {
            calendarView.scrollToCurrent();
        }
    }

    /**
     * Replaces all marked dates: existing scheme data is cleared before the new map is set. The
     * null check skips the call if the views are not bound yet.
     */
    public void updateCalendarView(Map<String, Calendar> list) {
        if (calendarView != null) {
            calendarView.clearSchemeDate();
            calendarView.setSchemeDate(list);
        }
    }

    /**
     * Returns the calendar's current selection. There is no null check, so initView must have run
     * first.
     */
    public Calendar getSelectCalendar() {
        return calendarView.getSelectedCalendar();
    }

}

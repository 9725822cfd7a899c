/*
 * Hosts a month calendar above four tabbed AffairChildAllFragment pages, one for each category
 * from 0 to 3, and links them through the event bus and two methods the pages call. Selecting a
 * day updates the year and month labels, stores the day, and posts an OnSelectDateEvent that the
 * pages use to reload. The pages read the current selection with getSelectCalendar and send
 * per-day count marks back with updateCalendarView. The stored year, month and day preset the date
 * picker, and the date chosen there scrolls the calendar to that day.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnSelectDateEvent;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.ui.activity.AddAffairActivity;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.view.CustomDatePickerAlertDialog;
import com.norlerio.enterprise.ui.view.calendarview.Calendar;
import com.norlerio.enterprise.ui.view.calendarview.CalendarView;
import com.norlerio.enterprise.ui.view.calendarview.FragmentAdapter;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 事务日历
 */
public class AffairFragment extends BaseFragment implements View.OnClickListener {

    private TextView yearTv;    // 年
    private TextView monthTv;   // 月
    private TextView dayTv;     // 日
    private CalendarView calendarView;  // 日历
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private RelativeLayout selectDateRL;

    private CustomDatePickerAlertDialog customDatePickerAlertDialog;
    /**
     * Last selected date, starting at the calendar's current day; it is only used to preset the
     * date picker.
     */
    private int year;
    private int month;
    private int day;

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_affair);

        initView();
    }

    private void initView() {
        yearTv = findViewById(R.id.tv_year);
        monthTv = findViewById(R.id.tv_month);
        dayTv = findViewById(R.id.tv_day);
        calendarView = findViewById(R.id.calendarView);
        tabLayout=findViewById(R.id.tabLayout);
        viewPager=findViewById(R.id.viewPager);

        selectDateRL=findViewById(R.id.rl_select_date);

        dayTv.setOnClickListener(this);
        selectDateRL.setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);

        tabLayout=findViewById(R.id.tabLayout);

        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        // Titles are matched to pages by position, so these four titles line up with categories 0
        // to 3 created below; a new tab needs both a title and a fragment.
        adapter.reset(new String[]{"所有事件","活动","会议","日程"});
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(AffairChildAllFragment.newInstance(0));
        fragments.add(AffairChildAllFragment.newInstance(1));
        fragments.add(AffairChildAllFragment.newInstance(2));
        fragments.add(AffairChildAllFragment.newInstance(3));
        adapter.reset(fragments);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                yearTv.setText(String.valueOf(calendar.getYear()));
                monthTv.setText(String.format("%d月", calendar.getMonth()));
                year =  calendar.getYear();
                month = calendar.getMonth();
                day = calendar.getDay();
                // The event is posted on every selection whatever isClick is, so a selection made
                // in code also makes the pages reload.
                EventBus.post(new OnSelectDateEvent(calendar));
            }
        });
        // The labels and fields start from the calendar's current date until the first selection
        // callback arrives.
        yearTv.setText(String.valueOf(calendarView.getCurYear()));
        monthTv.setText(String.format("%d月", calendarView.getCurMonth()));
        year = calendarView.getCurYear();
        month = calendarView.getCurMonth();
        day = calendarView.getCurDay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_day:
                // Tapping the day label brings the calendar back to today.
                calendarView.scrollToCurrent();
                break;
            case R.id.iv_add:
                // Adding an affair needs a login; without one the login screen opens instead.
                if (UserHelper.hasLogin()) {
                    AddAffairActivity.startThis(getActivity());
                } else {
                    LoginActivity.startThis(getActivity());
                }
                break;
            case R.id.rl_select_date:
                // A new dialog is built on each tap, so it always opens on the last stored date.
                customDatePickerAlertDialog = new CustomDatePickerAlertDialog(getActivity(), year, month, day, new CustomDatePickerAlertDialog.AntDatePickerDialogClickListener() {
                    @Override
                    public void onClick(int year, int month, int day) {
                        calendarView.scrollToCalendar(year, month, day);
                    }
                });
                customDatePickerAlertDialog.show();
                break;
        }
    }

    // 更新日历的标注日期
    protected void updateCalendarView(Map<String, Calendar> map) {
        if (calendarView != null) {
            // Old marks are cleared first, so the map fully replaces them and an empty map leaves
            // none. The null check skips the update when it is called before initView.
            calendarView.clearSchemeDate();
            calendarView.setSchemeDate(map);
        }
    }

    // 获取选择的日历对象
    protected Calendar getSelectCalendar() {
        // This call has no null check, so initView must have run before it.
        return calendarView.getSelectedCalendar();
    }
}

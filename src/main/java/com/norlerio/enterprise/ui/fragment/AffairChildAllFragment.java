/*
 * Shows one category of affairs for the date selected on a host calendar, lists them, puts per-day
 * counts back onto that calendar as marks, and lets the user delete an entry after confirming. The
 * category number comes from the fragment arguments, and the selected day is formatted into the
 * date field, which the request reads each time it is built. One NetData instance is the only
 * refresh path: the first load, a confirmed deletion and the bus events all call its request, and
 * each result goes through refreshData into both the calendar marks and the list. The host must be
 * an AffairFragment parent or, if there is none, a MyAffairActivity, because every lookup and
 * calendar update casts to one of those types.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnActivitySubmitEvent;
import com.norlerio.enterprise.event.OnAddAffairEvent;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.event.OnLogoutEvent;
import com.norlerio.enterprise.event.OnSelectDateEvent;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Affair;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.AffairData;
import com.norlerio.enterprise.ui.activity.MyAffairActivity;
import com.norlerio.enterprise.ui.adapter.AffairAdapter;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.ui.view.calendarview.Calendar;
import com.norlerio.enterprise.utils.DateUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AffairChildAllFragment extends BaseFragment {

    /**
     * Argument key for the affair category; the request reads it with a default of 0.
     */
    private static final String TYPE = "type";

    private RecyclerView recyclerView;
    private TextView dateTv;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place and never replaced,
     * so the adapter always sees the same list object.
     */
    private List<AffairData.CurrentData> datas;
    private AffairAdapter affairAdapter;
    private AffairData affairData;
    private Calendar calendar;
    private String date;
    /**
     * Date string of the count entry being parsed in refreshData; the year must be in characters 0
     * to 3, the month in 5 to 6, and the day from 8 to the end.
     */
    private String mDate;

    private ConfirmDialog deleteDialog;
    /**
     * Index of the row whose button was last tapped; the confirm callback reads it to choose the
     * entry to delete.
     */
    private int position;

    /**
     * The call is rebuilt through onRequestCreate on every request, so a change to date between
     * requests is used by the next one.
     */
    NetData<AffairData> netData;

    /**
     * The type goes into the arguments bundle under TYPE, so it survives fragment recreation and
     * is later sent as the category to getAffairData.
     */
    public static AffairChildAllFragment newInstance(int type) {
        AffairChildAllFragment fragment = new AffairChildAllFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be set before the three init steps because each of them looks up views
        // by id.
        setContentView(R.layout.fragment_affair_all);

        initView();
        // initDialog must finish before a tap can reach deleteDialog.show. initData runs last
        // because it reads the host's selected calendar and issues the first request.
        initDialog();
        initData();
    }

    private void initView() {
        recyclerView=findViewById(R.id.recyclerView);

        dateTv=findViewById(R.id.tv_date);

        datas = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        affairAdapter = new AffairAdapter(datas, getContext());
        recyclerView.setAdapter(affairAdapter);

        // The clicked view's tag must hold the row index as an Integer, or the cast throws.
        affairAdapter.setOnClickListener(v -> {
            position= (int) v.getTag();
            deleteDialog.show();
        });
    }

    private void initDialog() {
        deleteDialog = new ConfirmDialog(getContext(), dialog -> {
            // The entry is identified by the current user id plus the row's type and project id.
            // On success the whole list is reloaded through netData instead of removing the row
            // locally.
            API.create(Affair.class).deleteAffair(UserHelper.getUserId(),datas.get(position).getType(),datas.get(position).getProject_id()).enqueue(new ResponseCallback<ResponseSimple>(getContext()) {
                @Override
                public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                    if(response.isSuccessful()){
                        CustomToast.showShort("删除成功！");
                        netData.request();
                    }else{
                        CustomToast.showShort(response.message());
                    }
                }

                @Override
                public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String message) {
                    CustomToast.showShort(message);
                }
            });
        });
        deleteDialog.setMessage("是否确认删除当前事务？");
    }

    private void initData() {
        // The parent fragment takes priority, and the activity is used only when there is no
        // parent; each cast assumes that host type.
        if (getParentFragment() != null)
            calendar = ((AffairFragment) getParentFragment()).getSelectCalendar();
        else if (getActivity() != null)
            calendar = ((MyAffairActivity) getActivity()).getSelectCalendar();
        // Formats the selected calendar day with getYearTime3 into the date string sent with each
        // request.
        date = DateUtils.getYearTime3(new Date(calendar.getTimeInMillis()));

        if(calendar!=null){
            if(calendar.isCurrentDay()){
                dateTv.setText("今天");
            }else{
                // A day other than today is shown as its day number followed by 号, so day 7
                // becomes "7号".
                dateTv.setText(String.format("%d号",calendar.getDay()));
            }
        }

        // 查询数据
        netData = new NetData<AffairData>() {
            @Override
            protected Call<ResponseBase<AffairData>> onRequestCreate() {
                // getArguments must not be null here, and newInstance guarantees that.
                return API.create(Affair.class).getAffairData(UserHelper.getUserId(), getArguments().getInt(TYPE,0), date);
            }
        };
        // The observers are tied to this fragment's lifecycle. A success stores the result and
        // redraws both the calendar and the list, while data errors and network errors only show a
        // toast.
        netData.observe(this, data -> {
            affairData = data;
            refreshData();
        });
        netData.observeErrorFromData(this, (code, message) -> {
            CustomToast.showShort(message);
        });
        netData.observeErrorFromNet(this, e -> {
            CustomToast.showShort(e.getMessage());
        });
        netData.request();

        // 日历选中日期事件监听
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onSelectDateEvent(OnSelectDateEvent event) {
                // A null date or a logged-out user is ignored, so the label and the query date
                // stay unchanged.
                if (event.getDate() == null)
                    return;
                if(!UserHelper.hasLogin()){
                    return;
                }
                if(event.getDate().isCurrentDay()){
                    dateTv.setText("今天");
                }else{
                    dateTv.setText(String.format("%d号",event.getDate().getDay()));
                }
                // date is reformatted before the request is reissued, so the new call queries the
                // newly selected day.
                date = DateUtils.getYearTime3(new Date(event.getDate().getTimeInMillis()));
                netData.request();
            }
        });

        // 新增事务事件监听
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onAddAffairEvent(OnAddAffairEvent event) {
                if (event.isSuccess()) {
                    netData.request();
                }
            }
        });

        // 登录事件监听
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLoginEvent(OnLoginEvent event) {
                if (event.isSuccess()) {
                    netData.request();
                }
            }
        });

        // Submitting an activity triggers the same reload as adding an affair or logging in.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void setOnActivitySubmitEvent(OnActivitySubmitEvent event) {
                if (event.isSuccess()) {
                    netData.request();
                }
            }
        });

        // 操作退出事件监听
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogoutEvent(OnLogoutEvent event) {
                // Logout requests nothing; it only empties the calendar marks and the list.
                if (event.isLogout()) {
                    clear();
                }
            }
        });
    }

    private void clear() {
        // 清除选择日历的数据
        Map<String, Calendar> map = new HashMap<>();
        if (getParentFragment() != null)
            ((AffairFragment) getParentFragment()).updateCalendarView(map);
        else if (getActivity() != null)
            ((MyAffairActivity) getActivity()).updateCalendarView(map);
        // 清除数据
        datas.clear();
        affairAdapter.notifyDataSetChanged();
        showEmpty();
    }

    private void refreshData() {
        // 更新日历数据
        if (affairData != null && affairData.getCount_data() != null) {
            Map<String, Calendar> map = new HashMap<>();
            for (int i = 0; i < affairData.getCount_data().size(); i++) {
                mDate = affairData.getCount_data().get(i).getDate();
                // The key and the value are built from the same substrings. For example, an entry
                // with count "3" gives a calendar for that day whose scheme text is "3", keyed by
                // that calendar's toString.
                map.put(getSchemeCalendar(mDate.substring(0, 4), mDate.substring(5, 7), mDate.substring(8, mDate.length()), affairData.getCount_data().get(i).getCount()).toString(),
                        getSchemeCalendar(mDate.substring(0, 4), mDate.substring(5, 7), mDate.substring(8, mDate.length()), affairData.getCount_data().get(i).getCount()));
            }
            if (getParentFragment() != null)
                ((AffairFragment) getParentFragment()).updateCalendarView(map);
            else if (getActivity() != null)
                ((MyAffairActivity) getActivity()).updateCalendarView(map);
        }

        // 更新事件数据
        if (affairData != null && affairData.getCurrent_data() != null) {
            // When current data is missing, the list is treated as empty and the empty view is
            // shown.
            datas.clear();
            datas.addAll(affairData.getCurrent_data());
            affairAdapter.notifyDataSetChanged();
        } else {
            datas.clear();
            affairAdapter.notifyDataSetChanged();
            showEmpty();
        }

        // The final visibility depends on the list size, so a current data list that is empty but
        // not null also shows the empty view.
        if (datas.size() > 0)
            showData();
        else
            showEmpty();
    }

    // 生成带标注的日历对象
    private Calendar getSchemeCalendar(String year, String month, String day, String count) {
        Calendar calendar = new Calendar();
        calendar.setYear(Integer.parseInt(year));
        calendar.setMonth(Integer.parseInt(month));
        calendar.setDay(Integer.parseInt(day));
        calendar.setScheme(count);
        return calendar;
    }

    private void showEmpty() {
        findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showData() {
        findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when the list view exists and its vertical scroll offset is zero; before
     * initView runs it returns false.
     */
    public boolean isScrollTop() {
        if (recyclerView != null && recyclerView.computeVerticalScrollOffset() == 0)
            return true;
        return false;
    }
}

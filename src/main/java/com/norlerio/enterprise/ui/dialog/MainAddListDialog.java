/*
 * Bottom sheet offering three actions, each a MainAddListAdapter item with a label, icon and click
 * handler built in initView. Every handler sends a logged-out user to LoginActivity and closes the
 * sheet. For a logged-in user, it asks UserHelper.isCompleted asynchronously and either shows a
 * toast and opens PersonDataActivity, or continues. The second and third actions also need a
 * non-empty service id; otherwise they show a toast and open a registration page in
 * WebBrowserActivity. The sheet is left open in both toast branches.
 */
package com.norlerio.enterprise.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.ui.activity.EnterpriseNeedsActivity;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.activity.PersonDataActivity;
import com.norlerio.enterprise.ui.activity.ReleaseBusinessShowActivity_step1;
import com.norlerio.enterprise.ui.activity.ReleasedReservationActivity;
import com.norlerio.enterprise.ui.adapter.MainAddListAdapter;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class MainAddListDialog extends BottomSheetDialog {
    private MainAddListAdapter adapter = new MainAddListAdapter();
    /**
     * True only when the user was logged in at construction and the caller passed true.
     */
    private final boolean userIsServiceProvider;
    private Context context;
    private NorlerioRecyclerView v_list;

    public MainAddListDialog(Context context, boolean isServiceProvider) {
        super(context);
        userIsServiceProvider = UserHelper.hasLogin() && isServiceProvider;
        this.context = context;
        // The list is the sheet's whole content and is created in the constructor so
        // setContentView can use it before onCreate runs.
        v_list = new NorlerioRecyclerView(context);
        setContentView(v_list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item adapter is added to the list's own adapter before initView fills it.
        v_list.getAdapter().addAdapter(adapter);
        initView();
    }

    private void initView() {
        // Built once per initView call with the user id at that moment; only the branches that
        // lack a service id use it.
        String url = "https://mch.vendor.example/register/regiteronlinemch?appname=shanrongzhilian&member_id=" + UserHelper.getUserId();
        List<MainAddListAdapter.Item> items = new ArrayList<>();
        items.add(new MainAddListAdapter.Item("需求", R.mipmap.add_icon_demand, v -> {
            if (UserHelper.hasLogin()) {
                // The answer arrives in a callback, so navigation and dismiss happen only once
                // isCompleted has replied.
                UserHelper.isCompleted(context, isCompleted -> {
                    if (isCompleted) {
                        EnterpriseNeedsActivity.startThis(context,"");
                        // The sheet is dismissed only on success and on the login route; the
                        // incomplete-profile route keeps it showing.
                        dismiss();
                    } else {
                        CustomToast.showShort("请完善个人信息");
                        PersonDataActivity.startThis(context);
                    }
                });
            } else {
                LoginActivity.startThis(context);
                dismiss();
            }
        }));
        items.add(new MainAddListAdapter.Item("商秀", R.mipmap.add_icon_show, v -> {
            if (UserHelper.hasLogin()) {
                UserHelper.isCompleted(context, isCompleted -> {
                    if (isCompleted) {
                        // A missing service id sends the user to the registration page, with the
                        // user id in the query, and leaves the sheet open.
                        if(StringUtils.isEmpty(UserHelper.getServiceIdId())){
                            CustomToast.showShort("请申请服务商");
                            WebBrowserActivity.startThis(getContext(), url);
                        }else{
                            ReleaseBusinessShowActivity_step1.startThis(context);
                            dismiss();
                        }
                    } else {
                        CustomToast.showShort("请完善个人信息");
                        PersonDataActivity.startThis(context);
                    }
                });
            } else {
                LoginActivity.startThis(context);
                dismiss();
            }
        }));
        items.add(new MainAddListAdapter.Item("预约", R.mipmap.yuyuee, v -> {
            if (UserHelper.hasLogin()) {
                UserHelper.isCompleted(context, isCompleted -> {
                    if (isCompleted) {
                        // Runs the same checks as the previous item and opens
                        // ReleasedReservationActivity once all of them pass.
                        if(StringUtils.isEmpty(UserHelper.getServiceIdId())){
                            CustomToast.showShort("请申请服务商");
                            WebBrowserActivity.startThis(getContext(), url);
                        }else{
                            ReleasedReservationActivity.startThis(context,"");
                            dismiss();
                        }
                    } else {
                        CustomToast.showShort("请完善个人信息");
                        PersonDataActivity.startThis(context);
                    }
                });
            } else {
                LoginActivity.startThis(context);
                dismiss();
            }
        }));
        // Refreshes the list after the item set is replaced.
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only delegates to BottomSheetDialog.show.
     */
    @Override
    public void show() {
        super.show();
    }
}

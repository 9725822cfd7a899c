/*
 * Loads an editable form of needs fields and a list of organizations from the server, lets the
 * user fill the fields and pick organizations, then submits them through the User API's
 * submitNeeds call. The Id extra decides the mode: without it a new entry is created with
 * conneed_id "0" and the organization picker may be offered; with it the existing entry is edited.
 * The datas and organizations lists are shared with their adapters and are refilled in place by
 * the load observer. checkOrganizaion collects the picked organizations for the submit request.
 * onCreate must run initViews, initDialog and initData in that order, because each step uses
 * views, lists or adapters made by an earlier one.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnEditNeedsEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Activity;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.EditPersonDataAdapter;
import com.norlerio.enterprise.ui.adapter.SelectiveOrganizationAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.ContextDataUtils;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EnterpriseNeedsActivity extends BaseActivity {
    private static final String INTENT_ID = "Id";
    private TitleBar titleBar;
    private RecyclerView recyclerView;

    private TextView tv_submit;
    private EditPersonDataAdapter adapter;
    private SelectiveOrganizationAdapter selectiveOrganizationAdapter;
    private List<Person.PersonMessage> datas;
    private List<Person.Organization> organizations;
    /**
     * Built as a field, but onRequestCreate reads the Id extra only when request() runs, after the
     * intent is available. The raw Id extra is sent to getEnquiryParam in both the new and the
     * edit mode.
     */
    private NetData<Person> requestNeedsParam = new NetData<Person>() {
        @Override
        protected Call<ResponseBase<Person>> onRequestCreate() {
            return API.create(Activity.class).getEnquiryParam(UserHelper.getUserId(),getIntent().getStringExtra(INTENT_ID));
        }
    };

    public static void startThis(Context context, String id) {
        startThis(context, false,id);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is what Android requires when starting an activity from a context
     * that is not an Activity. The two-argument overload passes false, which starts the screen in
     * the caller's task.
     */
    public static void startThis(Context context, boolean isSingleTask,String id) {
        Intent intent = new Intent(context, EnterpriseNeedsActivity.class);
        intent.putExtra(INTENT_ID, id);
        if (isSingleTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_needs);

        initViews();
        initDialog();
        initData();
    }

    /**
     * Id of the entry being submitted: "0" for a new entry, otherwise the Id extra. It is set in
     * initData and read by submit's request builder.
     */
    private String conneed_id = "0";
    private void initViews() {
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();

        recyclerView = findViewById(R.id.rv_needs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        datas = new ArrayList<>();
        organizations = new ArrayList<>();
        // The adapter holds the datas list itself, so later updates must change this list in place
        // rather than replace it.
        adapter = new EditPersonDataAdapter(this, datas);
        recyclerView.setAdapter(adapter);
        adapter.setOnTextChangeListener(new EditPersonDataAdapter.OnTextChangeListener() {
            @Override
            public void onTextChanged(int position, String value) {
                // Edits are written straight into the item at that position, so submit later
                // serializes what the user typed without reading the views again.
                datas.get(position).setValue(value);
            }
        });

        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new NoDoubleClickListener(v -> {
            // Nothing happens unless ContextDataUtils.hasNone(datas) returns false.
            if(!ContextDataUtils.hasNone(datas)){
                // Only new entries with at least one organization go through the picker dialog.
                // Edits, and new entries with no organizations, submit at once with
                // checkOrganizaion as it stands, which is empty until the dialog's button has been
                // pressed.
                if (StringUtils.isEmpty(getIntent().getStringExtra(INTENT_ID)) && organizations.size() > 0) {
                    organizationDialog.show();
                } else {
                    submit.request();
                }
            }

        }));
    }

    private AlertDialog alertDialog, organizationDialog;

    private void initDialog() {
        // The dialog view is inflated once with no parent. The same view and the same
        // organizations list back every showing of organizationDialog, so check states carry over
        // between showings.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_selective_organization, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        Button bt_submit = view.findViewById(R.id.bt_submit);
        ListView listView = view.findViewById(R.id.lv_organization);
        selectiveOrganizationAdapter = new SelectiveOrganizationAdapter(this, organizations);
        listView.setAdapter(selectiveOrganizationAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's ViewHolder is taken from the view tag. Its checkbox is toggled first,
                // and the new state is copied to the organization at the same position so the
                // model matches what is shown.
                SelectiveOrganizationAdapter.ViewHolder holder = (SelectiveOrganizationAdapter.ViewHolder) view.getTag();
                holder.checkBox.toggle();
                organizations.get(position).setIscheck(holder.checkBox.isChecked());
            }
        });
        iv_close.setOnClickListener(new NoDoubleClickListener(v -> organizationDialog.cancel()));
        bt_submit.setOnClickListener(new NoDoubleClickListener(v -> {
            // checkOrganizaion is rebuilt on each press of the dialog button from the checked entries.
            checkOrganizaion.clear();
            for (int i = 0; i < organizations.size(); i++) {
                if (organizations.get(i).isIscheck()) {
                    // New Organization objects are sent, carrying only title, sn and flag "0",
                    // rather than the list items themselves.
                    Person.Organization organization = new Person.Organization();
                    organization.setTitle(organizations.get(i).getTitle());
                    organization.setFlag("0");
                    organization.setSn(organizations.get(i).getSn());
                    checkOrganizaion.add(organization);
                }
            }
            // The dialog stays open while the request runs; the success observer dismisses it.
            submit.request();
        }));

        organizationDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
    }
    private List<Person.Organization> checkOrganizaion = new ArrayList<>();

    private void initData() {
        if(StringUtils.isEmpty(getIntent().getStringExtra(INTENT_ID))){
            conneed_id = "0";
            titleBar.setTitle(R.string.enterprise_needs);
        }else {
            conneed_id = getIntent().getStringExtra(INTENT_ID);
            titleBar.setTitle(R.string.edit_enterprise_needs);
        }
        requestNeedsParam.request();
        // The observer replaces the contents of both shared lists and notifies each adapter. For
        // example, a response with 5 fields and 2 organizations leaves datas with 5 items and
        // organizations with 2, and that non-empty organization list is what makes the submit
        // button open the picker for a new entry.
        requestNeedsParam.observe(this, data -> {
            datas.clear();
            datas.addAll(data.getContext_data());
            adapter.notifyDataSetChanged();
            organizations.clear();
            organizations.addAll(data.getOrganization_data());
            selectiveOrganizationAdapter.notifyDataSetChanged();
        });
        requestNeedsParam.observeErrorFromNet(this, throwable -> CustomToast.showShort(throwable.getLocalizedMessage()));
        requestNeedsParam.observeErrorFromData(this, (errorCode, errorMessage) -> CustomToast.showShort(errorMessage));


        //提交需求
        submit = new NetData<HashMap<String, String>>() {
            @Override
            protected Call<ResponseBase<HashMap<String, String>>> onRequestCreate() {
                return API.create(User.class).submitNeeds(
                        UserHelper.getUserId(),
                        conneed_id,
                        ContextDataUtils.makeContextData(datas),
                        ContextDataUtils.makeOrganizationData(checkOrganizaion));

            }

        };
        // 接口成功反馈
        submit.observe(this, map -> {
            // If the response map has tip_message, its value goes to StringUtils.filterEmpty as
            // text, with the standard success message as the fallback argument. Otherwise the
            // standard message is shown directly.
            if (map.containsKey("tip_message")){
                CustomToast.showShort(StringUtils.filterEmpty(""+map.get("tip_message"), "需求提交成功，请耐心等待审核"));
            }else {
                CustomToast.showShort("需求提交成功，请耐心等待审核");
            }

            // OnEditNeedsEvent(true) is posted on EventBus before the screen closes. The dialog is
            // dismissed before finish so it is not left attached to a finishing activity.
            EventBus.post(new OnEditNeedsEvent(true));
            organizationDialog.dismiss();
            EnterpriseNeedsActivity.this.finish();
        });
        // 接口错误提示
        submit.observeErrorFromData(this, (errorCode, errorMessage) -> CustomToast.showShort(errorMessage));
        submit.observeErrorFromNet(getThisActivity(), throwable -> CustomToast.showShort(throwable.getLocalizedMessage()));
    }

    private NetData<HashMap<String, String>> submit;
}

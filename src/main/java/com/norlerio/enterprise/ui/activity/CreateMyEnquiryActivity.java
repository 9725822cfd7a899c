/*
 * Builds a form for creating or editing an enquiry and submits it to the server. When the screen
 * opens, one request fetches the form fields and the list of organizations. Text typed into the
 * rows is written back into the shared datas list, and organization checkbox state is written back
 * into the organizations list. The submit button either sends the form at once or first shows a
 * dialog for choosing organizations. The submit request reads datas and checkOrganizaion at the
 * moment it is sent. On success it posts an OnEditEnquiryEvent and closes the screen.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnEditEnquiryEvent;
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

public class CreateMyEnquiryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Backing list for the field rows; the same instance is shared with the adapter and the submit
     * request, so it is only ever cleared and refilled.
     */
    private List<Person.PersonMessage> datas;

    private TextView tv_submit;
    private TitleBar titleBar;

    private NetData<HashMap<String,String>> submit;

    private static final String INTENT_ID = "Id";

    /**
     * Enquiry id sent on submit: "0" when the screen was opened without an id, otherwise the id
     * from the intent.
     */
    private String conneed_id = "0";

    private EditPersonDataAdapter adapter;


    private AlertDialog alertDialog, organizationDialog;

    private SelectiveOrganizationAdapter selectiveOrganizationAdapter;

    private NetData<Person> requestNeedsParam = new NetData<Person>() {
        @NonNull
        @Override
        protected Call<ResponseBase<Person>> onRequestCreate() {
            // The raw intent id is passed here, so a create screen sends whatever getStringExtra
            // returns for a missing extra.
            return API.create(Activity.class).getEnquiryCreateParam(UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID));
        }
    };

    private List<Person.Organization> organizations;
    /**
     * Copies of the organizations ticked in the dialog, rebuilt on each dialog submit; it stays
     * empty when the dialog is skipped.
     */
    private List<Person.Organization> checkOrganizaion = new ArrayList<>();

    public static void  startThis(Context context, String needsID){
        startThis(context, false, needsID);
    }

    /**
     * The new-task flag is needed when the context is not an Activity, for example an application
     * or service context.
     */
    public static void startThis(Context context, boolean isNewTask, String needsID) {
        Intent intent = new Intent(context, CreateMyEnquiryActivity.class);
        intent.putExtra(INTENT_ID, needsID);
        if(isNewTask){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_my_enquiry);
        // initViews must run first because it creates the organizations list that initDialog hands
        // to its adapter. initData comes last because its observers notify both adapters.
        initViews();
        initDialog();
        initData();
    }

    private void initViews() {
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        recyclerView = findViewById(R.id.rv_needs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        datas = new ArrayList<>();
        organizations = new ArrayList<>();
        adapter = new EditPersonDataAdapter(CreateMyEnquiryActivity.this, datas);
        recyclerView.setAdapter(adapter);

        // Each edit is stored in the model at once, so the submit request sees the latest text
        // even for rows scrolled off screen.
        adapter.setOnTextChangeListener((position, text) -> datas.get(position).setValue(text));

        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new NoDoubleClickListener(v -> {
            // The form is only submitted when ContextDataUtils.hasNone reports false for the
            // current fields.
            if (!ContextDataUtils.hasNone(datas)) {
                // Editing an existing enquiry skips organization selection and submits with an
                // empty checkOrganizaion.
                if (!StringUtils.isEmpty(getIntent().getStringExtra(INTENT_ID))){
                    submit.request();
                } else {
                    // When creating, the dialog is shown only if the server returned
                    // organizations; otherwise the form is submitted directly.
                    if (organizations.size() > 0){
                        organizationDialog.show();
                    } else {
                        submit.request();
                    }
                }
            }
        }));
    }

    private void initDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_selective_organization, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        Button bt_submit = view.findViewById(R.id.bt_submit);
        ListView lv_organization = view.findViewById(R.id.lv_organization);
        selectiveOrganizationAdapter = new SelectiveOrganizationAdapter(CreateMyEnquiryActivity.this, organizations);
        lv_organization.setAdapter(selectiveOrganizationAdapter);
        lv_organization.setOnItemClickListener((parent, view1, position, id) -> {
            // Relies on SelectiveOrganizationAdapter storing its ViewHolder as the row tag. The
            // toggled state is copied into the model so it survives row recycling.
            SelectiveOrganizationAdapter.ViewHolder holder = (SelectiveOrganizationAdapter.ViewHolder) view1.getTag();
            holder.checkBox.toggle();
            organizations.get(position).setIscheck(holder.checkBox.isChecked());
        });
        iv_close.setOnClickListener(new NoDoubleClickListener(v -> {
            organizationDialog.cancel();
        }));
        bt_submit.setOnClickListener(new NoDoubleClickListener(v -> {
            // rebuild the selection so a repeated submit doesn't send stale or duplicate entries
            checkOrganizaion.clear();
            for (int i=0 ; i<organizations.size(); i++) {
                if (organizations.get(i).isIscheck()) {
                    Person.Organization organization = new Person.Organization();
                    organization.setTitle(organizations.get(i).getTitle());
                    // Each selected organization is sent as a new object carrying only its title,
                    // sn and a flag of "0", not the object the list holds.
                    organization.setFlag("0");
                    organization.setSn(organizations.get(i).getSn());

                    checkOrganizaion.add(organization);
                }
            }

            submit.request();

        }));

        organizationDialog = new AlertDialog.Builder(this).setView(view).create();
    }

    private void initData() {
        if (!StringUtils.isEmpty(getIntent().getStringExtra(INTENT_ID))) {
            conneed_id = getIntent().getStringExtra(INTENT_ID);
            titleBar.setTitle("编辑询盘");
        } else {
            conneed_id = "0" ;
            titleBar.setTitle("发布询盘");
        }

        // The observers are registered right after the request; NetData delivers the result to
        // this activity's observer.
        requestNeedsParam.request();
        requestNeedsParam.observe(CreateMyEnquiryActivity.this, data -> {
            datas.clear();
            datas.addAll(data.getContext_data());
            adapter.notifyDataSetChanged();

            // The list is refilled in place, not reassigned, because the dialog adapter and the
            // submit click handler hold this same reference.
            organizations.clear();
            organizations.addAll(data.getOrganization_data());
            selectiveOrganizationAdapter.notifyDataSetChanged();
        });
        requestNeedsParam.observeErrorFromNet(CreateMyEnquiryActivity.this, e -> CustomToast.showShort(e.getLocalizedMessage()));
        requestNeedsParam.observeErrorFromData(CreateMyEnquiryActivity.this, (code, msg) -> CustomToast.showShort(msg));

        submit = new NetData<HashMap<String,String>>(){
            @NonNull
            @Override
            protected Call<ResponseBase<HashMap<String,String>>> onRequestCreate() {
                // The body is built each time request() runs, so repeated submits use the current
                // fields and selection.
                return API.create(User.class).submitCreateEnquiry(UserHelper.getUserId(), conneed_id,
                        ContextDataUtils.makeContextData(datas), ContextDataUtils.makeOrganizationData(checkOrganizaion));
            } };
        submit.observe(this, hashMap -> {
            if (hashMap.containsKey("tip_message")) {
                // A server tip_message is shown if present, with the default success text as the
                // fallback passed to filterEmpty.
                CustomToast.showShort(StringUtils.filterEmpty("" + hashMap.get("tip_message"), "询盘提交成功，请耐心等待审核"));
            } else {
                CustomToast .showShort("询盘提交成功，请耐心等待审核");
            }

            EventBus.post(new OnEditEnquiryEvent(true));
            // The dialog is dismissed before finish() so no shown window outlives the activity; on
            // the direct-submit path it was never shown.
            organizationDialog.dismiss();
            finish();
        });
        submit.observeErrorFromData(this, (s, s1) -> CustomToast.showShort(s1));
        submit.observeErrorFromNet(getThisActivity(), throwable -> CustomToast.showShort(throwable.getLocalizedMessage()));
    }
}

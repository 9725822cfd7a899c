/*
 * Shows a screen for publishing a new reservation or editing an existing one, chosen by whether
 * the launch intent carries an id. On creation it builds the editable field list and an
 * organization-picking dialog, then loads the field definitions and selectable organizations from
 * the server into the shared lists both adapters display. Typed edits are written back into those
 * field objects. The submit button either opens the organization dialog or sends the fields
 * directly, and a successful submission posts an event, closes the dialog and finishes the
 * activity.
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnEditReleasedReservationEvent;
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

public class ReleasedReservationActivity extends BaseActivity {
    /**
     * Extra key holding the reservation id; an empty or absent value makes initData treat the
     * screen as publishing a new reservation.
     */
    private static final String INTENT_ID = "Id";
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private EditPersonDataAdapter adapter;
    private List<Person.PersonMessage> datas;
    private TextView tv_submit;
    public static void startThis(Context context,String id){
        startThis(context,false,id);
    }
    public static void startThis(Context context,boolean isnewActivity,String id){
        Intent intent=new Intent(context,ReleasedReservationActivity.class);
        intent.putExtra(INTENT_ID,id);
        // Android needs FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context, so such callers pass isnewActivity true; the two-argument overload never sets
        // it.
        if(isnewActivity) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_needs);
        // Order matters: initViews creates the organizations list that initDialog hands to
        // SelectiveOrganizationAdapter, and initData's observers use the adapters and dialog that
        // both of them built.
        initViews();
        initDialog();
        initData();
    }

    private void initViews(){
        titleBar=findViewById(R.id.v_title);
        titleBar.showBackButton();
        recyclerView=findViewById(R.id.rv_needs);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        datas=new ArrayList<>();
        organizations=new ArrayList<>();
        adapter=new EditPersonDataAdapter(this,datas);
        recyclerView.setAdapter(adapter);
        // Rows report edits by position, and the value is stored on the matching
        // Person.PersonMessage, so makeContextData later sees the typed text without reading any
        // views.
        adapter.setOnTextChangeListener((postion,value)->{
            datas.get(postion).setValue(value);
        });
        tv_submit=findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new NoDoubleClickListener(view -> {
            if (ContextDataUtils.hasNone(datas)) return;
            // Only a new reservation (empty id) with at least one selectable organization goes
            // through the dialog; an edit, or a new reservation with no organizations, submits at
            // once with whatever checkOrganizaion holds, which stays empty until the dialog's
            // button has run.
            if (StringUtils.isEmpty(getIntent().getStringExtra(INTENT_ID))&&organizations.size()>0){
                organizationDialog.show();
            }else{
                submit.request();
            }
        }));
    }

    //可选择的组织
    private List<Person.Organization> organizations;
    private SelectiveOrganizationAdapter selectiveOrganizationAdapter;
    private AlertDialog organizationDialog;
    private void initDialog(){
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_selective_organization,null);
        ImageView iv_close=view.findViewById(R.id.iv_close);
        Button bt_submit=view.findViewById(R.id.bt_submit);
        ListView listView=view.findViewById(R.id.lv_organization);
        selectiveOrganizationAdapter=new SelectiveOrganizationAdapter(this,organizations);
        listView.setAdapter(selectiveOrganizationAdapter);
        // Tapping a row toggles its checkbox through the holder kept in the row's tag and copies
        // the new state into the organization object, so the dialog's submit reads the selection
        // from data rather than views.
        listView.setOnItemClickListener(((parent, view1, position, id) -> {
            SelectiveOrganizationAdapter.ViewHolder holder= (SelectiveOrganizationAdapter.ViewHolder) view1.getTag();
            holder.checkBox.toggle();
            organizations.get(position).setIscheck(holder.checkBox.isChecked());
        }));
        iv_close.setOnClickListener(new NoDoubleClickListener(v->organizationDialog.cancel()));
        // checkOrganizaion is cleared and rebuilt on every press, copying only title and sn of
        // checked entries plus a fixed flag, so a retry after a failed request does not duplicate
        // organizations.
        bt_submit.setOnClickListener(new NoDoubleClickListener(v->{
            checkOrganizaion.clear();
            for(int i=0;i<organizations.size();i++){
                if(organizations.get(i).isIscheck()){
                    Person.Organization organization=new Person.Organization();
                    organization.setTitle(organizations.get(i).getTitle());
                    organization.setFlag("0");
                    organization.setSn(organizations.get(i).getSn());
                    checkOrganizaion.add(organization);
                }
            }
            submit.request();
        }));
        organizationDialog=new AlertDialog.Builder(this).setView(view).create();
    }


    /**
     * Reservation id sent with submit: "0" for a new reservation, otherwise the intent id, set by
     * initData before any submit can run.
     */
    private String conneed_id="0";
    /**
     * Fetches the field definitions and selectable organizations for the current user; the intent
     * id is read when the request is created and may be empty for a new reservation.
     */
    private NetData<Person> requestNeedsParam=new NetData<Person>() {
        @Override
        protected Call<ResponseBase<Person>> onRequestCreate() {
            return API.create(Activity.class).getReleasedReservationParam(UserHelper.getUserId(),getIntent().getStringExtra(INTENT_ID));
        }
    };

    private void initData(){
        if(StringUtils.isEmpty(getIntent().getStringExtra(INTENT_ID))){
            conneed_id="0";
            titleBar.setTitle("发布预约");
        }else {
            conneed_id=getIntent().getStringExtra(INTENT_ID);
            titleBar.setTitle("编辑预约");
        }
        requestNeedsParam.request();
        // Both shared lists are cleared and refilled rather than replaced, because each adapter
        // holds these same list instances and only needs a change notification.
        requestNeedsParam.observe(this,result->{
            datas.clear();
            datas.addAll(result.getContext_data());
            adapter.notifyDataSetChanged();
            organizations.clear();
            organizations.addAll(result.getOrganization_data());
            selectiveOrganizationAdapter.notifyDataSetChanged();
        });
        requestNeedsParam.observeErrorFromNet(this, throwable -> CustomToast.showShort(throwable.getLocalizedMessage()));
        requestNeedsParam.observeErrorFromData(this, (code, errorMessage) -> CustomToast.showShort(errorMessage));

        // Shows the server's tip_message when present and non-empty per filterEmpty, otherwise the
        // default text, then notifies other screens through OnEditReleasedReservationEvent, closes
        // the dialog in case it was open, and ends the screen.
        submit.observe(this,result->{
            if (result.containsKey("tip_message")){
                CustomToast.showShort(StringUtils.filterEmpty(result.get("tip_message")+"","提交成功，请耐心等待审核"));
            }else {
                CustomToast.showShort("提交成功，请耐心等待审核");
            }
            EventBus.post(new OnEditReleasedReservationEvent(true));
            organizationDialog.dismiss();
            finish();
        });
        submit.observeErrorFromData(this, (code, errorMessage) -> CustomToast.showShort(errorMessage));
        submit.observeErrorFromNet(getThisActivity(), throwable -> CustomToast.showShort(throwable.getLocalizedMessage()));
    }
    //已选中的组织
    private List<Person.Organization> checkOrganizaion=new ArrayList<>();
    /**
     * All arguments are read when the request is created, so field values typed after loading and
     * the latest dialog selection are what gets sent.
     */
    private NetData<HashMap<String,String>> submit=new NetData<HashMap<String,String>>() {
        @Override
        protected Call<ResponseBase<HashMap<String,String>>> onRequestCreate() {
            return API.create(User.class).releasedReservation(UserHelper.getUserId(),conneed_id,
                    ContextDataUtils.makeContextData(datas),
                    ContextDataUtils.makeOrganizationData(checkOrganizaion));
        }
    };

}

/*
 * Shows an editable form of person-data fields for one company, loads them from the server, and
 * submits the edited values back. The title is picked by whether an "id" extra is present. The
 * RecyclerView is bound to the `datas` list, which a NetData request fills. The adapter's
 * text-change listener writes each edit into the matching list entry, so `datas` is the state both
 * display and submission read. Submitting runs hasNone to stop on an empty required field, then
 * sends the list as JSON from makeContextData; a successful response closes the screen.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.EditPersonDataAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 提交和编辑公司详情
 */
public class CompanyAddAndEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key for the company id; the title choice, the load request and the update request all
     * read it from the launching Intent.
     */
    private static final String INTENT_ID = "id";
    private RecyclerView recyclerView;
    private EditPersonDataAdapter editPersonDataAdapter;
    /**
     * The adapter receives this same list, so loaded data is put in with clear/addAll instead of
     * assigning a new list; hasNone and makeContextData read it when submitting.
     */
    private List<Person.PersonMessage> datas;
    private TitleBar titleBar;
    private NetData<Person> netData;

    /**
     * A null or empty id gives the "add company" title, yet the same id is still sent with both
     * requests.
     */
    public static void startThis(Context context, String id) {
        context.startActivity(new Intent(context, CompanyAddAndEditActivity.class)
                .putExtra(INTENT_ID, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_add_and_edit);
        initView();
        initData();
    }

    private void initView() {
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        if (StringUtils.isEmpty(getIntent().getStringExtra(INTENT_ID))) {
            titleBar.setTitle(R.string.add_company);
        } else {
            titleBar.setTitle(R.string.company_detail);
        }
        recyclerView = findViewById(R.id.rv_person_data);
        // Must exist before the adapter is built, since the adapter is constructed with it.
        datas = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        editPersonDataAdapter = new EditPersonDataAdapter(this, datas);
        recyclerView.setAdapter(editPersonDataAdapter);
        editPersonDataAdapter.setOnTextChangeListener(new EditPersonDataAdapter.OnTextChangeListener() {
            @Override
            public void onTextChanged(int position, String text) {
                // The position indexes `datas` directly, so adapter positions must line up with
                // list indices; each change stores the full current text as the value.
                datas.get(position).setValue(text);
            }
        });
        editPersonDataAdapter.setOnSelectImageListener(new EditPersonDataAdapter.OnSelectImageListener() {
            @Override
            public void onSelectImage(View view, int id) {

            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void initData() {
        // The request is created in onRequestCreate, so the user id and id extra are read at the
        // moment the request is made.
        netData = new NetData<Person>() {
            @Override
            protected Call<ResponseBase<Person>> onRequestCreate() {
                return API.create(User.class).getCompanyData(UserHelper.getUserId(),
                        getIntent().getStringExtra(INTENT_ID));
            }
        };
        // A successful load swaps in all entries and redraws everything, so edits made before the
        // response arrived are lost.
        netData.observe(this, sourceData -> {
            datas.clear();
            datas.addAll(sourceData.getContext_data());
            editPersonDataAdapter.notifyDataSetChanged();
        });
        // Errors reported by the server come with a code and message; network failures come as an
        // exception whose message is shown.
        netData.observeErrorFromData(this, (code, error) -> CustomToast.showShort(error));
        netData.observeErrorFromNet(this, error -> CustomToast.showShort(error.getMessage()));
        // Called only after the data and both error observers are registered.
        netData.request();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                // hasNone has already shown the toast, so the submit simply stops here.
                if (hasNone()) {
                    return;
                }
                API.create(User.class).updateCompanyData(UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID),
                        makeContextData()).enqueue(new ResponseCallback<ResponseSimple>(this) {
                    @Override
                    public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                        // The HTTP status is checked again inside the success callback; a non-2xx
                        // reply shows its status message and leaves the screen open.
                        if(response.isSuccessful()) {
                            CustomToast.showShort("提交成功");
                            finish();
                        } else {
                            CustomToast.showShort(response.message());
                        }
                    }

                    @Override
                    public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String error) {
                        CustomToast.showShort(error);
                    }
                });
                break;
            }
        }
    }

    /**
     * Produces one {name, field, value} object per entry in list order; three entries give an
     * array of three objects. An entry that throws JSONException is skipped, because adding it to
     * the array sits inside the try.
     */
    private JSONArray makeContextData() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", datas.get(i).getName());
                jsonObject.put("field", datas.get(i).getField());
                jsonObject.put("value", datas.get(i).getValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * True at the first entry with needflag equal to 1 and a null or empty value, after toasting
     * "请完善" plus that entry's name; later missing fields are not reported. An empty list gives
     * false, so an empty array would be submitted.
     */
    private boolean hasNone() {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getNeedflag() == 1 && TextUtils.isEmpty(datas.get(i).getValue())) {
                CustomToast.showShort(String.format("请完善%s", datas.get(i).getName()));
                return true;
            }
        }
        return false;
    }

}

/*
 * Shows an editable form of person-data fields for one assistant, loads those fields from the
 * server, and sends the edited values back. On creation the title is picked by whether an "id"
 * extra is present. The RecyclerView is bound to the `datas` list, and a NetData request fills
 * that list. The adapter's text-change listener writes each edit straight into the matching list
 * entry, so `datas` is the one state that both display and submission read. Submitting runs
 * hasNone first to stop on an empty required field, then serializes `datas` with makeContextData
 * and sends it; a successful response closes the screen.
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

public class AssistantAddAndEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key for the assistant id; the title choice, the load request and the update request
     * all read it from the launching Intent.
     */
    private static final String INTENT_ID = "id";

    private RecyclerView recyclerView;
    private EditPersonDataAdapter editPersonDataAdapter;
    /**
     * The adapter is given this same list, so the load result refills it in place with
     * clear/addAll rather than assigning a new list; hasNone and makeContextData read it at submit
     * time.
     */
    private List<Person.PersonMessage> datas;
    private TitleBar titleBar;
    private NetData<Person> netData;

    /**
     * A null or empty id gives the "add" title, but that same id is still passed to both the load
     * and the update request.
     */
    public static void startThis(Context context, String id) {
        context.startActivity(new Intent(context, AssistantAddAndEditActivity.class)
                .putExtra(INTENT_ID, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_add_and_edit);
        initView();
        initData();
    }

    private void initView() {
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        if (StringUtils.isEmpty(getIntent().getStringExtra(INTENT_ID))) {
            titleBar.setTitle(R.string.add_assistant);
        } else {
            titleBar.setTitle(R.string.assistant_detai);
        }
        recyclerView = findViewById(R.id.rv_person_data);
        // Created before the adapter because the adapter is constructed with this list.
        datas = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        editPersonDataAdapter = new EditPersonDataAdapter(this, datas);
        recyclerView.setAdapter(editPersonDataAdapter);
        editPersonDataAdapter.setOnTextChangeListener(new EditPersonDataAdapter.OnTextChangeListener() {
            @Override
            public void onTextChanged(int position, String value) {
                // The position is used directly as an index into `datas`, so adapter positions
                // must match list indices; each change overwrites the entry's value with the full
                // current text.
                datas.get(position).setValue(value);
            }
        });
        editPersonDataAdapter.setOnSelectImageListener(new EditPersonDataAdapter.OnSelectImageListener() {
            @Override
            public void onSelectImage(View view, int position) {

            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void initData() {
        // The call is built inside onRequestCreate, so the user id and the id extra are read each
        // time a request is made.
        netData = new NetData<Person>() {
            @Override
            protected Call<ResponseBase<Person>> onRequestCreate() {
                return API.create(User.class).getAssistantData(UserHelper.getUserId(),
                        getIntent().getStringExtra(INTENT_ID));
            }
        };
        // A successful load replaces every entry and triggers a full redraw, discarding any edits
        // typed before the data arrived.
        netData.observe(this, sourceData -> {
            datas.clear();
            datas.addAll(sourceData.getContext_data());
            editPersonDataAdapter.notifyDataSetChanged();
        });
        // Server-reported errors arrive with a code and a message; transport failures arrive as an
        // exception whose message is shown instead.
        netData.observeErrorFromData(this, (code, error) -> CustomToast.showShort(error));
        netData.observeErrorFromNet(this, error -> CustomToast.showShort(error.getMessage()));
        // Fired only after all three observers are registered.
        netData.request();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                // Stops the submit when a required field is empty; hasNone has already shown the
                // toast.
                if (hasNone()) {
                    return;
                }
                API.create(User.class).updateAssistantData(UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID),
                        makeContextData()).enqueue(new ResponseCallback<ResponseSimple>(this) {
                    @Override
                    public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                        // Even inside the success callback the HTTP status is checked again: a
                        // non-2xx reply shows its status message and keeps the screen open.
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
     * Builds one JSON object {name, field, value} per entry, in list order; for example two
     * entries give an array of two objects. Because put into the array sits inside the try, an
     * entry that throws JSONException is left out rather than aborting the whole array.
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
     * Returns true at the first entry whose needflag equals 1 and whose value is null or empty,
     * toasting "请完善" followed by that entry's name, so only the first missing field is reported.
     * An empty list returns false, so the submit then sends an empty array.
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

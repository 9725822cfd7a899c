/*
 * Edits the field answers of an existing sign-up: startThis passes a ContextDataInfo and the list
 * of field entries, initView builds the list whose adapter writes typed text back into datas, and
 * initData fills it from the intent. On submit, update checks required fields, turns every entry
 * into a JSON array and sends it with the data id; on success it posts an OnUpdateSignUpEvent and
 * closes. initView must run before initData, since it creates datas and the adapter.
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
import com.norlerio.enterprise.event.OnUpdateSignUpEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.EditPersonDataAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSignUpActivity extends BaseActivity {

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    /**
     * The same list instance is held by the adapter, so edits made through onTextChanged are what
     * update submits.
     */
    private List<Person.PersonMessage> datas;
    private EditPersonDataAdapter editPersonDataAdapter;
    private ContextDataInfo contextDataInfo;

    private static final String INTENT_ID = "signUpId";
    private static final String INTENT_MESSAGE = "signMessage";

    /**
     * initData casts the message extra back to ArrayList, so the list passed here needs to be an
     * ArrayList; contextDataInfo travels as a Parcelable.
     */
    public static void startThis(Context context, ContextDataInfo contextDataInfo, List<Person.PersonMessage> personMessages) {
        Intent intent = new Intent(context, UpdateSignUpActivity.class);
        intent.putExtra(INTENT_ID, contextDataInfo).putExtra(INTENT_MESSAGE, (Serializable) personMessages);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_sign);
        initView();
        initData();
    }

    private void initData() {
        // Filled in place, not replaced, so the adapter keeps its reference; notifyDataSetChanged
        // redraws the rows.
        datas.addAll((ArrayList<Person.PersonMessage>) getIntent().getSerializableExtra(INTENT_MESSAGE));
        editPersonDataAdapter.notifyDataSetChanged();

        // Needed later by update for the data id; read here, after the list is shown.
        contextDataInfo = getIntent().getParcelableExtra(INTENT_ID);
    }

    private void initView() {
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();

        recyclerView = findViewById(R.id.rv_update_sign_up);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UpdateSignUpActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        datas = new ArrayList<>();
        editPersonDataAdapter = new EditPersonDataAdapter(this, datas);
        recyclerView.setAdapter(editPersonDataAdapter);
        editPersonDataAdapter.setOnTextChangeListener(new EditPersonDataAdapter.OnTextChangeListener() {
            @Override
            public void onTextChanged(int position, String text) {
                // The adapter position indexes datas directly, so row order and list order must
                // match.
                datas.get(position).setValue(text);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
    }

    private void update() {
        // Stops at the first missing required field; hasNone has already shown the toast.
        if (hasNone()) {
            return;
        }

        String user_id = UserHelper.getUserId();
        // Fixed model id for this update call.
        String model_id = "108";
        String data_id = contextDataInfo.getData_id();
        // Example: two rows give [{"name":…,"field":…,"value":…},{…}], one object per entry in
        // list order.
        JSONArray context_data = makeContextData();
        API.create(User.class).updateSignUp(user_id, model_id, data_id, context_data)
                .enqueue(new ResponseCallback<ResponseSimple>(this) {
                    @Override
                    public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                        // On an unsuccessful response the server message is shown and the screen
                        // stays open so the user can retry.
                        if (response.isSuccessful()) {
                            CustomToast.showShort("修改成功");
                            // The event is posted before finish so listeners can refresh while
                            // this screen closes.
                            EventBus.post(new OnUpdateSignUpEvent(true));
                            UpdateSignUpActivity.this.finish();
                        } else {
                            CustomToast.showShort(response.message());
                        }
                    }

                    @Override
                    public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String errorText) {
                        CustomToast.showShort(errorText);
                    }
                });

    }

    private JSONArray makeContextData() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", datas.get(i).getName());
                jsonObject.put("field", datas.get(i).getField());
                jsonObject.put("value", datas.get(i).getValue());
                // The object is added last inside try, so an entry that throws while its keys are
                // being set is left out of the array.
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    private boolean hasNone() {
        boolean hasNone = false;

        for (int i = 0; i < datas.size(); i++) {
            // A field is required when needflag is 1; TextUtils.isEmpty treats null and "" alike,
            // so needflag 1 with value "" shows "请完善<name>" and returns true.
            if (datas.get(i).getNeedflag() == 1 && TextUtils.isEmpty(datas.get(i).getValue())) {
                hasNone = true;
                CustomToast.showShort(String.format("请完善%s", datas.get(i).getName()));
                break;
            }
        }

        return hasNone;
    }

}

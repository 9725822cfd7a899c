/*
 * Lets a logged-in user fill in and submit an affair form whose fields come from the server.
 * initData loads the field list into the shared datas list that the adapter displays, and text
 * edits write back into the same items by index. On submit, every field is first checked for a
 * value. The fields are then sent as a JSON array, and on success the activity posts
 * OnAddAffairEvent and closes.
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
import com.norlerio.enterprise.event.OnAddAffairEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Affair;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.EditPersonDataAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：添加事项页面
 */
public class AddAffairActivity extends BaseActivity implements View.OnClickListener {
    private static final String SELECT_TIME = "selectTime";
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    /**
     * This one list is shared by reference with the adapter. initData refills it in place and
     * onTextChanged updates its items, so it must not be reassigned.
     */
    private List<Person.PersonMessage> datas;
    private EditPersonDataAdapter editPersonDataAdapter;
    private boolean isStart;
    private NetData<Person> netData;

    public static void startThis(Context context) {
        // Users who are not logged in go to the login screen instead of this form.
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
        } else {
            Intent intent = new Intent(context, AddAffairActivity.class);
            context.startActivity(intent);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_affair);
        // initView must run first, because it creates datas and the adapter that the observer in
        // initData uses.
        initView();
        initData();
    }

    private void initData() {
        netData = new NetData<Person>() {
            @Override
            protected Call<ResponseBase<Person>> onRequestCreate() {
                return API.create(Affair.class).getAddAffairParam(UserHelper.getUserId());
            }
        };
        netData.observe(this, t -> {
            // The list is cleared and refilled in place rather than replaced, because the adapter
            // holds this same list object.
            datas.clear();
            datas.addAll(t.getContext_data());
            editPersonDataAdapter.notifyDataSetChanged();
        });
        netData.observeErrorFromNet(this, netError -> {
            CustomToast.showShort(netError.getMessage());
        });
        netData.observeErrorFromData(this, (code, msg) -> {
            CustomToast.showShort(msg);
        });
        // Login is checked again here; without it no request is made and only a toast appears.
        if (UserHelper.hasLogin()) {
            netData.request();
        } else {
            CustomToast.showShort("请先登录");
        }

    }

    private void initView() {
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();

        findViewById(R.id.btn_submit).setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_person_data);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        datas = new ArrayList<>();
        editPersonDataAdapter = new EditPersonDataAdapter(this, datas);
        recyclerView.setAdapter(editPersonDataAdapter);

        editPersonDataAdapter.setOnTextChangeListener(new EditPersonDataAdapter.OnTextChangeListener() {
            @Override
            public void onTextChanged(int index, String text) {
                // The adapter reports edits by position, and that position maps directly into
                // datas because the adapter was built on this list.
                datas.get(index).setValue(text);
            }
        });


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {//提交数据
                // An empty field stops the submit before any request is made.
                if (hasEmpty()) {
                    return;
                }
                if (UserHelper.hasLogin()) {
                    Affair api = API.create(Affair.class);
                    api.submitAffair(UserHelper.getUserId(), makeContextData()).enqueue(new ResponseCallback<ResponseSimple>(this) {
                        @Override
                        public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                            // Even in the success callback the response is checked again. If it is
                            // not successful, its message is shown and the screen stays open.
                            if (response.isSuccessful()) {
                                CustomToast.showShort("提交成功");
                                // The event carries true, and the activity finishes right after
                                // posting it.
                                EventBus.post(new OnAddAffairEvent(true));
                                AddAffairActivity.this.finish();
                            } else {
                                CustomToast.showShort(response.message());
                            }
                        }

                        @Override
                        public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String errorMsg) {
                            CustomToast.showShort(errorMsg);
                        }
                    });
                } else {
                    CustomToast.showShort("请先登录");
                }
        }
    }

    /**
     * 校验是否有未填写的数据
     */
    private boolean hasEmpty() {
        boolean result = false;
        // The loop runs from the last field to the first and never stops early, so every empty
        // field raises a toast. With fields A and B both empty, B's prompt comes before A's.
        for (int i = datas.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(datas.get(i).getValue())) {
                CustomToast.showShort(String.format("请输入%s", datas.get(i).getName()));
                result = true;
            }
        }
        return result;
    }

    /**
     * 制作json的数据格式
     */
    private JSONArray makeContextData() {
        // Builds one object per field, in list order, with name, field and value keys, e.g.
        // [{"name":"Phone","field":"phone","value":"123"}].
        JSONArray data = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", datas.get(i).getName());
                jsonObject.put("field", datas.get(i).getField());
                jsonObject.put("value", datas.get(i).getValue());
                // An object is added only after all three puts succeed, so a field whose put
                // throws is left out of the array.
                data.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}

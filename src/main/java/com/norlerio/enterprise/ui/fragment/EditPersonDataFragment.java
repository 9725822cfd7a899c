/*
 * Lets the user edit personal profile fields and submit them. initData loads a Person for the
 * current user and copies its context_data entries into datas, the same list the adapter displays,
 * so clearing, refilling and notifying redraws the rows. Edits flow back into datas through the
 * text listener, and the submit button sends datas, converted by ContextDataUtils.makeContextData,
 * to updatePersonData. initView must run before initData because the load observer uses the list
 * and adapter that initView creates.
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
import com.norlerio.enterprise.event.OnEditInformationEvent;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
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
import com.norlerio.enterprise.utils.ContextDataUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class EditPersonDataFragment extends BaseFragment {
    public static EditPersonDataFragment newInstance() {
        return new EditPersonDataFragment();
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_edit_persondata);
        initView();
        initData();
    }

    private RecyclerView recyclerView;
    EditPersonDataAdapter editPersonDataAdapter;
    TextView btn_submit;
    /**
     * Shared with the adapter and refilled in place, never replaced, so the adapter always sees
     * the current rows.
     */
    private List<Person.PersonMessage> datas;

    private void initView() {
        recyclerView = findViewById(R.id.rv_person_data);
        btn_submit = findViewById(R.id.btn_submit);
        datas = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Created read-only, then startEditing below switches it to editable, so the screen opens
        // ready for input.
        editPersonDataAdapter = new EditPersonDataAdapter(getActivity(), datas).setEditable(false);
        recyclerView.setAdapter(editPersonDataAdapter);
        editPersonDataAdapter.setOnTextChangeListener(new EditPersonDataAdapter.OnTextChangeListener() {
            @Override
            public void onTextChanged(int position, String text) {
                // Writes each edit into the matching entry so submission sends what the user
                // typed.
                datas.get(position).setValue(text);
            }
        });
        editPersonDataAdapter.setOnSelectImageListener(new EditPersonDataAdapter.OnSelectImageListener() {
            @Override
            public void onSelectImage(View view, int position) {
            }
        });
        //默认隐藏按钮
        btn_submit.setVisibility(View.GONE);
        startEditing();
    }

    /**
     * Unlocks the rows and arms the submit button; each attempt locks the rows and the button
     * until the server answers.
     */
    public void startEditing() {
        btn_submit.setVisibility(View.VISIBLE);
        editPersonDataAdapter.setEditable(true);
        editPersonDataAdapter.notifyDataSetChanged();
        btn_submit.setText("确认");
        btn_submit.setEnabled(true);
        btn_submit.setOnClickListener(view -> {
            //检查
            if (!ContextDataUtils.hasNone(datas)) {
                editPersonDataAdapter.setEditable(false);
                editPersonDataAdapter.notifyDataSetChanged();
                btn_submit.setText("正在提交...");
                // Disabling the button blocks a second submit while the first is pending.
                btn_submit.setEnabled(false);
                API.create(User.class).updatePersonData(UserHelper.getUserId(), ContextDataUtils.makeContextData(datas)).enqueue(new ResponseCallback<ResponseSimple>(this) {
                    @Override
                    public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                        if (response.isSuccessful()) {
                            CustomToast.showShort("提交成功");
                            // Posts an edit event carrying true before this screen finishes its
                            // activity.
                            EventBus.post(new OnEditInformationEvent(true));
                            getActivity().finish();
                        } else {
                            // A rejected response restores the editable state and the button so
                            // the user can correct the fields and retry.
                            btn_submit.setText("确认");
                            btn_submit.setEnabled(true);
                            editPersonDataAdapter.setEditable(true);
                            editPersonDataAdapter.notifyDataSetChanged();
                            CustomToast.showShort(response.message());
                        }
                    }

                    @Override
                    public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String msg) {
                        // A failed call restores the same editable state as a rejected response,
                        // after showing the error text.
                        CustomToast.showShort(msg);
                        btn_submit.setText("确认");
                        btn_submit.setEnabled(true);
                        editPersonDataAdapter.setEditable(true);
                        editPersonDataAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private NetData<Person> netData;

    private void initData() {
        netData = new NetData<Person>() {
            @Override
            protected Call<ResponseBase<Person>> onRequestCreate() {
                return API.create(User.class).getPersonData(UserHelper.getUserId());
            }
        };
        // Each loaded Person replaces the whole list rather than appending to it.
        netData.observe(this, personData -> {
            datas.clear();
            datas.addAll(personData.getContext_data());
            editPersonDataAdapter.notifyDataSetChanged();
        });
        // Data errors and network errors are both shown only as toasts, and the list stays as it
        // was.
        netData.observeErrorFromData(this, (code, msg) -> CustomToast.showShort(msg));
        netData.observeErrorFromNet(this, error -> CustomToast.showShort(error.getMessage()));
        netData.request();
    }
}

/*
 * Lets the user edit the sign-up form rows handed over by the detail screen and submit them. The
 * rows arrive as a Serializable list extra and fill datas, which EditPersonDataAdapter shows, and
 * every text change is written straight back into its row. Submitting first checks the required
 * rows, then sends all rows as a JSON array of name, field and value. On success it posts
 * OnUpdateSignUpEvent so the detail screen refetches, then closes.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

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

public class MyReservationDetailModifyActivity extends BaseActivity {
	/**
	 * Item read from the INTENT_ID extra; only its data id is used, as the project id in the
	 * update request.
	 */
	private ContextDataInfo contextDataInfo;
	private TitleBar titleBar;
	private List<Person.PersonMessage> datas;
	private EditPersonDataAdapter editPersonDataAdapter;
	private RecyclerView recyclerView;

	/**
	 * Extra keys written by startThis and read back in initData; both sides must use the same
	 * strings.
	 */
	private static final String INTENT_ID = "signUpId";
	private static final String INTENT_MESSAGE = "signMessage";

	public static void startThis(Context context, ContextDataInfo contextDataInfo, List<Person.PersonMessage> message){
		Intent intent = new Intent(context, MyReservationDetailModifyActivity.class);
		// The cast only lets the list go in as a Serializable extra; the list and its elements
		// must really be serializable for the Intent to carry them.
		intent.putExtra(INTENT_ID, contextDataInfo).putExtra(INTENT_MESSAGE, (Serializable) message);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reservation_detail_modify);
		initView();
		initData();
	}

	private void initData() {
		// A missing extra yields null and addAll would throw, so this screen has to be opened
		// through startThis with a list.
		List<Person.PersonMessage> message = (List<Person.PersonMessage>) getIntent().getSerializableExtra(INTENT_MESSAGE);
		datas.addAll(message);
		editPersonDataAdapter.notifyDataSetChanged();
		contextDataInfo = getIntent().getParcelableExtra(INTENT_ID);
	}

	private void initView() {
		titleBar = findViewById(R.id.v_title);
		titleBar.showBackButton();
		recyclerView = findViewById(R.id.rv_update_sign_up);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		datas = new ArrayList<>();
		editPersonDataAdapter = new EditPersonDataAdapter(this, datas);
		recyclerView.setAdapter(editPersonDataAdapter);
		// Each edit is stored in the row at that adapter position, so datas always holds the
		// latest input by the time submit is pressed.
		editPersonDataAdapter.setOnTextChangeListener((position, value) -> {
			datas.get(position).setValue(value);
		});
		findViewById(R.id.btn_submit).setOnClickListener(view -> {
			update();
		});
	}

	/**
	 * 更新提交
	 */
	private void update() {
		// Returns before any request when a required row is empty; hasNone has already shown the
		// toast naming it.
		if(hasNone()) return;

		API.create(User.class)
				.updateSignUp(UserHelper.getUserId(),"130", contextDataInfo.getData_id(), makeContextData())
				.enqueue(new ResponseCallback<ResponseSimple>(this) {
					@Override
					public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
						if (response.isSuccessful()) {
							CustomToast.showShort("修改成功");
							// Tells the detail screen to refetch before this screen closes.
							EventBus.post(new OnUpdateSignUpEvent(true));
							finish();
						} else CustomToast.showShort(response.message());
					}

					@Override
					public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String errorMessage) {
						CustomToast.showShort(errorMessage);
					}
				});
	}

	/**
	 * 组装提交的数据
	 */
	private JSONArray makeContextData(){
		JSONArray jsonArray = new JSONArray();
		// Rows become objects in list order, e.g. two rows give two objects each with name, field
		// and value; a row whose put throws is logged and left out while the rest are still sent.
		for(int i = 0 ; i < datas.size() ; i++){
			JSONObject item = new JSONObject();
			try {
				item.put("name", datas.get(i).getName());
				item.put("field", datas.get(i).getField());
				item.put("value", datas.get(i).getValue());
				jsonArray.put(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonArray;
	}

	/**
	 * 检查是否有必填未填项
	 * @return true 有未填的 ，false 已填完
	 */
	private boolean hasNone() {
		// A row is required when getNeedflag() is 1; only the first required row with a null or
		// empty value is reported, e.g. if rows 2 and 4 are both empty the toast names row 2 and
		// the loop stops there.
		boolean isNone = false;
		for(int i = 0 ; i < datas.size() ; i++){
			if (datas.get(i).getNeedflag() == 1 && TextUtils.isEmpty(datas.get(i).getValue())){
				isNone = true;
				CustomToast.showShort(String.format("请完善%s", datas.get(i).getName()));
				break;
			}
		}
		return isNone;
	}
}

/*
 * Handles the result of the modifyPassword call. Success shows a confirmation toast and finishes
 * the activity that sent the request. An error shows a fixed failure toast. The lifecycle owner is
 * handed to ResponseCallback, while the activity is kept separately as the one to finish.
 */
package com.norlerio.enterprise.ui.activity;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;

import java.util.HashMap;

class ModifyPasswordResultCallback extends ResponseCallback<ResponseBase<HashMap<String,String>>> {

    final ModifyPasswordActivity activity;

    ModifyPasswordResultCallback(ModifyPasswordActivity activity, LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
        CustomToast.showShort("密码设置成功！");
        activity.finish();
    }

    @Override
    public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String errorMessage) {
        // errorMessage from the server is not shown; the toast text is the same for every failure.
        CustomToast.showShort("密码设置失败！");
    }
}

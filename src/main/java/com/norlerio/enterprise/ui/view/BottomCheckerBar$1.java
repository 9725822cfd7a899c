package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.view.View;

import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;

import java.util.HashMap;

/**
 * Approval callback. The view passed in is the caller's ll_button row.
 */
class BottomCheckerBar$1 extends ResponseCallback<ResponseBase<HashMap<String, String>>> {

final BottomCheckerBar bar;
        final View view;

        BottomCheckerBar$1(BottomCheckerBar bar,
        Context context, View view) {
        super(context);
        this.bar = bar;
        this.view = view;
        }

@Override
public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call,Response<ResponseBase<HashMap<String, String>>> response)        {
        CustomToast.showShort("审核通过！");
        // Status "3" falls into the hide branch, which shows the row again. No acceptor is passed,
        // so none is notified.
        bar.setStatus("3",view);
        }

@Override
public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call,Response<ResponseBase<HashMap<String, String>>> response,String errorMsg)        {
        }
}

/*
 * Applies the result of a like or unlike request to one comment row. On success it flips the
 * button's selected state and refreshes its text. It also stores the new praise flag and count on
 * the evaluation object so later binds show them. On error it only shows a toast with the
 * description passed in.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.widget.TextView;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.ServiceProviderDetail;

class LikeCallback extends ResponseCallback<ResponseSimple> {

    final CommentAdapter adapter;
    final TextView upperButton;
    final ServiceProviderDetail.ContextEvaluate evaluate;

    LikeCallback(CommentAdapter commentAdapter, Context context, TextView btn_upper, ServiceProviderDetail.ContextEvaluate data) {
        super(context);
        adapter = commentAdapter;
        upperButton = btn_upper;
        evaluate = data;
    }

    @Override
    public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
        // The new state is the opposite of the button's current state, which was left unchanged
        // when the request was sent.
        boolean newSt = !upperButton.isSelected();
        evaluate.set_praise(newSt ? "1" : "2");
        // An empty count is read as 0. Example: an unliked row with count "5" becomes "6" with
        // praise "1". Unliking a row with count "0" gives -1, which is clamped back to 0.
        int upValue = Integer.valueOf(StringUtils.filterEmpty(evaluate.getUp_number(), "0"));
        if (newSt) {
            upValue++;
        } else {
            upValue--;
            if (upValue < 0) {
                upValue = 0;
            }
        }
        evaluate.setUp_number(upValue + "");
        upperButton.setSelected(newSt);
        upperButton.setText(StringUtils.filterEmpty(evaluate.getUp_number(), "0"));
    }

    @Override
    public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String description) {
        CustomToast.showShort(description);
    }
}

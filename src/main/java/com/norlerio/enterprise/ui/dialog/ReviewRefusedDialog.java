/*
 * Collects a rejection reason and sends it to the server together with the model and target ids
 * given to the constructor. The constructor builds the dialog and wires the close and submit
 * buttons. Submitting an empty reason only shows a toast. Otherwise the reason goes out with the
 * fixed value "4", and on success the optional callback runs before the dialog closes.
 */
package com.norlerio.enterprise.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.HashMap;

/**
 * 全站审核-审核被驳回弹窗
 */
public class ReviewRefusedDialog {

    private AlertDialog alertDialog;
    private final String model_id;
    private final String target_id;


    /**
     * onRefusedSuccess may be null, and it runs only after a successful response.
     */
    public ReviewRefusedDialog(Context context, String model_id, String target_id, Runnable onRefusedSuccess) {
        this.model_id = model_id;
        this.target_id = target_id;
        //填充布局，生成view对象
        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_review_refused, null, false);

        //使用AlertDialog
        alertDialog = new AlertDialog.Builder(context)
                .setView(dialog)//为Builder设置自定义View
                .create();

        //关闭
        dialog.findViewById(com.norlerio.shanrongzhilian.R.id.btn_close).setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        TextView content_tv = dialog.findViewById(R.id.tv_content);

        dialog.findViewById(R.id.bt_submit).setOnClickListener(v -> {
            String text = content_tv.getText().toString();
            // An empty reason is never sent; the toast appears and the dialog stays open for
            // input.
            if (StringUtils.isEmpty(text)) {
                CustomToast.showShort("请填写审核驳回原因!");
                return;
            }
            // The request is sent with the current user's id, and the ResponseCallback receives
            // the button's context.
            API.create(Common.class).checkAsk(UserHelper.getUserId(), model_id, target_id, "4", content_tv.getText().toString()).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(v.getContext()) {
                @Override
                public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                    CustomToast.showShort("审核已驳回!");
                    if (onRefusedSuccess != null) {
                        onRefusedSuccess.run();
                    }
                    alertDialog.dismiss();
                }

                // On failure the dialog just closes, with no callback and no success toast.
                @Override
                public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String code) {
                    alertDialog.dismiss();
                }
            });
        });
    }

    public void show() {
        // Prevents a second show while the dialog is already visible.
        if (alertDialog.isShowing()) {
            return;
        }
        alertDialog.show();
    }
}

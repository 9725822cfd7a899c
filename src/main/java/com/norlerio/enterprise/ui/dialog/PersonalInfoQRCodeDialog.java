/*
 * Wraps an AlertDialog that shows the current user's name, job, company, round avatar and a QR
 * code. The constructor builds the dialog around the inflated layout. setData fills the text and
 * avatar from a PersonalData, and show draws the QR code and opens the dialog. setData therefore
 * has to be called before show for those fields to be filled.
 */
package com.norlerio.enterprise.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.utils.DialogUtils;
import com.norlerio.enterprise.utils.ImageUtils;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.zxing.WriterException;

//个人信息二维码弹窗
public class PersonalInfoQRCodeDialog {
    private final TextView dialogNameTv;
    private final TextView dialogCompanyTv;
    private final ImageView dialogthumbIv;
    private final ImageView codeIv;
    private final AlertDialog mDialog;

    public PersonalInfoQRCodeDialog(Context context) {
        mDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_institution_code, null);
        codeIv = view.findViewById(R.id.dialog_iv_code);
        dialogNameTv = view.findViewById(R.id.dialog_tv_name);
        dialogCompanyTv = view.findViewById(R.id.dialog_tv_company);
        dialogthumbIv = view.findViewById(R.id.dialog_iv_head);
        mDialog.setView(view);
        mDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        mDialog.setCancelable(true);
        DialogUtils.setWidthHeight(context, mDialog, 300, ViewGroup.LayoutParams.WRAP_CONTENT, view);
    }

    public void setData(PersonalData personalData) {
        // Name and job are joined on one line with two spaces, e.g. name "A" and job "B" give "A
        // B".
        dialogNameTv.setText(String.format("%s  %s", personalData.getName(), personalData.getJob()));
        dialogCompanyTv.setText(personalData.getCompany());
        // The avatar is cropped to a circle, and the default portrait is shown while it loads.
        Glide.with(dialogthumbIv).load(personalData.getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.personal_head_portrait_default)).into(dialogthumbIv);
    }

    public void show() {
        try {
            // The code is rebuilt on every show from the user id, at the size DensityUtil.dip2px
            // returns for 200 with the dialog's context. If encoding fails, the error is only
            // printed and the dialog still opens with whatever image the view already held.
            codeIv.setImageBitmap(ImageUtils.createQRCode(UserHelper.getUserId(), DensityUtil.dip2px(mDialog.getContext(), 200)));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        mDialog.show();
    }
}

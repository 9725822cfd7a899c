/*
 * Asks the server whether a newer app build exists and, if so, starts a download through
 * AllenVersionChecker with a custom dialog. The request sends the literal 33, and the returned
 * version is compared with the same number. The no-update toast is shown only when showToast is
 * true, and error responses are ignored.
 */
package com.norlerio.enterprise.framework.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.CheckVersionResp;

public class VersionHelper {

    /**
     * Dialog with a fixed content layout, a transparent window background (color 0), and no
     * dismissal on an outside touch.
     */
    static class BaseDialog extends Dialog {
        private int res;
        public BaseDialog(Context context, int themeResId, int res) {
            super(context, themeResId);
            this.setContentView(res);
            this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.res = res;
            this.setCanceledOnTouchOutside(false);
        }
    }

    public static void check(Context context, boolean showToast) {
        API.create(Common.class)
                .getVersion("33").enqueue(new ResponseCallback<ResponseBase<CheckVersionResp>>(context) {
            @Override
            public void onResponseSuccess(Call<ResponseBase<CheckVersionResp>> call, Response<ResponseBase<CheckVersionResp>> response) {
                CheckVersionResp versionResp = response.body().getData();
                if(versionResp == null || (!versionResp.getUrl().startsWith("https://") && !versionResp.getUrl().startsWith("http://"))) {
                    if(showToast) {
                        CustomToast.showShort("暂无更新");
                    }
                    return;
                }

                // Only a strictly greater version goes on: "34" starts the download and "33" gets
                // the toast. A non-numeric version string makes parseInt throw.
                if (Integer.parseInt(versionResp.getVersion()) <= 33) {
                    if(showToast) {
                        CustomToast.showShort("暂无更新");
                    }
                    return;
                }
                DownloadBuilder downloadBuilder = AllenVersionChecker
                        .getInstance()
                        .downloadOnly(context, UIData.create()
                                .setTitle("更新提示")
                                .setContent(versionResp.getContext())
                                .setDownloadUrl(versionResp.getUrl()));
                //强制重新下载
                downloadBuilder.setForceRedownload(true);
                // Points the APK download at the app's cache directory, with a trailing slash.
                downloadBuilder.setDownloadAPKPath(context.getCacheDir().getAbsolutePath() + "/");

                // The library calls this to build its version dialog; the layout's title and
                // message views get the bundle's title and content.
                downloadBuilder.setCustomVersionDialogListener((context1, versionBundle) -> {
                    final BaseDialog baseDialog = new BaseDialog(context1, R.style.Theme_AppCompat_Dialog, R.layout.dialog_versionchecklib_custom);

                    ((TextView) baseDialog.findViewById(R.id.v_title)).setText(versionBundle.getTitle());
                    ((TextView) baseDialog.findViewById(R.id.v_message)).setText(versionBundle.getContent());
                    baseDialog.findViewById(R.id.v_divider_1);
                    baseDialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
                    return baseDialog;
                });

                // Called last, so the dialog listener and download settings are in place when the
                // mission starts.
                downloadBuilder.executeMission(context);
            }

            @Override
            public void onResponseError(Call<ResponseBase<CheckVersionResp>> call, Response<ResponseBase<CheckVersionResp>> response, String errorMessage) {

            }
        });
    }
}

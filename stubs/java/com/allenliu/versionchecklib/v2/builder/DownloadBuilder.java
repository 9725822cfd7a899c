// Stand-in for versionchecklib: shows the update dialog; there is no download in this build, so "update" reports failure.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

public class DownloadBuilder {
    /** Ids a custom dialog gives its update and cancel buttons. */
    private static final String COMMIT_ID = "versionchecklib_version_dialog_commit";
    private static final String CANCEL_ID = "versionchecklib_version_dialog_cancel";

    private final UIData uiData;
    private boolean forceRedownload;
    private String downloadAPKPath;
    private CustomVersionDialogListener customVersionDialogListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /**
     * In this stub the flag only appears in the log line; in versionchecklib it makes the APK
     * download again even when a downloaded file already exists.
     */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String path) {
        this.downloadAPKPath = path;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    /** Shows the custom dialog (or a plain one): cancel closes it, update closes it and tries the download. */
    public void executeMission(Context context) {
        Dialog dialog;
        if (customVersionDialogListener != null) {
            dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
            View commit = findButton(context, dialog, COMMIT_ID);
            if (commit != null) {
                commit.setOnClickListener(v -> {
                    dialog.dismiss();
                    download(context);
                });
            }
            View cancel = findButton(context, dialog, CANCEL_ID);
            if (cancel != null) {
                cancel.setOnClickListener(v -> dialog.dismiss());
            }
        } else {
            dialog = new AlertDialog.Builder(context)
                    .setTitle(uiData.getTitle())
                    .setMessage(uiData.getContent())
                    .setPositiveButton("立即更新", (d, w) -> download(context))
                    .setNegativeButton("取消", null)
                    .create();
        }
        dialog.show();
    }

    private static View findButton(Context context, Dialog dialog, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    /** Nothing is downloaded or installed here: the step reports failure. */
    private void download(Context context) {
        // Only logs and shows a toast; versionchecklib would download the package from the URL
        // into downloadAPKPath and then offer to install it.
        Log.w("versionchecklib", "no download in this build: " + uiData.getDownloadUrl()
                + " -> " + downloadAPKPath + (forceRedownload ? " (forced)" : ""));
        Toast.makeText(context, "下载失败：此版本不提供下载", Toast.LENGTH_SHORT).show();
    }
}

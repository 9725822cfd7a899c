/*
 * Opens the system gallery for an image or video once READ_EXTERNAL_STORAGE is granted, and turns
 * the picked item back into a file path. The pick methods start the gallery with
 * startActivityForResult; the host activity must forward its result to onActivityResult, which
 * only handles the fixed request code.
 */
package com.norlerio.enterprise.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

import com.norlerio.android.framework.Acceptor;
import com.norlerio.android.framework.NorlerioActivity;
import com.norlerio.android.framework.NorlerioPermission;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;

import java.io.File;

public class FilePicker {
    /**
     * Used by the overloads without a request code, and the only code onActivityResult accepts.
     */
    private static final int requestCodeFinal = 9904;

    //增加requestCode为了权限可以获得许可后分辨是哪个requestCode
    public static void pickImage(NorlerioActivity activity, int requestCode) {
        // Results of this pick carry the caller's code, so onActivityResult here ignores them
        // unless that code is 9904; a denied permission does nothing.
        NorlerioPermission.Builder(activity)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setRunnableOnSuccess(() -> {
                    //跳转到调用系统图库
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, requestCode);
                })
                .setRunnableOnFail(() -> {
                })
                .build().request();
    }

    public static void pickImage(NorlerioActivity activity) {
        NorlerioPermission.Builder(activity)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setRunnableOnSuccess(() -> {
                    //跳转到调用系统图库
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, requestCodeFinal);
                })
                .setRunnableOnFail(() -> {
                })
                .build().request();
    }

    /**
     * Same flow as pickImage but picks from the video collection, sharing the fixed request code.
     */
    public static void pickVideo(NorlerioActivity activity) {
        NorlerioPermission.Builder(activity)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setRunnableOnSuccess(() -> {
                    //跳转到调用系统图库
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, requestCodeFinal);
                })
                .setRunnableOnFail(() -> {
                })
                .build().request();
    }

    /**
     * Acts only on RESULT_OK for the fixed code with a non-null acceptor; cancelled picks and
     * other codes are ignored without a call.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Acceptor<String> acceptor) {
        if (requestCodeFinal == requestCode && resultCode == Activity.RESULT_OK) {
            if (acceptor != null) {
                String path = FileUtil.getPathFromUri(data.getData());
                // Logs the size in MB: a 5,242,880-byte file shows 5.0MB.
                Log.d("FilePicker", "path:" + path + "\nfileSize:" + new File(path).length() / 1024F / 1024F + "MB");
                acceptor.accept(path);
            }
        }
    }
}

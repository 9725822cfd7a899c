/*
 * Downloads a URL once into the app cache directory and hands back the local File, with an MD5 hex
 * helper alongside. cache looks for an existing file named after the encoded URL; otherwise it
 * streams the response through the shared OkHttpClient into a temp file and renames it into place,
 * so the final name only appears after the whole body was written. Completion and progress
 * callbacks are posted to the main looper through the shared UIHandler, while the request runs on
 * OkHttp's own threads.
 */
package com.norlerio.enterprise.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norlerio.enterprise.framework.core.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileCacheUtil {
    private static final String TAG = "FileCacheUtil";
    //创建OkHttpClient实例
    private static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();
    /**
     * Main-thread handler shared by the cache-hit path and the download path, so callers always
     * get callBack and progressCallback on the UI thread.
     */
    private static final Handler UIHandler = new Handler(Looper.getMainLooper());

    /**
     * Hashes the text's bytes in the platform default charset and returns lowercase hex;
     * BigInteger.toString(16) drops leading zeros, so a digest starting with byte 0x0A gives 31
     * characters. If MD5 is unavailable the input text is returned unchanged.
     */
    public static String MD5(String text) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes());
            byte[] encryption = messageDigest.digest();

            BigInteger bigInteger = new BigInteger(1, encryption);
            String md5 = bigInteger.toString(16);
            return md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return text;
    }


    /**
     * Starts a new thread so the existence check and enqueue leave the caller's thread. callBack
     * fires only on a cache hit or a finished download; a failed request or non-2xx response only
     * logs and shows a toast, so no completion call arrives then. progressCallback may be null.
     */
    public static <T> void cache(Context context, String fileUrl, OnLoadCompleteCallback callBack, OnLoadProgressCallback progressCallback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The encoded URL is the cache file name, so each distinct URL has its own file
                // and a repeat call finds it.
                String fileName = URLEncoder.encode(fileUrl);
                File fileTmp = new File(context.getCacheDir(), fileName);
                //已存在则直接返回
                if (fileTmp.exists()) {
                    UIHandler.post(() -> callBack.onLoadComplete(fileTmp));
                    return;
                }
                //创建Request
                final Request request = new Request.Builder().url(fileUrl).build();
                //新建一个Call对象
                Call call = mOkHttpClient.newCall(request);
                //请求加入调度,重写回调方法
                call.enqueue(new Callback() {
                    //请求失败执行的方法
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, e.toString());
                        CustomToast.showShort("下载失败");
                    }

                    //请求成功执行的方法
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        File partFile = null;
                        try {
                            // A non-2xx status becomes an IOException so the catch below handles
                            // it the same way as a stream error.
                            if (!response.isSuccessful()) {
                                response.close();
                                throw new IOException("HTTP " + response.code());
                            }
                            // contentLength is -1 when the server sends no length, and onProgress
                            // then receives -1 as total.
                            long total = response.body().contentLength();
                            Log.e(getClass().getName(), "total------>" + total);
                            long current = 0;
                            is = response.body().byteStream();
                            // A uniquely named temp file means an interrupted download never
                            // leaves a partial file under the cached name.
                            partFile = File.createTempFile("dl_", ".tmp", context.getCacheDir());
                            fos = new FileOutputStream(partFile);
                            while ((len = is.read(buf)) != -1) {
                                current += len;
                                fos.write(buf, 0, len);
                                Log.e(TAG, "current------>" + current);
                                // Copied into an effectively final local for the lambda; one
                                // progress post is made per read of up to 2048 bytes, so a
                                // 10240-byte body gives at least five posts.
                                long finalCurrent = current;
                                if (progressCallback != null) {
                                    UIHandler.post(() -> progressCallback.onProgress(total, finalCurrent));
                                }
                            }
                            fos.flush();
                            // Closed and nulled before renaming so the data is complete on disk
                            // and the catch and finally blocks skip it.
                            fos.close();
                            fos = null;
                            // On a failed rename the catch block deletes the temp file and
                            // callBack is skipped.
                            if (!partFile.renameTo(fileTmp)) {
                                throw new IOException("rename failed");
                            }
                            UIHandler.post(() -> callBack.onLoadComplete(fileTmp));
                        } catch (IOException e) {
                            Log.e(TAG, e.toString());
                            CustomToast.showShort("下载失败");
                            //关闭流后删除未下载完整的文件
                            try {
                                if (is != null) {
                                    is.close();
                                    is = null;
                                }
                                if (fos != null) {
                                    fos.close();
                                    fos = null;
                                }
                            } catch (IOException closeException) {
                                Log.e(TAG, closeException.toString());
                            }
                            // Removes the unfinished temp file; the cached name is only
                            // created once a download completes.
                            if (partFile != null) {
                                partFile.delete();
                            }
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                Log.e(TAG, e.toString());
                            }
                        }
                    }
                });
            }
        }.start();
    }

    public interface OnLoadCompleteCallback {
        void onLoadComplete(File file);
    }

    public interface OnLoadProgressCallback {
        void onProgress(long total, long current);
    }
}

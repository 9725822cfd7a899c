/*
 * Measures the combined size of a set of files and directories on a worker NorlerioThread and
 * reports it to a subclass's onResult through a main-looper Handler, and can also delete the files
 * under those paths in the background. onStart replaces any earlier measuring thread with a new
 * one, while onStop and onDestroy release it; the deleting thread is tied instead to a
 * LifecycleOwner and released at its ON_DESTROY. Sizes are turned into text with formatFileSize
 * before being posted.
 */
package com.norlerio.android.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.norlerio.android.framework.NorlerioThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

public abstract class FileSizeCalculator {
    private final String TAG = getClass().getSimpleName();
    private NorlerioThread thread;
    /**
     * Bound to the main looper, so onResult runs on the main thread whichever thread called
     * result.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private File[] files;

    public FileSizeCalculator(File... files) {
        this.files = files;
    }

    /**
     * Only regular files are deleted; directories, including the roots, are walked but stay in
     * place, and the result of each delete is not checked.
     */
    private void rm_rf(File file) {
        if (file.isFile()) {
            file.delete();
        } else {
            File[] children = file.listFiles();
            if (children != null) {
                for (File file1 : children) {
                    rm_rf(file1);
                }
            }
        }
    }

    /**
     * 强制删除
     */
    public void rm_rf(LifecycleOwner lifecycleOwner, Runnable runnable) {
        NorlerioThread norlerioThread = new NorlerioThread() {
            @Override
            public void onRunWorker() {
                for (File file : files
                ) {
                    rm_rf(file);
                }
            }

            @Override
            public void onRunUI() {
                runnable.run();
            }
        };
        // Registered before start, so a destroy that arrives while deleting releases the thread;
        // the observer then unregisters itself.
        lifecycleOwner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    norlerioThread.release();
                    lifecycleOwner.getLifecycle().removeObserver(this);
                }
            }
        });
        norlerioThread.start();
    }

    // 取得文件夹大小   
    private long getDirSize(File f) throws Exception {
        long size = 0;
        // listFiles can return null here (for example, for an unreadable directory). That
        // directory then counts as 0 and the rest of the tree is still measured.
        File flist[] = f.listFiles();
        if (flist == null) {
            return size;
        }
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirSize(flist[i]);
                // Posts this directory's own running total after each subdirectory, so onResult
                // can receive several interim values per run besides the final one; nested calls
                // post their local totals, not the overall sum.
                result(size , formatFileSize(size));
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    private long getFileSize(File file) throws Exception {
        long size = 0;
        // A missing file logs an error and counts as 0; an exception while opening or measuring is
        // printed and also counts as 0.
        if (file.exists()) {
            FileChannel fc = null;
            try {
                if (file.exists() && file.isFile()) {
                    String fileName = file.getName();
                    FileInputStream fis = new FileInputStream(file);
                    fc = fis.getChannel();
                    size = fc.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != fc) {
                    try {
                        fc.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.e(TAG, "获取文件大小不存在!");
        }
        return size;
    }

    public static String formatFileSize(long fileS) {// 转换文件大小   
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled first because the pattern would print an empty integer part. Example:
        // 1536 bytes is below 1048576, so it becomes 1536/1024 = 1.5, printed as 1.50KB.
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }


    /**
     * Releases the previous measuring thread, if any, before creating and starting a new one.
     */
    public void onStart() {
        if (thread != null) {
            thread.release();
        }
        thread = new NorlerioThread() {

            @Override
            public void onRunWorker() {
                long size = 0;
                for (File file : files
                ) {
                    if (file.isDirectory()) {
                        try {
                            size += getDirSize(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If measuring one entry throws, the running total restarts at 0 and
                            // the remaining entries are still added to it.
                            size = 0;
                        }
                    } else {
                        try {
                            size += getFileSize(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            size = 0;
                        }
                    }
                }
                result(size, formatFileSize(size));
            }

            @Override
            public void onRunUI() {

            }
        };
        thread.start();
    }

    private void result(long size, String format) {
        handler.post(()->onResult(size, format));
    }

    protected abstract void onResult(long size, String format);

    /**
     * Returns at once when no thread is running; otherwise releases it and clears the field so
     * onStart can begin a fresh run.
     */
    public void onStop() {
        if (thread == null) {
            return;
        }
        thread.release();
        thread = null;
    }

    public void onDestroy() {
        if (thread == null) {
            return;
        }
        thread.release();
        thread = null;
    }


}

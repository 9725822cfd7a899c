/*
 * Compresses and trims a video on a new background thread, then saves a frame of the result as a
 * JPEG thumbnail in the cache dir. It reports to the main thread: the success callback gets the
 * output and thumbnail paths, or the failure Runnable runs. The target bitrate comes from the
 * source metadata, scaled down so the estimated output stays within maxSize.
 */
package com.norlerio.enterprise.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.hw.videoprocessor.VideoProcessor;

import java.io.File;

public class VideoUtil {
    public interface OnCompressSuccessCallback {
        void onSuccess(String compressedPath, String thumbPath);
    }

    /***
     * 支持压缩和裁剪
     * @param maxDuration 最大时长
     * @param maxSize 最大长度
     */
    public static void compress(Context context, String pathIn, String pathOut, int maxDuration
            , long maxSize, OnCompressSuccessCallback successCallback
            , Runnable onFailureCallback) {
        // Runs off the main thread because video processing and Glide's submit().get() both block,
        // and Glide does not allow get() on the main thread.
        new Thread(() -> {
            Handler handler = new Handler(Looper.getMainLooper());

            File fin = new File(pathIn);
            // Size in bytes, held as a float so the scaling below stays fractional.
            float fileSize = fin.length();

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
            retriever.setDataSource(pathIn);
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int bitrate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Duration metadata is in milliseconds, so maxDuration is too. Example: 100 MB over
            // 60000 ms with maxDuration 15000 gives an estimated 25 MB after trimming.
            if (duration > maxDuration) {
                fileSize *= (1.f * maxDuration / duration);
            }
            if (fileSize > maxSize) {
                // Continuing the example with maxSize 10 MB: a bitrate of 8000000 becomes 8000000
                // × 0.4 = 3200000; the compound assignment truncates back to int.
                bitrate *= (maxSize / fileSize);
            }

                // Keeps the source dimensions and always keeps only the window from 0 to
                // maxDuration ms.
                VideoProcessor.processor(context.getApplicationContext())
                        .input(pathIn)
                        .output(pathOut)
                        .outWidth(width)
                        .outHeight(height)
                        .startTimeMs(0)
                        .endTimeMs(0 + maxDuration)
                        .bitrate(bitrate)
                        .process();

                // Uses the source file name as the prefix; a name shorter than three characters
                // makes createTempFile throw, which lands in the failure path.
                File tempFile = File.createTempFile(fin.getName(), "_thumb.jpg", context.getCacheDir());
                String thumb = tempFile.getAbsolutePath();
                Bitmap bitmap = Glide.with(context)
                        .asBitmap()
                        .load(pathOut)
                        .submit()
                        .get();
                ImageUtils.saveBitmap(bitmap, thumb);

                Log.d("VideoUtil", String.format("-->thumb=%s\nzip=%s", thumb, pathOut));

                handler.post(() -> {
                    successCallback.onSuccess(pathOut, thumb);
                });
            } catch (Exception e) {
                e.printStackTrace();
                handler.post(onFailureCallback);
            } finally {
                // Releasing in finally frees the retriever on both paths; errors from release
                // itself are ignored.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }

        }).start();

    }
}

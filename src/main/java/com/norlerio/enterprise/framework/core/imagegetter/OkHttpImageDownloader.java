/*
 * Implements RichText's ImageDownloader over one shared OkHttpClient. download makes a synchronous
 * GET and hands the body's stream back inside a BitmapStream whose close releases the response.
 */
package com.norlerio.enterprise.framework.core.imagegetter;

import com.zzhoujay.richtext.ig.BitmapStream;
import com.zzhoujay.richtext.ig.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the images of HTML text with OkHttp. The call blocks, so it runs on RichText's worker.
 */
public class OkHttpImageDownloader implements ImageDownloader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public BitmapStream download(String source) throws IOException {
        Response response = CLIENT.newCall(new Request.Builder().url(source).build()).execute();
        // A non-2xx status or a missing body closes the response at once and throws, so no stream
        // is handed out.
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + source);
        }
        InputStream in = response.body().byteStream();
        // The stream stays open until the caller closes this BitmapStream, which closes the whole
        // response.
        return new BitmapStream() {
            @Override
            public InputStream getInputStream() {
                return in;
            }

            @Override
            public void close() {
                response.close();
            }
        };
    }
}

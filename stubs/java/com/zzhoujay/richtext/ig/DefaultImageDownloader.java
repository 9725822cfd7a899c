// Stand-in for RichText: downloads an image over HttpURLConnection.
package com.zzhoujay.richtext.ig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultImageDownloader implements ImageDownloader {

    @Override
    public BitmapStream download(String source) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + source);
        }
        InputStream in = conn.getInputStream();
        return new BitmapStream() {
            @Override
            public InputStream getInputStream() {
                return in;
            }

            @Override
            public void close() throws IOException {
                in.close();
                conn.disconnect();
            }
        };
    }
}

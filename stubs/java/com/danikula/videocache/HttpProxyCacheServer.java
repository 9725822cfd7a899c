// Stand-in for AndroidVideoCache: a cache that holds nothing; getProxyUrl hands back the URL it is given.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheDirectory;
    private final long maxCacheSize;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheDirectory = builder.cacheDirectory;
        this.maxCacheSize = builder.maxCacheSize;
    }

    /** Nothing is proxied or cached here, so the player streams the original address. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        return url;
    }

    public static class Builder {
        private File cacheDirectory;
        private long maxCacheSize;

        public Builder(Context context) {
            this.cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File dir) {
            this.cacheDirectory = dir;
            return this;
        }

        public Builder maxCacheSize(long bytes) {
            this.maxCacheSize = bytes;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}

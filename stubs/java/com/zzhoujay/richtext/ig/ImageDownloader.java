// Stand-in for RichText: fetches the bytes of one image address.
package com.zzhoujay.richtext.ig;

import java.io.IOException;

public interface ImageDownloader {
    BitmapStream download(String source) throws IOException;
}

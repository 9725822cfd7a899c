// Stand-in for RichText: the bytes of a downloaded image; close() releases the connection.
package com.zzhoujay.richtext.ig;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface BitmapStream extends Closeable {
    InputStream getInputStream() throws IOException;
}

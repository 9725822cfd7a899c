// Stand-in for VideoProcessor: no codec here, so process() copies the input file as the "compressed" output.
package com.hw.videoprocessor;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor();
    }

    /** Collects the job; size, time range and bitrate are accepted but not applied (nothing re-encodes). */
    public static class Processor {
        private String input;
        private String output;

        public Processor input(String path) {
            this.input = path;
            return this;
        }

        public Processor output(String path) {
            this.output = path;
            return this;
        }

        public Processor outWidth(int width) {
            return this;
        }

        public Processor outHeight(int height) {
            return this;
        }

        public Processor startTimeMs(int ms) {
            return this;
        }

        public Processor endTimeMs(int ms) {
            return this;
        }

        public Processor bitrate(int bitrate) {
            return this;
        }

        /** Blocks until the output file holds a copy of the input. */
        public void process() throws IOException {
            if (input == null || output == null) {
                throw new IOException("input and output are required");
            }
            File out = new File(output);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try (InputStream in = new FileInputStream(input); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            }
        }
    }
}

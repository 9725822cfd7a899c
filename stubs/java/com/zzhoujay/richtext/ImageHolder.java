// Stand-in for RichText: one <img> of the HTML being shown (its source can be rewritten before loading).
package com.zzhoujay.richtext;

public class ImageHolder {

    /** How a loaded image is fitted into the requested size. */
    public enum ScaleType {
        fit_center
    }

    private String source;

    public ImageHolder(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}

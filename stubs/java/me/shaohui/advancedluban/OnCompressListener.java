// Stand-in for AdvancedLuban: the callbacks of one compression job (delivered on the main thread).
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

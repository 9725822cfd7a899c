// Stand-in for XPopup: told when a popup is shown and dismissed; override what you need.
package com.lxj.xpopup.interfaces;

public class SimpleCallback {
    public void onShow() {
    }

    public void onDismiss() {
    }
}

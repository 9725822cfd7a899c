// Stand-in for XPopup: how a popup's content appears.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter,
    ScaleAlphaFromRightTop
}

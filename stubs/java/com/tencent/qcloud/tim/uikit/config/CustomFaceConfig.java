// Stand-in for TUIKit: custom emoji settings (the app sets the defaults; the stand-in has no emoji panel).
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}

// Stand-in for TUIKit: general settings (the app sets the defaults).
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}

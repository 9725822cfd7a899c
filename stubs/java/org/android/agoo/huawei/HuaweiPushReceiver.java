// Stand-in for Umeng's Huawei push channel: the HMS receiver, as the app's HWPushReceiver extends it.
package org.android.agoo.huawei;

import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushReceiver extends PushReceiver {
}

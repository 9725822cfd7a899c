// Stand-in for TUIKit: the base activity of the kit's screens (the name's spelling is the kit's).
package com.tencent.qcloud.tim.uikit.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActvity extends AppCompatActivity {
}

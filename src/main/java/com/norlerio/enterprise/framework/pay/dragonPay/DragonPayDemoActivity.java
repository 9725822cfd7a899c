/*
 * Builds a test screen in code that creates one sample order and shows one button per
 * Platform.PayStyle value. Each button serialises the same DragonPayData with toRequestString and
 * starts a DragonPayHelper payment in that style. Because no listener is set, the helper's default
 * logging listener is used, so results appear only in the log. Tapping the order-id label copies
 * the id to the clipboard.
 */
package com.norlerio.enterprise.framework.pay.dragonPay;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccb.ccbnetpay.platform.Platform;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.google.android.material.button.MaterialButton;

import java.util.Date;

public class DragonPayDemoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(linearLayout, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // Padding is given in raw pixels, not dp.
        int pd = 20;
        linearLayout.setPadding(pd, pd, pd, pd);
        final String s = "TEST" + new Date().getTime();
        // The id is TEST followed by the millisecond time; a 13-digit value gives 17 characters,
        // well under the cap, and anything longer than 30 characters keeps only its first 30.
        String orderId = s.length() > 30 ? s.substring(0, 30) : s;

        // One DragonPayData instance is shared by every button, so all styles pay the same order
        // id.
        DragonPayData dragonPayData = new DragonPayData();
        dragonPayData.setMERCHANTID("YOUR_MERCHANT_ID"); // 商户号
        dragonPayData.setPOSID("YOUR_POS_ID"); // 柜台号
        dragonPayData.setBRANCHID("320000000"); // 分行号
        dragonPayData.setORDERID(orderId); // 订单号
        dragonPayData.setPAYMENT("0.01"); // 金额
        dragonPayData.setPUB("YOUR_PUBLIC_KEY_LAST_30_CHARS"); // 公钥后30位

        AppCompatTextView v = new AppCompatTextView(this);
        v.setText(String.format("orderId:%s", dragonPayData.getORDERID()));
        linearLayout.addView(v, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        v.setGravity(Gravity.CENTER);
        v.setPadding(pd, pd * 2, pd, pd * 2);
        v.setOnClickListener(v1 -> {
            // 获取剪贴板管理器
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("text", dragonPayData.getORDERID());
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            CustomToast.showShort("订单号已复制到剪贴板！");
        });

        // values() yields every PayStyle constant, so any constant the SDK adds gets its own
        // button with no change here.
        Platform.PayStyle[] payStyles = Platform.PayStyle.values();
        for (Platform.PayStyle style : payStyles) {
            addButton(linearLayout, style, dragonPayData);
        }
    }

    private void addButton(LinearLayout linearLayout, Platform.PayStyle style, DragonPayData dragonPayData) {
        Button button = new MaterialButton(this);
        linearLayout.addView(button, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        button.setText(style.name());
        button.setOnClickListener(v -> {
            // Each tap creates a fresh helper; choosing WECHAT_PAY also raises the
            // callback-activity flag inside pay.
            new DragonPayHelper(this, dragonPayData.toRequestString()).pay(style);
        });
    }
}

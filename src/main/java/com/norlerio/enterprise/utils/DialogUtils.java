/*
 * Sizes dialog windows relative to the screen. Two helpers show the dialog and then set a fixed
 * share of the display size on its window. The third converts a requested size from dp to pixels,
 * falls back to a share of the screen width or to wrap content, and sets it again each time the
 * given content view lays out.
 */
package com.norlerio.enterprise.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {
    /**
     * 自适应宽高的弹出框
     */
    public static void show_fill(Context context, Dialog dialog) {
        dialog.show();

        //获取dialog布局管理器的属性，设置宽高
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  /// 获取对话框当前的参数值
        // Only the width changes, to 90% of the display, e.g. 1080 px gives 972 px.
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(p);

    }

    /**
     * 自适应宽高的弹出框
     */
    public static void show(Context context, Dialog dialog) {
        dialog.show();

        //获取dialog布局管理器的属性，设置宽高
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  /// 获取对话框当前的参数值

        // Height becomes 70% and width 80% of the display, e.g. a 1920 by 1080 screen gives 1344
        // by 864.
        p.height = (int) (d.getHeight() * 0.7);
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);

    }

    /**
     * @param context 上下文
     * @param dialog  dialog
     * @param width   对话框的宽  小于等于0采用默认宽度
     * @param height  对话框的高  小于等于0为自适应高度
     * @param view    弹窗内容视图
     */
    public static void setWidthHeight(final Context context, Dialog dialog, final int width, final int height, final View view) {
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        //获取手机屏幕的宽高
        Display display = window.getWindowManager().getDefaultDisplay();
        DisplayMetrics m = new DisplayMetrics();
        display.getMetrics(m);
        // The screen width is read once, here, and used by every later layout callback.
        int widthPx = m.widthPixels;

        //监听view的布局改变回调 在回调中重新设置宽高
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // dp to pixels, e.g. 300 dp at density 2 gives 600 px; a zero or negative input
                // stays zero or negative and triggers the fallbacks below.
                int dialogWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
                int dialogHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, displayMetrics);
                //默认宽度为屏幕宽度的76%
                if (dialogWidthPx <= 0) {
                    // E.g. a 1080 px wide screen gives 820 px.
                    dialogWidthPx = (int) (widthPx * 0.76);
                }
                //wrap_content
                if (dialogHeightPx <= 0) {
                    dialogHeightPx = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                window.setLayout(dialogWidthPx, dialogHeightPx);
            }
        });
    }
}

/*
 * A full-width dropdown list of string options that fills the window below an anchor view. It
 * highlights the option equal to selectedName and reports a tap through OnSelected before
 * dismissing. show sizes the popup from the anchor's position, then after layout compares the
 * total row height with the popup height to decide whether a tap on the empty area below the rows
 * dismisses it. A ValueAnimator fades the list background to translucent black after a delay, and
 * the dismiss-listener wrapper cancels that fade.
 */
package com.norlerio.enterprise.ui.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.norlerio.android.framework.utils.SoftKeyboardUtil;
import com.norlerio.enterprise.R;

public class ListPopupPicker extends ListPopupWindow {
    /**
     * Drives the dimming by animating from 0 to 0.6, which the update listener turns into an alpha
     * from 0 to 153 out of 255.
     */
    private ValueAnimator animatorBG;
    /**
     * itemHeight is one measured row and is treated as the height of every row; animTime is read
     * from abc_config_activityDefaultDur in milliseconds.
     */
    private final int itemHeight, animTime;

    public ListPopupPicker(Context context, OnSelected selected, String selectedName, String... options) {
        super(context);
        animTime = context.getResources().getInteger(R.integer.abc_config_activityDefaultDur);
        setAdapter(new ArrayAdapter(context, R.layout.item_list_picker, options));
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return options.length;
            }

            @Override
            public Object getItem(int position) {
                return options[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_list_picker, null, false);
                }
                TextView itemView = (TextView) convertView;
                // Matching uses exact string equality, so a null selectedName marks no row.
                if (options[position].equals(selectedName)) {
                    itemView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(itemView, null, null, ContextCompat.getDrawable(context, R.drawable.ic_filter_menu_selected), null);
                } else {
                    itemView.setTextColor(ContextCompat.getColor(context, R.color.colorTxtGrey));
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(itemView, null, null, null, null);
                }
                itemView.setText(options[position]);
                return convertView;
            }
        });
        // Measured once here, so later layout or font changes do not update it.
        itemHeight = getListItemsHeight(context);
        setOnItemClickListener((parent, view, position, id) -> {
            if (selected != null) {
                // The listener runs before dismiss, so it can still use the picker; with a null
                // listener a tap only closes it.
                selected.onSelected(ListPopupPicker.this, position, options[position]);
            }
            dismiss();
        });
        setModal(true);
        // The popup background is fully transparent; the visible dim comes from the list's own
        // background, set by animatorBG.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        animatorBG = ValueAnimator.ofFloat(0, .6f);
        // The fade waits animTime and then runs for animTime plus 170ms; with an animTime of
        // 200ms, it starts at 200ms and lasts 370ms.
        animatorBG.setDuration(animTime + 120 + 50);
        animatorBG.addUpdateListener(animation -> {
            // The animated float is parsed back from its string form and scaled to 0..255, so 0.6
            // gives 153.
            int color = (int) (Float.valueOf("" + animation.getAnimatedValue()) * 0xff);
            if (getListView() != null) getListView().setBackgroundColor(Color.argb(color, 0, 0, 0));
        });
        animatorBG.setStartDelay(animTime);
    }

    public void show(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // Starts from the app display height, which can leave out system bars; on API 17 and
        // above, the real display height is used when it is larger.
        int height = anchorView.getResources().getDisplayMetrics().heightPixels;
        if (Build.VERSION.SDK_INT >= 17) {
            WindowManager wm = (WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);
            if (realDisplayMetrics.heightPixels > height) {
                height = realDisplayMetrics.heightPixels;
            }
        }
        // The popup height is the distance from the anchor's bottom to the bottom of the screen; a
        // height of 1920 with the anchor top at 300 and anchor height 100 gives 1520.
        setHeight(height - location[1] - anchorView.getMeasuredHeight());
        setAnchorView(anchorView);
        setDropDownGravity(Gravity.BOTTOM);
        // The keyboard is hidden before showing, since the height above assumes the whole screen
        // below the anchor is free.
        SoftKeyboardUtil.hideKeyboard(anchorView.getContext());
        super.show();
        // Posted so the check runs after the list view exists and has been laid out with its
        // adapter.
        getListView().post(() -> {
            int tempHeight = 0;
            //noinspection ConstantConditions
            for (int i = 0; i < getListView().getAdapter().getCount(); i++) {
                tempHeight += itemHeight;
                if (tempHeight > getHeight()) {
                    getListView().setOnTouchListener(null); //不需要提供点击空白区域关闭的功能
                    return;
                }
            }
            // The rows end above the popup's bottom; for example, 3 rows of 120px give 360, so a
            // touch in the list view below y 360 dismisses. Returning false lets the list still
            // handle the touch normally.
            final int listHeight = tempHeight;
            //高度不够，需要提供点击空白区域关闭，否则不用这个功能
            getListView().setOnTouchListener((v, event) -> {
                if (event.getY() > listHeight) {
                    dismiss();
                }
                return false;
            });
        });
        animatorBG.start();
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        // The wrapper cancels the fade so it stops changing the list background once the popup
        // closes, then runs the caller's listener if one was given. The cancel happens only after
        // this method has been called, and passing null still installs it.
        super.setOnDismissListener(() -> {
            animatorBG.cancel();
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    private int getListItemsHeight(Context context) {
        // Unspecified specs let the row take its natural size, independent of the popup width.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_picker, null, false);
        itemView.measure(widthMeasureSpec, heightMeasureSpec);
        return itemView.getMeasuredHeight();
    }

    public interface OnSelected {
        void onSelected(ListPopupPicker pickerDialog, int index, String selected);
    }
}

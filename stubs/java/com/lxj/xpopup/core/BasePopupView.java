// Stand-in for XPopup: a popup laid over the activity's window, with its content inflated from getPopupLayoutId().
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * The popup is a full-window layer added to the activity's decor view: a shadow (unless
 * hasShadowBg(false)) with the content on it. A tap on the layer outside the content, or the back
 * key, dismisses it (unless dismissOnTouchOutside(false)). With atView the layer starts below that
 * view. The content is created once, on the first show, and onCreate runs then.
 */
public class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private View contentView;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    /** The content layout; popups that build their content in code override createContentView. */
    protected int getPopupLayoutId() {
        return 0;
    }

    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(getPopupLayoutId(), this, false);
    }

    protected int getContentGravity() {
        if (popupInfo.popupAnimation == PopupAnimation.ScaleAlphaFromRightTop) return Gravity.TOP | Gravity.END;
        if (popupInfo.atView != null) return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return Gravity.CENTER;
    }

    public View getPopupContentView() {
        return contentView;
    }

    /** Runs once, after the content view is created and before the popup is first shown. */
    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    /** Places the layer; by default just below atView when there is one. */
    protected void applyOffset() {
        View atView = popupInfo.atView;
        if (atView != null && getLayoutParams() instanceof MarginLayoutParams) {
            int[] location = new int[2];
            atView.getLocationInWindow(location);
            ((MarginLayoutParams) getLayoutParams()).topMargin = location[1] + atView.getHeight();
        }
    }

    public boolean isShow() {
        return getParent() != null;
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::show);
            return this;
        }
        if (isShow()) return this;
        if (contentView == null) {
            contentView = createContentView();
            LayoutParams params = contentView.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) contentView.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = getContentGravity();
            addView(contentView, params);
            onCreate();
        }
        ViewGroup decor = (ViewGroup) findActivity(getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyOffset();
        requestLayout();
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : 0);
        contentView.startAnimation(createShowAnimation());
        requestFocus();
        if (popupInfo.callback != null) popupInfo.callback.onShow();
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::dismiss);
            return;
        }
        if (!isShow()) return;
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (popupInfo.callback != null) popupInfo.callback.onDismiss();
    }

    public void toggle() {
        if (isShow()) dismiss();
        else show();
    }

    private Animation createShowAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        if (popupInfo.popupAnimation == PopupAnimation.ScaleAlphaFromCenter) {
            set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        } else if (popupInfo.popupAnimation == PopupAnimation.ScaleAlphaFromRightTop) {
            set.addAnimation(new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
        }
        set.setDuration(200);
        return set;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The layer is modal: it takes every touch that its content leaves.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) {
            float x = event.getX();
            float y = event.getY();
            boolean inside = x >= contentView.getLeft() && x < contentView.getRight()
                    && y >= contentView.getTop() && y < contentView.getBottom();
            if (!inside) dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("A popup needs an Activity context");
    }
}

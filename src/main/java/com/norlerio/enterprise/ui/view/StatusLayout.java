/*
 * Wraps content in a FrameLayout with an overlay, inflated once in init, that shows a loading,
 * no-network or no-data state above the content. setStatus is the single switch: it shows or hides
 * the overlay, picks its image, text and loader, and binds the click handler. Only in the
 * no-network state with a reload runner set does that handler move to loading and run the runner.
 * Other setters adjust the overlay's text and colors, and addView gives id-less children a fixed
 * content id.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.norlerio.enterprise.R;
import com.zyao89.view.zloading.ZLoadingView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 带状态（加载中、无网络、无数据）的布局，状态视图覆盖在内容之上
 * 无网络状态下设置了重新加载回调时，点击状态视图可重新加载
 */
public class StatusLayout extends FrameLayout {

    private static final int STATUS_LOADING = -1;
    public static final int STATUS_NO_INTERNET = 0;
    /**
     * 严格意义上仅此处为空布局即无数据
     */
    public static final int STATUS_NO_DATA = 1;
    public static final int STATUS_OK = 2;

    /**
     * Restricts setStatus arguments to these four values at compile time only, since the
     * annotation is not kept at runtime.
     */
    @IntDef({STATUS_LOADING, STATUS_NO_INTERNET, STATUS_NO_DATA, STATUS_OK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {

    }

    /**
     * Starts as loading, and setStatus ignores an unchanged value, so a setStatus(STATUS_LOADING)
     * before any other status leaves the overlay as inflated.
     */
    private int status = STATUS_LOADING;

    public void loading() {
        setStatus(STATUS_LOADING);
    }

    public StatusLayout(Context context) {
        super(context);
        init();
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setStatus(status);
    }

    /**
     * Lets the overlay shrink to its content height instead of filling the layout, and paints the
     * whole layout white behind it.
     */
    public void inOutlineParent() {
        StatusLayout_container.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        setBackgroundColor(Color.WHITE);
    }

    public void enableDarkMode() {
        StatusLayout_v_text.setTextColor(Color.WHITE);
        StatusLayout_container.setBackgroundColor(Color.BLACK);
        StatusLayout_v_loading.setColorFilter(Color.WHITE);
    }

    /**
     * Read both when the no-network text is built and when the overlay is clicked; setting it does
     * not refresh text already shown.
     */
    private Runnable onReloadingRunner;

    public StatusLayout setOnReloadingRunner(Runnable runner) {
        onReloadingRunner = runner;
        return this;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns at once when the status is unchanged, so repeated calls do not reload images or
     * rebind listeners. Every state other than OK shows the overlay and brings it in front of
     * children added later.
     */
    public StatusLayout setStatus(@StatusLayout.STATUS int status) {
        if (this.status == status) {
            return this;
        }
        this.status = status;

        if (status == STATUS_OK) {
            StatusLayout_v_loading.setVisibility(GONE);
            StatusLayout_container.setVisibility(GONE);
            StatusLayout_container.setOnClickListener(null);
        } else {
            StatusLayout_container.setVisibility(VISIBLE);
            StatusLayout_container.bringToFront();

            if (status == STATUS_NO_INTERNET) {
                StatusLayout_v_image.setVisibility(VISIBLE);
                StatusLayout_v_loading.setVisibility(GONE);

                Glide.with(this)
                        .load(R.mipmap.no_network)
                        .into(StatusLayout_v_image);

                if (onReloadingRunner == null) {
                    StatusLayout_v_text.setText(R.string.statusLayout_noInternet_tip);
                } else {
                    StatusLayout_v_text.setText(String.format("%s\n%s", getContext().getString(R.string.statusLayout_noInternet_tip),
                            getContext().getString(R.string.statusLayout_reload_tip)));
                }

                //需要重绑一次
                StatusLayout_container.setOnClickListener(onReloadClick);
            } else if (status == STATUS_NO_DATA) {
                StatusLayout_v_image.setVisibility(VISIBLE);
                StatusLayout_v_loading.setVisibility(GONE);

                Glide.with(this)
                        .load(R.mipmap.nodata)
                        .into(StatusLayout_v_image);

                // Uses the message current at this transition, so a setNoDataMessage call made
                // while already in this state shows only after leaving and re-entering it.
                StatusLayout_v_text.setText(noDataMessage);
                StatusLayout_container.setOnClickListener(null);
            } else if (status == STATUS_LOADING) {
                StatusLayout_v_image.setVisibility(INVISIBLE);
                StatusLayout_v_loading.setVisibility(VISIBLE);
                StatusLayout_v_text.setText("加载中～");
                StatusLayout_container.setOnClickListener(null);
            }
        }
        return this;
    }

    /**
     * Acts only in the no-network state with a runner set. Switching to loading first makes a
     * second tap return early while the runner works, and the next status must come from a later
     * setStatus call.
     */
    private final OnClickListener onReloadClick = v -> {
        if (getStatus() == STATUS_OK) {
            return;
        } else if (getStatus() == STATUS_LOADING) {
            //正在加载中就不
            return;
        } else if (getStatus() == STATUS_NO_DATA) {
            //无参数，并且是空布局状态的暂时不考虑点击加载，也不会遇到类似逻辑
            return;
        }

        if (onReloadingRunner != null) {
            setStatus(STATUS_LOADING);
            onReloadingRunner.run();
        }
    };

    private AppCompatImageView StatusLayout_v_image;
    private TextView StatusLayout_v_text;
    private View StatusLayout_container;
    private ZLoadingView StatusLayout_v_loading;
    private String noDataMessage = "暂无数据";

    /**
     * Null restores the default, which also lets setStatusMessage change the text again.
     */
    public StatusLayout setNoDataMessage(@Nullable String message) {
        noDataMessage = message;
        if (noDataMessage == null) {
            noDataMessage = "暂无数据";
        }

        return this;
    }

    private static final String DEFAULT_NO_DATA_MESSAGE = "暂无数据";

    /**
     * Changes the text only while the no-data message is still the default: after
     * setNoDataMessage("x"), setStatusMessage("y") leaves the text unchanged. The next status
     * change replaces this text.
     */
    public StatusLayout setStatusMessage(String message) {
        if (DEFAULT_NO_DATA_MESSAGE.equals(noDataMessage)) {
            //如果有reload，加行补充
            if (onReloadingRunner != null && getStatus() == STATUS_NO_INTERNET) {
                StatusLayout_v_text.setText(String.format("%s\n%s", message,
                        getContext().getString(R.string.statusLayout_reload_tip)));
            } else {
                StatusLayout_v_text.setText(message);
            }
        }
        return this;
    }

    public StatusLayout setStatusBackgroundColor(int color) {
        StatusLayout_container.setBackgroundColor(color);
        return this;
    }

    /**
     * Inflating with a null parent drops the layout root's own layout params, so MATCH_PARENT is
     * supplied here. The overlay also passes through the addView override below.
     */
    private void init() {
        //状态布局
        StatusLayout_container = LayoutInflater.from(getContext()).inflate(R.layout.layout_status, null, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A high elevation keeps the overlay drawn above content children that have a lower
            // elevation.
            StatusLayout_container.setZ(1000);
        }
        addView(StatusLayout_container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        StatusLayout_v_image = StatusLayout_container.findViewById(R.id.StatusLayout_v_image);
        StatusLayout_v_text = StatusLayout_container.findViewById(R.id.StatusLayout_v_text);
        StatusLayout_v_loading = StatusLayout_container.findViewById(R.id.StatusLayout_v_loading);
    }

    /**
     * Returns false in the OK, loading and no-data states so touches reach the children; the
     * no-network state defers to the FrameLayout default.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //正常、加载中、无数据状态下不拦截
        if (status == STATUS_OK || status == STATUS_LOADING || status == STATUS_NO_DATA) {
            return false;
        } else if (onReloadingRunner != null && status == STATUS_NO_INTERNET) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * ViewGroup's other addView overloads delegate here, so each child without an id, whether
     * inflated from XML or added in code, gets R.id.content_layout.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getId() == View.NO_ID) {
            child.setId(R.id.content_layout);
        }
    }
}

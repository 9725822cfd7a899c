/*
 * A button that draws its text itself with a left-to-right two-colour linear gradient over its
 * measured width. super.onDraw is not called, so only this gradient text is painted.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class GradientTextView extends AppCompatButton {

    private LinearGradient mLinearGradient;
    private Paint mPaint;
    private int mViewWidth = 0;
    private Rect mTextBound = new Rect();

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mViewWidth = getMeasuredWidth();
        mPaint = getPaint();
        String mTipText = getText().toString();
        mPaint.getTextBounds(mTipText, 0, mTipText.length(), mTextBound);
        // A new gradient is built on every draw so it follows the current width.
        mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0, new int[]{
                0xFF039FBD, 0xFF00CDC6}, null, Shader.TileMode.REPEAT);
        //int[]颜色，float[]新变位置（如果位置数组为null，那么颜色均匀分布）
        mPaint.setShader(mLinearGradient);
        // The text is centred from its measured bounds, using integer division: a width of 200 and
        // a text width of 80 give x = 100 - 40 = 60.
        canvas.drawText(mTipText, getMeasuredWidth() / 2 - mTextBound.width() / 2, getMeasuredHeight() / 2 + mTextBound.height() / 2, mPaint);
    }
}

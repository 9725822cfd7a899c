package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's CardView base (CustomCardView extends it).
 */
public class CompatCardView extends CardView {

    public CompatCardView(Context context) {
        super(context);
    }

    public CompatCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

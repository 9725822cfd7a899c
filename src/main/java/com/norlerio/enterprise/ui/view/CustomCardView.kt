package com.norlerio.enterprise.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

/**
 * Open so that it can be subclassed. The constructors only forward to CardView.
 */
open class CustomCardView : CardView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}

/*
 * A Toolbar subclass that hides the built-in title and shows its own single-line, centred TextView
 * instead, with helpers for a back arrow and menu actions. Each constructor clears Toolbar's
 * title, styles the TextView and inserts it as child 0, and from then on the setTitle and getTitle
 * overrides read and write only that view. showAddMenu sends clicks on the add item to the
 * listener stored by setOnAdd. The nested listener turns AppBarLayout offsets into expanded,
 * collapsed or idle events.
 */
package com.norlerio.enterprise.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.norlerio.enterprise.R
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * 标题栏
 */
open class TitleBar : Toolbar {
    private var titleString: String? = null
    /**
     * Property initializers run only after the Toolbar super constructor returns, so any override
     * called from inside that constructor sees this as null, hence the ?. accesses.
     */
    private val titleTextView: TextView? = TextView(context)
    private var onAdd: OnClickListener? = null

    constructor(context: Context) : super(context) {
        titleTextView?.text = titleString
        // reset 原本前 title
        super.setTitle("")
        titleTextView?.apply {
            setSingleLine()
            setTextColor(Color.parseColor("#666666"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // One line with END ellipsizing cuts long titles off with a trailing ellipsis instead
            // of wrapping them.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        val paramTitle = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        // With Toolbar.LayoutParams gravity CENTER, the title is centred in the bar rather than
        // placed after the navigation icon.
        paramTitle.gravity = Gravity.CENTER
        addView(titleTextView!!, 0, paramTitle)
        // 预览效果
        if (isInEditMode) {
            showBackButton()
        }
        if (isInEditMode) {
            showAddMenu()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        titleTextView?.text = titleString
        // reset 原本前 title
        super.setTitle("")
        titleTextView?.apply {
            setSingleLine()
            setTextColor(Color.parseColor("#666666"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        val paramTitle = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        paramTitle.gravity = Gravity.CENTER
        addView(titleTextView!!, 0, paramTitle)
        // 预览效果
        if (isInEditMode) {
            showBackButton()
        }
        if (isInEditMode) {
            showAddMenu()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        titleTextView?.text = titleString
        // reset 原本前 title
        super.setTitle("")
        titleTextView?.apply {
            setSingleLine()
            setTextColor(Color.parseColor("#666666"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        val paramTitle = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        paramTitle.gravity = Gravity.CENTER
        addView(titleTextView!!, 0, paramTitle)
        // 预览效果
        if (isInEditMode) {
            showBackButton()
        }
        if (isInEditMode) {
            showAddMenu()
        }
    }

    /**
     * Gravity is reset to CENTER before every measure pass, so the title stays centred even if its
     * layout params change after construction.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        (titleTextView?.layoutParams as LayoutParams).gravity = Gravity.CENTER
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Neither setTitle override calls super, so Toolbar's own title stays empty and only the
     * centred view shows text.
     */
    override fun setTitle(title: CharSequence?) {
        titleString = title?.toString()
        titleTextView?.text = title
    }

    override fun setTitle(resId: Int) {
        titleString = context.getString(resId)
        titleTextView?.setText(resId)
    }

    override fun setTitleTextColor(color: Int) {
        titleTextView?.setTextColor(color)
    }

    /**
     * Returns the centred view's text rather than Toolbar's cleared title.
     */
    override fun getTitle(): CharSequence {
        return titleTextView?.text!!
    }

    /**
     * The listener is read at click time, so this may be called before or after showAddMenu; with
     * null, add clicks do nothing.
     */
    fun setOnAdd(onAdd: OnClickListener?) {
        this.onAdd = onAdd
    }

    fun showBackButton() {
        showBackButton(isDarkIcon = true)
    }

    fun showBackButton(isDarkIcon: Boolean) {
        // mutate() gives this bar its own drawable state, so the tint does not spread to other
        // users of the same mipmap. Below API 21 the icon stays untinted.
        setNavigationIcon(R.mipmap.nav_arrow_return)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isDarkIcon) {
                navigationIcon?.mutate()?.setTint(Color.parseColor("#666666"))
            } else {
                navigationIcon?.mutate()?.setTint(Color.WHITE)
            }
        }
        // Goes back only when the view's context is itself an Activity; with a wrapped context the
        // check fails and the click is ignored.
        setNavigationOnClickListener {
            if (context is Activity)
                (context as Activity).onBackPressed()
        }
    }

    fun showAddMenu() {
        // A Toolbar keeps one menu-item listener, so a later showMenu call replaces this add
        // routing and vice versa; only the listener from the last call receives clicks.
        inflateMenu(R.menu.menu_add)
        setOnMenuItemClickListener(object : OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                if (item?.itemId == R.id.menu_add) {
                    // The item's action view is passed as is and is null when the item has none.
                    onAdd?.onClick(item.actionView)
                }
                return false
            }
        })
    }

    fun showMenu(menuName: String, listener: OnMenuItemClickListener) {
        // Each call adds another item that is always shown as an action, and replaces the listener
        // for all items.
        menu.add(menuName).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener(listener)
    }

    /**
     * 处理 [AppBarLayout] 展开与折叠状态
     */
    abstract class CollapsingToolbarLayoutStateChangeListener : AppBarLayout.OnOffsetChangedListener {
        /**
         * 当前折叠状态
         */
        private var mCurrentState = State.IDLE

        /**
         * 折叠状态
         */
        enum class State {
            /**
             * 展开
             */
            EXPANDED,

            /**
             * 折叠
             */
            COLLAPSED,

            /**
             * 中间状态
             */
            IDLE
        }

        /**
         * i is the vertical offset, 0 when fully expanded; abs is taken so its sign does not
         * matter. onStateChanged fires only on a change: with totalScrollRange 300, the offsets 0,
         * -120, -150, -300 give EXPANDED, IDLE, nothing, COLLAPSED. Because the state starts as
         * IDLE, a first offset in between fires no callback.
         */
        override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
            if (i == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED)
                }
                mCurrentState = State.EXPANDED
            } else if (abs(i) >= appBarLayout.totalScrollRange) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED)
                }
                mCurrentState = State.COLLAPSED
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE)
                }
                mCurrentState = State.IDLE
            }
        }

        /**
         * 当 AppBar 滚动 或 被拖动后状态变化的回调
         *
         * @param appBarLayout AppBar
         * @param state        AppBar当前折叠状态
         */
        abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
    }
}

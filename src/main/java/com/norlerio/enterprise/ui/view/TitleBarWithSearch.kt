/*
 * A Toolbar that replaces its title with an inline search field: a rounded row holding a search
 * icon, a single-line text field and a clear icon, plus an always-visible text action and a back
 * arrow. Two optional callbacks get the query. The acceptor receives every text change and every
 * explicit submit. The click listener receives explicit submits and also an empty string whenever
 * the field becomes empty. Submits come from the keyboard's search, done or go action or the menu
 * action, and each hides the keyboard first. Titles set on the toolbar become the field's hint
 * instead of visible title text.
 */
package com.norlerio.enterprise.ui.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.norlerio.android.framework.Acceptor
import com.norlerio.android.framework.utils.DensityUtil
import com.norlerio.android.framework.utils.SoftKeyboardUtil
import com.norlerio.enterprise.R
import com.norlerio.enterprise.framework.dsllayout.core.dp2px

/**
 * Each of the three constructors builds the same view tree and wiring in its body, so a change to
 * the layout or callbacks must be made in all three.
 */
class TitleBarWithSearch : Toolbar {
    /**
     * Called on explicit submit with the current text, and also with an empty string each time the
     * field's text becomes empty; null means no notification.
     */
    var onSearchClickListener: OnSearchClickListener? = null
    /**
     * Receives the text after every edit and again on each explicit submit, so the same string can
     * arrive twice in a row.
     */
    var onSearchTextChangedAcceptor: Acceptor<String>? = null

    /**
     * Back-arrow handler: finishes the hosting screen only when the toolbar's context is an
     * Activity; for any other context the click does nothing.
     */
    private class NavigationClickListener(private val toolbar: Toolbar) : OnClickListener {
        override fun onClick(v: View?) {
            (toolbar.context as? Activity)?.finish()
        }

    }

    /**
     * Callback contract for search submission; text is the field's content at the time of the
     * event.
     */
    interface OnSearchClickListener {
        fun onSearchClicked(text: String)
    }

    /**
     * The search field, assigned in every constructor; the public methods and setTitle overrides
     * reach it through this reference and skip their work while it is null.
     */
    private var tv_search: AppCompatEditText? = null

    /**
     * Last title string seen by setTitle, read once as the field's hint when the field is created.
     */
    private var titleString: String? = null

    constructor(context: Context) : super(context) {
        // Calls Toolbar's own setTitle, bypassing the override below, so the built-in title view
        // is left empty and only the search row shows.
        super.setTitle("")
        val llSearch = LinearLayout(context)
        llSearch.gravity = android.view.Gravity.CENTER_VERTICAL
        llSearch.orientation = LinearLayout.HORIZONTAL
        // The rounded background belongs to the row container, so the field and both icons sit on
        // one shared background.
        llSearch.setBackgroundResource(R.drawable.abc_toolbar_search_edittext)

        AppCompatImageView(llSearch.context).apply {
            setImageResource(R.mipmap.apply_icon_search)
            // imageTintList exists only from API 21, so older devices show the search icon
            // untinted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageTintList = ColorStateList.valueOf(Color.parseColor("#7F7F7F"))
            }
        }.also {
            // The icon is a fixed 14dp square with 13dp on each side, taking 40dp of the row's
            // width.
            llSearch.addView(it, LinearLayout.LayoutParams(
                    llSearch.dp2px(14), llSearch.dp2px(14)).apply { leftMargin = llSearch.dp2px(13); rightMargin = DensityUtil.dip2px(llSearch.context, 13f);gravity = Gravity.CENTER_VERTICAL })
        }

        tv_search = AppCompatEditText(llSearch.context).apply {
            // Transparent background so the row's drawable shows through instead of the field's
            // default underline.
            setBackgroundColor(0) // Color.TRANSPARENT

            setHint(titleString)
            setHintTextColor(ContextCompat.getColor(context, R.color.color_ff999999))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            maxLines = 1
            isSingleLine = true
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            // Starts at 12sp but may shrink in 1dip steps down to 8dip so long queries fit the
            // single line.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 8, 12, 1, TypedValue.COMPLEX_UNIT_DIP)
            setPadding(0, DensityUtil.dip2px(context, 4f), 0, DensityUtil.dip2px(context, 4f))
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Only the empty case reaches the click listener here, so clearing the field
                    // (by the cross icon or by deleting the last character) reports an empty
                    // search without a submit; non-empty edits go only to the acceptor.
                    onSearchClickListener?.run { if (s.toString().isEmpty()) onSearchClicked(s.toString()) }
                    onSearchTextChangedAcceptor?.accept(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH)
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            // Search, done and go are all treated as submit, so keyboards that send a different
            // action still trigger the search.
            setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO -> {

                        SoftKeyboardUtil.hideKeyboard(context)

                        onSearchClickListener?.onSearchClicked(tv_search?.text.toString())
                        onSearchTextChangedAcceptor?.accept(tv_search?.text.toString())
                        // Returning true consumes the action so the editor does not also run its
                        // default handling; any other action returns false and keeps the default
                        // behavior.
                        return@setOnEditorActionListener true
                    }
                    else -> false
                }
            }
        }.also {
            // Zero width with weight 1 gives the field all width left after the two 40dp icon
            // slots, e.g. a 360dp row leaves 280dp for text.
            llSearch.addView(it, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT).apply { weight = 1f;gravity = Gravity.CENTER_VERTICAL })
        }

        AppCompatImageView(llSearch.context).apply {
            setImageResource(R.mipmap.apply_icon_cross)
            // Setting null text empties the field, which fires afterTextChanged with an empty
            // string and so notifies both callbacks.
            setOnClickListener { tv_search?.setText(null) }
        }.also {
            llSearch.addView(it, LinearLayout.LayoutParams(
                    DensityUtil.dip2px(llSearch.context, 14f), DensityUtil.dip2px(llSearch.context, 14f)).apply {
                leftMargin = DensityUtil.dip2px(llSearch.context, 13f)
                rightMargin = DensityUtil.dip2px(llSearch.context, 13f)
                gravity = Gravity.CENTER_VERTICAL
            })
        }

        // The row fills the toolbar's width at a fixed 32dp height.
        addView(llSearch, LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 32f)))


        // search menu
        menu.run {
            // The label is styled with a text appearance span covering its whole length and added
            // to the toolbar's menu; run returns the new MenuItem for the apply block below.
            SpannableString("搜索").run {
                setSpan(TextAppearanceSpan(context, R.style.toolbar_search_button_text), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                add(this)
            }
        }.apply {
            // Always shown as an action so the submit button never moves into the overflow menu.
            setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                SoftKeyboardUtil.hideKeyboard(context)

                onSearchClickListener?.onSearchClicked(tv_search?.text.toString())
                onSearchTextChangedAcceptor?.accept(tv_search?.text.toString())
                // Returning false leaves the click unconsumed, so any menu listener set on the
                // toolbar still receives it after this submit.
                false
            }
        }

        setNavigationIcon(R.mipmap.nav_arrow_return)

        // The back arrow uses the listener that finishes the Activity.
        setNavigationOnClickListener(NavigationClickListener(this))

    }

    /**
     * Same construction as the one-argument constructor, but attributes from the layout are passed
     * to Toolbar first.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        super.setTitle("")
        val llSearch = LinearLayout(context)
        llSearch.gravity = android.view.Gravity.CENTER_VERTICAL
        llSearch.orientation = LinearLayout.HORIZONTAL
        llSearch.setBackgroundResource(R.drawable.abc_toolbar_search_edittext)

        AppCompatImageView(llSearch.context).apply {
            setImageResource(R.mipmap.apply_icon_search)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageTintList = ColorStateList.valueOf(Color.parseColor("#7F7F7F"))
            }
        }.also {
            llSearch.addView(it, LinearLayout.LayoutParams(
                    llSearch.dp2px(14), llSearch.dp2px(14)).apply { leftMargin = llSearch.dp2px(13); rightMargin = DensityUtil.dip2px(llSearch.context, 13f);gravity = Gravity.CENTER_VERTICAL })
        }

        tv_search = AppCompatEditText(llSearch.context).apply {
            setBackgroundColor(0) // Color.TRANSPARENT

            setHint(titleString)
            setHintTextColor(ContextCompat.getColor(context, R.color.color_ff999999))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            maxLines = 1
            isSingleLine = true
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 8, 12, 1, TypedValue.COMPLEX_UNIT_DIP)
            setPadding(0, DensityUtil.dip2px(context, 4f), 0, DensityUtil.dip2px(context, 4f))
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    onSearchClickListener?.run { if (s.toString().isEmpty()) onSearchClicked(s.toString()) }
                    onSearchTextChangedAcceptor?.accept(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH)
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO -> {

                        SoftKeyboardUtil.hideKeyboard(context)

                        onSearchClickListener?.onSearchClicked(tv_search?.text.toString())
                        onSearchTextChangedAcceptor?.accept(tv_search?.text.toString())
                        return@setOnEditorActionListener true
                    }
                    else -> false
                }
            }
        }.also {
            llSearch.addView(it, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT).apply { weight = 1f;gravity = Gravity.CENTER_VERTICAL })
        }

        AppCompatImageView(llSearch.context).apply {
            setImageResource(R.mipmap.apply_icon_cross)
            setOnClickListener { tv_search?.setText(null) }
        }.also {
            llSearch.addView(it, LinearLayout.LayoutParams(
                    DensityUtil.dip2px(llSearch.context, 14f), DensityUtil.dip2px(llSearch.context, 14f)).apply {
                leftMargin = DensityUtil.dip2px(llSearch.context, 13f)
                rightMargin = DensityUtil.dip2px(llSearch.context, 13f)
                gravity = Gravity.CENTER_VERTICAL
            })
        }

        addView(llSearch, LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 32f)))


        // search menu
        menu.run {
            SpannableString("搜索").run {
                setSpan(TextAppearanceSpan(context, R.style.toolbar_search_button_text), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                add(this)
            }
        }.apply {
            setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                SoftKeyboardUtil.hideKeyboard(context)

                onSearchClickListener?.onSearchClicked(tv_search?.text.toString())
                onSearchTextChangedAcceptor?.accept(tv_search?.text.toString())
                false
            }
        }

        setNavigationIcon(R.mipmap.nav_arrow_return)

        setNavigationOnClickListener(NavigationClickListener(this))

    }

    /**
     * Same construction again, with the style attribute also passed to Toolbar.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Blanks Toolbar's own title view here too, so a title from attributes does not appear as
        // text beside the field.
        super.setTitle("")
        val llSearch = LinearLayout(context)
        llSearch.gravity = android.view.Gravity.CENTER_VERTICAL
        llSearch.orientation = LinearLayout.HORIZONTAL
        llSearch.setBackgroundResource(R.drawable.abc_toolbar_search_edittext)

        AppCompatImageView(llSearch.context).apply {
            setImageResource(R.mipmap.apply_icon_search)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageTintList = ColorStateList.valueOf(Color.parseColor("#7F7F7F"))
            }
        }.also {
            llSearch.addView(it, LinearLayout.LayoutParams(
                    llSearch.dp2px(14), llSearch.dp2px(14)).apply { leftMargin = llSearch.dp2px(13); rightMargin = DensityUtil.dip2px(llSearch.context, 13f);gravity = Gravity.CENTER_VERTICAL })
        }

        tv_search = AppCompatEditText(llSearch.context).apply {
            setBackgroundColor(0) // Color.TRANSPARENT

            setHint(titleString)
            setHintTextColor(ContextCompat.getColor(context, R.color.color_ff999999))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            maxLines = 1
            isSingleLine = true
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 8, 12, 1, TypedValue.COMPLEX_UNIT_DIP)
            setPadding(0, DensityUtil.dip2px(context, 4f), 0, DensityUtil.dip2px(context, 4f))
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    onSearchClickListener?.run { if (s.toString().isEmpty()) onSearchClicked(s.toString()) }
                    onSearchTextChangedAcceptor?.accept(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH)
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO -> {

                        SoftKeyboardUtil.hideKeyboard(context)

                        onSearchClickListener?.onSearchClicked(tv_search?.text.toString())
                        onSearchTextChangedAcceptor?.accept(tv_search?.text.toString())
                        return@setOnEditorActionListener true
                    }
                    else -> false
                }
            }
        }.also {
            llSearch.addView(it, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT).apply { weight = 1f;gravity = Gravity.CENTER_VERTICAL })
        }

        AppCompatImageView(llSearch.context).apply {
            setImageResource(R.mipmap.apply_icon_cross)
            setOnClickListener { tv_search?.setText(null) }
        }.also {
            llSearch.addView(it, LinearLayout.LayoutParams(
                    DensityUtil.dip2px(llSearch.context, 14f), DensityUtil.dip2px(llSearch.context, 14f)).apply {
                leftMargin = DensityUtil.dip2px(llSearch.context, 13f)
                rightMargin = DensityUtil.dip2px(llSearch.context, 13f)
                gravity = Gravity.CENTER_VERTICAL
            })
        }

        addView(llSearch, LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 32f)))


        // search menu
        menu.run {
            SpannableString("搜索").run {
                setSpan(TextAppearanceSpan(context, R.style.toolbar_search_button_text), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                add(this)
            }
        }.apply {
            setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                SoftKeyboardUtil.hideKeyboard(context)

                onSearchClickListener?.onSearchClicked(tv_search?.text.toString())
                onSearchTextChangedAcceptor?.accept(tv_search?.text.toString())
                false
            }
        }

        setNavigationIcon(R.mipmap.nav_arrow_return)

        setNavigationOnClickListener(NavigationClickListener(this))

    }

    /**
     * Empties the field; like the clear icon, this goes through the text watcher and reports an
     * empty string to both callbacks.
     */
    fun clearInputSearchText() {
        tv_search?.run {
            setText("")
        }
    }

    /**
     * Reads the field's text as a String; the field is set in every constructor, so the null
     * branch is not reached once construction has finished.
     */
    fun getCurrentSearchText(): String = tv_search?.text.toString()

    /**
     * Stores the title and shows it as the field's hint; the toolbar's own title view is not
     * updated, so no visible title text appears.
     */
    override fun setTitle(title: CharSequence?) {
        titleString = title?.toString()
        tv_search?.run {
            setHint(title)
        }
    }

    /**
     * Resolves the resource into titleString and passes the same id to the field, which loads it
     * as the hint.
     */
    override fun setTitle(resId: Int) {
        titleString = context.getString(resId)
        tv_search?.run {
            setHint(resId)
        }
    }

}

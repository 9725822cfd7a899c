/*
 * Shows an integer in an edit field between a decrement and an increment button, keeps it within
 * minValue..maxValue and reports each accepted value to onValueChangeListener. Each constructor
 * inflates the same layout, finds the three child views and attaches the same three listeners. The
 * buttons only write new text into tv_num, and the text watcher on tv_num is the one place that
 * clamps, rewrites and reports the value. Because setText inside the watcher calls the watcher
 * again, its textTemp field both remembers the last accepted text and stops that recursion. Set
 * minValue, maxValue and the listener before setDefaultValue, since that call already runs through
 * the watcher.
 */
package com.cyleren.culturalcloud.ui

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.norlerio.enterprise.R
import com.norlerio.enterprise.ui.view.NullMenuEditText

/**
 * The inflated layout is attached into this LinearLayout, so the two buttons and the edit field
 * become its direct children.
 */
class NumberViewer : LinearLayout {

    /**
     * Both bounds start at 0, so until they are set every value clamps to 0. For example,
     * increment from "0" gives 1, which is above maxValue 0, so "0" is written.
     */
    var minValue: Int = 0
    var maxValue: Int = 0

    /**
     * These are nullable because they come from findViewById, and every use goes through ?. so a
     * missing id only drops that button's behaviour.
     */
    private var btn_lower: View? = null
    private var btn_upper: View? = null

    /**
     * No separate int field holds the value: the text of this field is the value, and every reader
     * parses it.
     */
    internal var tv_num: NullMenuEditText? = null

    /**
     * Inflates view_number_viewer, then wires the decrement button, the increment button and the
     * text watcher, in that order.
     */
    constructor(context: Context) : super(context) {
        // Inflation must come first, because the findViewById calls below search the children it
        // has just attached.
        LayoutInflater.from(context).inflate(R.layout.view_number_viewer, this, true)

        btn_lower = findViewById(R.id.btn_lower)
        btn_upper = findViewById(R.id.btn_upper)

        tv_num = findViewById(R.id.tv_num)
        btn_lower?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //减少
                val s = tv_num?.text.toString()
                // Empty text counts as 0 here, so decrement on an empty field with minValue 0
                // gives -1, which is clamped to "0".
                val ts= if (s.isEmpty()) "0" else s

                try {
                    // Example with minValue 0: "5" becomes 4 and is written; "0" becomes -1, which
                    // is below the bound, so minValue is written instead.
                    val numInt = Integer.parseInt(ts) - 1
                    if (numInt >= minValue) {
                        // Writing the text fires the watcher below, which checks the bounds again
                        // and notifies the listener; the button never calls the listener itself.
                        tv_num?.setText(numInt.toString())
                    } else {
                        tv_num?.setText(minValue.toString())

                    }

                } catch (e: Exception) {
                    // Text that does not parse as an int ends up here and leaves the field
                    // unchanged.
                    e.printStackTrace()
                }

            }
        })

        btn_upper?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //增加
                val s = tv_num?.text.toString()
                // The same empty-as-0 rule applies. With maxValue 10, "10" becomes 11 and is
                // clamped to "10".
                val ts= if (s.isEmpty()) "0" else s

                try {
                    val numInt = Integer.parseInt(ts) + 1
                    if (numInt <= maxValue) {
                        tv_num?.setText(numInt.toString())
                    } else {
                        tv_num?.setText(maxValue.toString())
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        // One watcher is added per view, so each view has exactly one textTemp.
        tv_num?.addTextChangedListener(object : TextWatcher {
            // Holds the last text the watcher accepted. It is empty only before the first change,
            // which is why the guard below also tests for emptiness.
            var textTemp: String = ""
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val s1 = tv_num?.text.toString()
                // setText further down calls onTextChanged again. That nested call finds the field
                // already equal to textTemp and returns here, which ends the recursion and
                // prevents a second listener call for the same value.
                if (!TextUtils.isEmpty(textTemp) &&  textTemp == s1) {
                    return
                }

                // Deleting all text resets the field to minValue instead of leaving it empty.
                if (TextUtils.isEmpty(s1)) {
                    textTemp = minValue.toString()
                } else if (Integer.parseInt(s1) < minValue) {
                    textTemp = minValue.toString()
                } else if (Integer.parseInt(s1) > maxValue) {
                    textTemp = maxValue.toString()
                } else {
                    // Parsing and printing again normalises in-range text, for example "007"
                    // becomes "7".
                    try {
                        val anInt = Integer.parseInt(s1)
                        textTemp = anInt.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Worked case with minValue 1 and maxValue 10 where the user types "25": textTemp
                // becomes "10", this setText re-enters the watcher and the guard returns, then the
                // caret moves and the listener receives 10.
                tv_num?.setText(textTemp)
                // Places the caret after the last digit of the rewritten text, so further typing
                // appends.
                tv_num?.let { it.setSelection(it.length()) }

                // The listener gets the clamped value, not the typed one. It runs after the nested
                // re-entry has returned.
                onValueChangeListener?.onChange(Integer.parseInt(textTemp));
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * Does the same inflation and wiring as the Context-only constructor and passes attrs on to
     * LinearLayout. Any change to the listeners has to be made in all four constructors to keep
     * them alike.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_number_viewer, this, true)

        btn_lower = findViewById(R.id.btn_lower)
        btn_upper = findViewById(R.id.btn_upper)

        tv_num = findViewById(R.id.tv_num)
        btn_lower?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //减少
                val s = tv_num?.text.toString()
                val ts= if (s.isEmpty()) "0" else s

                try {
                    val numInt = Integer.parseInt(ts) - 1
                    if (numInt >= minValue) {
                        tv_num?.setText(numInt.toString())
                    } else {
                        tv_num?.setText(minValue.toString())
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        btn_upper?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //增加
                val s = tv_num?.text.toString()
                val ts= if (s.isEmpty()) "0" else s

                try {
                    val numInt = Integer.parseInt(ts) + 1
                    if (numInt <= maxValue) {
                        tv_num?.setText(numInt.toString())
                    } else {
                        tv_num?.setText(maxValue.toString())
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        tv_num?.addTextChangedListener(object : TextWatcher {
            var textTemp: String = ""
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val s1 = tv_num?.text.toString()
                if (!TextUtils.isEmpty(textTemp) &&  textTemp == s1) {
                    return
                }

                if (TextUtils.isEmpty(s1)) {
                    textTemp = minValue.toString()
                } else if (Integer.parseInt(s1) < minValue) {
                    textTemp = minValue.toString()
                } else if (Integer.parseInt(s1) > maxValue) {
                    textTemp = maxValue.toString()
                } else {
                    try {
                        val anInt = Integer.parseInt(s1)
                        textTemp = anInt.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                tv_num?.setText(textTemp)
                tv_num?.let { it.setSelection(it.length()) }

                onValueChangeListener?.onChange(Integer.parseInt(textTemp));
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * Same setup as the Context-only constructor, also passing defStyleAttr to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_number_viewer, this, true)

        btn_lower = findViewById(R.id.btn_lower)
        btn_upper = findViewById(R.id.btn_upper)

        tv_num = findViewById(R.id.tv_num)
        btn_lower?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //减少
                val s = tv_num?.text.toString()
                val ts= if (s.isEmpty()) "0" else s

                try {
                    val numInt = Integer.parseInt(ts) - 1
                    if (numInt >= minValue) {
                        tv_num?.setText(numInt.toString())
                    } else {
                        tv_num?.setText(minValue.toString())
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        btn_upper?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //增加
                val s = tv_num?.text.toString()
                val ts= if (s.isEmpty()) "0" else s

                try {
                    val numInt = Integer.parseInt(ts) + 1
                    if (numInt <= maxValue) {
                        tv_num?.setText(numInt.toString())
                    } else {
                        tv_num?.setText(maxValue.toString())
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        tv_num?.addTextChangedListener(object : TextWatcher {
            var textTemp: String = ""
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val s1 = tv_num?.text.toString()
                if (!TextUtils.isEmpty(textTemp) &&  textTemp == s1) {
                    return
                }

                if (TextUtils.isEmpty(s1)) {
                    textTemp = minValue.toString()
                } else if (Integer.parseInt(s1) < minValue) {
                    textTemp = minValue.toString()
                } else if (Integer.parseInt(s1) > maxValue) {
                    textTemp = maxValue.toString()
                } else {
                    try {
                        val anInt = Integer.parseInt(s1)
                        textTemp = anInt.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                tv_num?.setText(textTemp)
                tv_num?.let { it.setSelection(it.length()) }

                onValueChangeListener?.onChange(Integer.parseInt(textTemp));
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * Same setup as the Context-only constructor, also passing defStyleAttr and defStyleRes to the
     * superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.view_number_viewer, this, true)

        btn_lower = findViewById(R.id.btn_lower)
        btn_upper = findViewById(R.id.btn_upper)

        tv_num = findViewById(R.id.tv_num)
        btn_lower?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //减少
                val s = tv_num?.text.toString()
                val ts= if (s.isEmpty()) "0" else s

                try {
                    val numInt = Integer.parseInt(ts) - 1
                    if (numInt >= minValue) {
                        tv_num?.setText(numInt.toString())
                    } else {
                        tv_num?.setText(minValue.toString())
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        btn_upper?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //增加
                val s = tv_num?.text.toString()
                val ts= if (s.isEmpty()) "0" else s

                try {
                    val numInt = Integer.parseInt(ts) + 1
                    if (numInt <= maxValue) {
                        tv_num?.setText(numInt.toString())
                    } else {
                        tv_num?.setText(maxValue.toString())
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        tv_num?.addTextChangedListener(object : TextWatcher {
            var textTemp: String = ""
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val s1 = tv_num?.text.toString()
                if (!TextUtils.isEmpty(textTemp) &&  textTemp == s1) {
                    return
                }

                if (TextUtils.isEmpty(s1)) {
                    textTemp = minValue.toString()
                } else if (Integer.parseInt(s1) < minValue) {
                    textTemp = minValue.toString()
                } else if (Integer.parseInt(s1) > maxValue) {
                    textTemp = maxValue.toString()
                } else {
                    try {
                        val anInt = Integer.parseInt(s1)
                        textTemp = anInt.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                tv_num?.setText(textTemp)
                tv_num?.let { it.setSelection(it.length()) }

                onValueChangeListener?.onChange(Integer.parseInt(textTemp));
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * Writes the value as text, so it passes through the watcher: it is clamped to the current
     * bounds and reported if a listener is set. For example, with maxValue still 0,
     * setDefaultValue(5) shows "0". Returns this so calls can be chained.
     */
    fun setDefaultValue(value: Int) : NumberViewer{
        tv_num?.setText("$value")
        return this
    }

    /**
     * Receives the value after clamping, parsed from the text the watcher wrote.
     */
    interface OnValueChangeListener {
        fun onChange(value: Int)
    }

    /**
     * Read on every accepted change. If it is assigned after setDefaultValue, the default value is
     * not reported.
     */
    var onValueChangeListener: OnValueChangeListener? = null
}

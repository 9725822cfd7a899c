/*
 * A vertical menu view that builds one row per Item through the adapter it installs on
 * EasyLinearLayout. Rows come first from the view's string tag when it is constructed and can
 * later be replaced by setData. Data wraps the item list and maps each id to its position, so
 * notifyDataSetChanged(id, call) can update and redraw a single row. Every constructor runs init,
 * which sets the adapter and only then loads items from the tag.
 */
package com.norlerio.enterprise.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norlerio.enterprise.R
import com.norlerio.enterprise.framework.core.NoDoubleClickListener
import com.norlerio.enterprise.utils.StringUtils

class PersonalCenterMenuItemView : EasyLinearLayout {
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Starts empty, so getCount reports 0 until init loads the tag.
     */
    private var data = Data(arrayListOf())

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    fun setData(data: ArrayList<Item>) {
        // Copies the caller's list but not its Item objects, so a later add or remove by the
        // caller leaves both the rows and the id map unchanged.
        this.data = Data(ArrayList(data))
        notifyDataSetChanged()
    }

    /**
     * Finds the row by id and runs call on its Item. Only that position is refreshed, and only
     * when call returns true. It returns the index, or -1 for an unknown id, in which case call
     * never runs.
     */
    fun notifyDataSetChanged(id: String, call: (Item) -> Boolean): Int {
        val i = data.getIndexById(id)
        if (i >= 0) {
            if (call(data[i])) {
                notifyDataSetChanged(i)
            }
        }
        return i
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Holds the most recently bound visible row; it is written during binding.
     */
    private var lastVisibleItemView: View? = null

    private fun init() {
        orientation = VERTICAL
        adapter = object : Adapter {
            override fun getCount(): Int {
                return data.size
            }

            override fun onCreateView(context: Context, position: Int): View {
                return LayoutInflater.from(context).inflate(R.layout.item_personal_menu, null, false)
            }

            override fun onBindView(position: Int, convertView: View) {
                val item = data[position]

                val tv = convertView.findViewById<AppCompatTextView>(R.id.tv_name)
                val iv = convertView.findViewById<AppCompatImageView>(R.id.v_icon)

                // The position and id are captured when the row is bound.
                convertView.setOnClickListener(NoDoubleClickListener(OnClickListener {
                    onItemClickListener?.onClick(position, item.id)
                }))

                // An icon of -1 or 0, for example a resource name getIdentifier could not find,
                // keeps whatever image the layout already has.
                if (item.icon > 0) {
                    iv.setImageResource(item.icon)
                }
                // A positive name is a string resource id; otherwise nameString is shown, and a
                // null nameString gives empty text.
                if (item.name > 0) {
                    tv.setText(item.name)
                } else {
                    tv.setText(item.nameString)
                }
                // A count of 0 hides the badge. Otherwise 150 shows "99+" and 42 shows "42".
                if (item.count == 0) {
                    convertView.findViewById<AppCompatTextView>(R.id.tv_messageCount).visibility = GONE
                } else {
                    convertView.findViewById<AppCompatTextView>(R.id.tv_messageCount)
                        .visibility = VISIBLE
                    if (item.count > 99) {
                        convertView.findViewById<AppCompatTextView>(R.id.tv_messageCount).text = "99+"
                    } else {
                        convertView.findViewById<AppCompatTextView>(R.id.tv_messageCount).text = item.count.toString()
                    }
                }

                // Each visible row shows its divider unless it sits at the last position. Hidden
                // rows are set to GONE so they take no space.
                if (item.visible) {
                    lastVisibleItemView = convertView
                    if (position < count - 1) {
                        convertView.findViewById<View>(R.id.v_divider).visibility = View.VISIBLE
                    } else {
                        lastVisibleItemView!!.findViewById<View>(R.id.v_divider).visibility = GONE
                    }
                    convertView.visibility = View.VISIBLE
                } else {
                    convertView.visibility = View.GONE
                }
            }
        }
        setData(arrayListFromTag())
    }

    /**
     * Builds the menu items from the view's string tag: items are separated by "+",
     * their fields by ",", and anything after "-" in an item is ignored.
     */
    private fun arrayListFromTag(): ArrayList<Item> {
        val data = ArrayList<Item>()
        if (tag != null && tag is String) {
            // Removes spaces, tabs, line breaks and vertical bars before splitting. The tag
            // "@id/msg,@string/title,@count/5+@id/set,Settings" gives two items.
            val split = (tag as String).replace("[ |\t|\n|\r]".toRegex(), "").split("+")
            split.forEach { itemStr ->
                if (itemStr.substringBefore("-").isNotEmpty()) {
                    val item = Item()
                    itemStr.substringBefore("-").split(",").forEach {
                        // Fields apply in order and later ones overwrite earlier ones. "@string/"
                        // and plain text each clear the other, so the last of the two wins.
                        when {
                            it.startsWith("@mipmap/") -> {
                                item.icon = context.resources
                                    .getIdentifier(it.replace("@mipmap/", ""), "mipmap", context.packageName)
                            }
                            it.startsWith("@drawable/") -> {
                                item.icon = context.resources
                                    .getIdentifier(it.replace("@drawable/", ""), "drawable", context.packageName)
                            }
                            it.startsWith("@id/") -> {
                                item.id = it.replace("@id/", "")
                            }
                            it.startsWith("@count/") -> {
                                // Parsed as a decimal Int, so "@count/12" sets 12.
                                item.count = StringUtils.filterEmpty(it.replace("@count/", ""), "0").toInt()
                            }
                            it.startsWith("@visible/") -> {
                                // toBoolean is true only for "true" in any letter case, so
                                // "@visible/no" hides the row.
                                item.visible = StringUtils.filterEmpty(it.replace("@visible/", ""), true.toString())!!
                                    .toBoolean()
                            }
                            it.startsWith("@string/") -> {
                                item.nameString = null
                                item.name = context.resources
                                    .getIdentifier(it.replace("@string/", ""), "string", context.packageName)
                            }
                            else -> {
                                // A name of -1 makes binding fall back to this text.
                                item.name = -1
                                item.nameString = it
                            }
                        }
                    }
                    data.add(item)
                }
            }
        }
        return data
    }

    interface OnItemClickListener {
        fun onClick(position: Int, id: String)
    }

    /**
     * The defaults are no icon, no resource name, an empty id, a count of 0 and visible.
     */
    class Item {
        internal var icon = -1
        internal var name = -1
        internal var nameString: String? = null
        internal var id = ""
        var count = 0
        var visible = true

        constructor()
        constructor(icon: Int, name: Int) {
            this.icon = icon
            this.name = name
        }
    }

    /**
     * List calls go to src. The id map is built once here, so with duplicate ids the last index
     * wins, and items without an id share the key "".
     */
    class Data(val src: ArrayList<Item>) : List<Item> by src {
        internal var map = HashMap<String, Int>()

        init {
            src.forEachIndexed { i, it ->
                map[it.id] = i
            }
        }

        /**
         * Returns null when the id is not in the map.
         */
        internal fun getById(id: String): Item? {
            if (map.containsKey(id)) {
                return src[map.getValue(id)]
            }
            return null
        }

        internal fun getIndexById(id: String): Int {
            if (map.containsKey(id)) {
                return map.getValue(id)
            }
            return -1
        }
    }
}

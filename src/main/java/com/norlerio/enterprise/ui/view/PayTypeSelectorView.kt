/*
 * A vertical list of payment options fed through EasyLinearLayout's adapter. Two fixed entries,
 * with codes "1" and "2", always come first, followed by entries converted from caller data by
 * setData. Each row is inflated from item_paytype_selector and filled by onBindView, which shows
 * either resource or remote icon and name and marks the selected row. The selection lives in
 * payType: tapping a row updates it, rebinds every row and tells the Listener.
 */
package com.norlerio.enterprise.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norlerio.enterprise.R
import com.norlerio.enterprise.framework.pay.OrderHelper

class PayTypeSelectorView : EasyLinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Null until the first bind, and reset to null by setData.
     */
    var payType: PayType? = null
        private set
    private var listener: Listener? = null

    /**
     * Null while nothing is selected, otherwise the selected entry's order code, such as "1".
     */
    val payTypeValue get() = payType?.orderPayType

    /**
     * This runs in each constructor body, which Kotlin executes after the property initializers
     * below, so adapter and types are already set here.
     */
    private fun init() {
        setOrientation(VERTICAL)
        setAdapter(adapter)
        notifyDataSetChanged()
    }

    private val adapter = object : EasyLinearLayout.Adapter {
        override fun getCount(): Int {
            return types.size
        }

        override fun onCreateView(context: Context, position: Int): View {
            // Inflating with a null parent drops the XML root's layout params, so the next line
            // sets full width and wrapped height.
            val view = LayoutInflater.from(context).inflate(R.layout.item_paytype_selector, null, false)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return view
        }

        override fun onBindView(position: Int, convertView: View) {
            val item = types[position]
            // The first bound entry becomes the default selection
            if (payType == null) {
                payType = item
            }
            val vIcon = convertView.findViewById<AppCompatImageView>(R.id.v_icon)
            val tvName = convertView.findViewById<TextView>(R.id.tv_name)
            val vBg = convertView.findViewById<View>(R.id.v_bg)

            vBg.setOnClickListener {
                // PayType is not a data class, so == compares identity here. Re-tapping the
                // selected row does nothing and the listener does not fire.
                if (item == payType) return@setOnClickListener
                payType = item
                notifyDataSetChanged()
                convertView.isSelected = true
                listener?.onSelected(item)
            }

            convertView.isSelected = item == payType
            // Entries built by the URI constructor have both resource ids null and load iconUri
            // through Glide as a circle, showing the placeholder meanwhile.
            if (item.iconResId == null && item.nameResId == null) {
                Glide.with(vIcon).load(item.iconUri).apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.yinhangka)).into(vIcon)
                tvName.text = item.nameString
            } else {
                // Either both resource ids must be set or neither, since a single null one throws
                // here.
                vIcon.setImageResource(item.iconResId!!)
                tvName.setText(item.nameResId!!)
            }
        }
    }

    /**
     * These two entries lead every list. setData re-inserts them at indices 0 and 1.
     */
    private val typesHead = listOf(
            PayType("1", R.mipmap.memberl_weixin, R.string.wxpay),
            PayType("2", R.mipmap.memberl_zhifubao, R.string.alipay)
    )
    /**
     * A separate copy, so replacing types in setData never touches typesHead.
     */
    private var types = ArrayList(typesHead)

    fun <T> setData(dataList: List<T>, converter: Converter<T, PayType>): PayTypeSelectorView {
        // Clearing the selection makes the next bind select the first entry again, code "1", even
        // if the old choice is still present.
        this@PayTypeSelectorView.payType = null
        ArrayList<PayType>().let { list ->
            dataList.forEach {
                list.add(converter.convert(it))
            }
            // Converting two cards gives [code "1", code "2", card A, card B], which is four rows.
            list.addAll(0, typesHead)
            this@PayTypeSelectorView.types = list
        }
        notifyDataSetChanged()
        return this
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    fun listen(listener: Listener): PayTypeSelectorView {
        this.listener = listener
        return this
    }

    interface Converter<I, O> {
        fun convert(i: I): O
    }

    /**
     * Each option carries its order code, either resource ids or URI and name text for display,
     * and an OrderHelper.PayType built once at construction.
     */
    class PayType {

        val orderPayType: String
        val iconResId: Int?
        val nameResId: Int?
        val iconUri: String?
        val nameString: String?
        val payCardId: String?
        private val value: OrderHelper.PayType

        constructor(orderPayType: String, iconResId: Int?, nameResId: Int?) {
            this.orderPayType = orderPayType
            this.iconResId = iconResId
            this.nameResId = nameResId
            this.iconUri = null
            this.nameString = null
            this.payCardId = null
            this.value = OrderHelper.PayType(orderPayType, null)
        }

        /**
         * Remote entries always get order code "3", and their payCardId is passed into the
         * OrderHelper.PayType.
         */
        constructor(iconUri: String?, nameString: String?, payCardId: String?) {
            this.orderPayType = "3"
            this.iconResId = null
            this.nameResId = null
            this.iconUri = iconUri
            this.nameString = nameString
            this.payCardId = payCardId
            this.value = OrderHelper.PayType("3", payCardId)
        }

        fun value() = value
    }

    interface Listener {
        fun onSelected(payType: PayType)
    }
}

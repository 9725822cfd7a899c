/*
 * Renders chat messages whose custom payload is a link. Its views are inflated from
 * im_custom_link_message_holder and cached in initVariableViews. layoutVariableViews decodes the
 * message through parseData and fills the views only when a LinkData comes back. It shows the
 * title or a fallback text, and loads the picture with Glide when a pic value exists. A tap hands
 * the model and project ids to PushIntentHelper.
 */
package com.norlerio.enterprise.framework.im.holder

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norlerio.enterprise.receiver.PushIntentHelper
import com.norlerio.shanrongzhilian.R
import com.tencent.imsdk.TIMCustomElem
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import kotlin.text.Charsets
import org.json.JSONObject

/**
 * 自定义消息展示
 */
class IM_MessageCustomLinkHolder(parent: ViewGroup) : MessageCustomHolder(parent) {
    /**
     * Fields keep these defaults when the JSON omits them: empty strings, notice_type 0 and
     * type_id 1.
     */
    class LinkData {
        var notice_type: Int = 0
        var model_id: String = ""
        var project_id: String = ""
        var title: String = ""
        var pic: String = ""
        var type_id: Int = 1
    }

    private var tv_name: TextView? = null
    private var v_img: ImageView? = null
    private var v_divider: View? = null

    override fun initVariableViews() {
        tv_name = itemView.findViewById(R.id.tv_name)
        // This id comes from the enterprise module's R, unlike the other two view ids.
        v_img = itemView.findViewById(com.norlerio.enterprise.R.id.v_img)
        v_divider = itemView.findViewById(R.id.v_divider)
    }

    override fun getVariableLayout(): Int {
        return com.norlerio.enterprise.R.layout.im_custom_link_message_holder
    }

    override fun layoutVariableViews(
        adapter: MessageListAdapter,
        position: Int,
        messageInfo: MessageInfo,
        onItemClickListener: MessageLayout.OnItemClickListener
    ) {
        // A null result means nothing below runs, so no text, image or click listener is set for
        // this message.
        val data = parseData(messageInfo)
        if (data != null) {
            if (data.title.isNotEmpty() == true) {
                tv_name?.text = data.title
            } else {
                tv_name?.text = "[不支持的消息]"
            }
            // The divider is hidden in both branches; only the image visibility depends on pic.
            if(data.pic.isEmpty()==true) {
                v_img?.visibility = View.GONE
                v_divider?.visibility = View.GONE
            } else {
                v_img?.visibility = View.VISIBLE
                v_divider?.visibility = View.GONE
                // Glide shows the def mipmap until the picture at the pic URL has loaded.
                Glide.with(v_img!!).load(data.pic).apply(RequestOptions.placeholderOf(com.norlerio.enterprise.R.mipmap.def)).into(v_img!!)
            }
            // The listener captures this message's data, so a tap opens its model_id and
            // project_id; either may be empty if the JSON lacked it.
            variableView.setOnClickListener {
                PushIntentHelper.actionExec(
                    it.context,
                    false,
                    false,
                    data.model_id,
                    null,
                    data.project_id
                )
            }
        }
    }

    companion object {
        /**
         * Reads element 0 as a TIMCustomElem and decodes its bytes as UTF-8. A missing element, a
         * different element type or any parse failure is caught and gives null.
         */
        fun parseData(messageInfo: MessageInfo): LinkData? {
            try {
                val data =
                    (messageInfo.timMessage.getElement(0) as TIMCustomElem).data.toString(Charsets.UTF_8)
                return parseData(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Returns a LinkData only when type equals link in any letter case. For example,
         * {"type":"LINK","data":{"title":"A"}} yields title A with every other field at its
         * default. Any other type, a missing type or data key, or malformed JSON gives null.
         */
        fun parseData(jsonString: String): LinkData? {
            try {
                Log.d("TIMMessage", "custom json->\n${jsonString}")
                val json = JSONObject(jsonString)
                val type = json.getString("type").toLowerCase()
                if (type == "link") {
                    val data = json.getJSONObject("data")
                    val entity= LinkData()
                    // Each key is optional, but a present type_id or notice_type that cannot be
                    // read as an int throws, and the whole parse then returns null.
                    if (data.has("model_id")) {
                        entity.model_id = data.getString("model_id")
                    }
                    if (data.has("project_id")) {
                        entity.project_id = data.getString("project_id")
                    }
                    if (data.has("title")) {
                        entity.title = data.getString("title")
                    }
                    if (data.has("pic")) {
                        entity.pic = data.getString("pic")
                    }
                    if (data.has("type_id")) {
                        entity.type_id = data.getInt("type_id")
                    }
                    if (data.has("notice_type")) {
                        entity.notice_type = data.getInt("notice_type")
                    }
                    return entity
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}

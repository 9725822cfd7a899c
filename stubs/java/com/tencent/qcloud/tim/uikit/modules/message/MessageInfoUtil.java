// Stand-in for TUIKit: builds the kit's MessageInfo from an SDK message (text, custom, group tips).
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class MessageInfoUtil {
    public static MessageInfo TIMMessage2MessageInfo(TIMMessage msg, boolean isGroup) {
        if (msg == null) return null;
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setGroup(isGroup);
        info.setSelf(msg.isSelf());
        info.setFromUser(msg.getSender());
        info.setMsgTime(msg.timestamp());
        TIMElem elem = msg.getElement(0);
        if (elem instanceof TIMTextElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < msg.getElementCount(); i++) {
                if (msg.getElement(i) instanceof TIMTextElem) text.append(((TIMTextElem) msg.getElement(i)).getText());
            }
            info.setExtra(text.toString());
        } else if (elem instanceof TIMGroupTipsElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_GROUP_TIPS);
            info.setExtra(((TIMGroupTipsElem) elem).getText());
        } else {
            // Every element besides text and group tips, images and sounds included, becomes a
            // custom message in this stub, whereas TUIKit gives those kinds their own message
            // types.
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
            String desc = elem instanceof TIMCustomElem ? ((TIMCustomElem) elem).getDesc() : "";
            info.setExtra(desc.isEmpty() ? "[自定义消息]" : desc);
        }
        return info;
    }
}

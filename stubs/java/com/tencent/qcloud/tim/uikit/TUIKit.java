// Stand-in for TUIKit: sets up the IM SDK stand-in, logs in, and hands IM events to the app's listener and the conversation list.
package com.tencent.qcloud.tim.uikit;

import android.app.Application;
import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.List;

public class TUIKit {
    public static String FILE_PROVIDER_AUTHORITY;
    public static int TOOLBAR_NAV_ICON;

    private static final TUIKitConfigs CONFIGS = new TUIKitConfigs();
    private static Context appContext;
    private static IMEventListener eventListener;

    private static final TIMMessageListener MESSAGE_LISTENER = msgs -> {
        IMEventListener l = eventListener;
        if (l != null) {
            for (TIMMessage msg : msgs) {
                TIMElem elem = msg.getElement(0);
                if (elem instanceof TIMGroupTipsElem) l.onGroupTipsEvent((TIMGroupTipsElem) elem);
            }
            l.onNewMessages(msgs);
        }
        return false;
    };

    private static final TIMRefreshListener REFRESH_LISTENER = new TIMRefreshListener() {
        @Override
        public void onRefreshConversation(List<TIMConversation> conversations) {
            ConversationManagerKit.getInstance().refresh();
            IMEventListener l = eventListener;
            if (l != null) l.onRefreshConversation(conversations);
        }
    };

    private static final TIMUserStatusListener STATUS_LISTENER = new TIMUserStatusListener() {
        @Override
        public void onForceOffline() {
            ConversationManagerKit.getInstance().refresh();
            IMEventListener l = eventListener;
            if (l != null) l.onForceOffline();
        }

        @Override
        public void onUserSigExpired() {
            ConversationManagerKit.getInstance().refresh();
            IMEventListener l = eventListener;
            if (l != null) l.onUserSigExpired();
        }
    };

    public static TUIKitConfigs getConfigs() {
        return CONFIGS;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Application application, int sdkAppId, TUIKitConfigs configs) {
        appContext = application;
        if (configs != null && configs != CONFIGS) {
            CONFIGS.setSdkConfig(configs.getSdkConfig()).setCustomFaceConfig(configs.getCustomFaceConfig()).setGeneralConfig(configs.getGeneralConfig());
        }
        if (CONFIGS.getSdkConfig() == null) CONFIGS.setSdkConfig(new TIMSdkConfig(sdkAppId));
        TIMManager manager = TIMManager.getInstance();
        manager.init(application, CONFIGS.getSdkConfig());
        manager.addMessageListener(MESSAGE_LISTENER);
        manager.setRefreshListener(REFRESH_LISTENER);
        manager.setUserStatusListener(STATUS_LISTENER);
    }

    public static void setIMEventListener(IMEventListener listener) {
        eventListener = listener;
    }

    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                ConversationManagerKit.getInstance().refresh();
                IMEventListener l = eventListener;
                if (l != null) l.onConnected();
                if (callBack != null) callBack.onSuccess(null);
            }
        });
    }
}

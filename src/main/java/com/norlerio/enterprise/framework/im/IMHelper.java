/*
 * Static helpers that set up the TUIKit IM SDK for the app, sign the IM user in and out, register
 * the device's offline push token and open the IM screens. initApplication fills TUIKitConfigs,
 * calls TUIKit.init, and then attaches an unread-count watcher and an IMEventListener. The
 * listener turns SDK callbacks into EventBus posts, forced returns to login, and local
 * notifications. login continues into offline-push settings and then setOfflineToken once the SDK
 * reports success. logout and the unread watchers report state through OnIMLogoutEvent and
 * OnImUnreadMsgNumEvent. The start methods build or pass a ChatInfo or other argument to the
 * matching activity.
 */
package com.norlerio.enterprise.framework.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.util.Log;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnIMLogoutEvent;
import com.norlerio.enterprise.event.OnImUnreadMsgNumEvent;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.push.PushUtil;
import com.norlerio.enterprise.receiver.HWPushReceiver;
import com.norlerio.enterprise.receiver.MeiZuReceiver;
import com.norlerio.enterprise.receiver.MiPushReceiver;
import com.norlerio.enterprise.receiver.OppoReceiver;
import com.norlerio.enterprise.receiver.PushIntentHelper;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.base.TIMValueCallBackSimple;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class IMHelper {
    private final static String TAG = "IMHelper";

    /**
     * Fills the static TUIKit fields and the config object before TUIKit.init receives them, then
     * registers the unread watcher and the event listener; both listeners capture application to
     * start activities and post notifications.
     */
    public static void initApplication(Application application, int appId) {
        TUIKit.FILE_PROVIDER_AUTHORITY = application.getPackageName() + ".fileprovider";

        TUIKit.TOOLBAR_NAV_ICON = R.mipmap.nav_arrow_return;
        // Any appId of 1 or less falls back to the built-in id, so passing 0 initializes the SDK
        // with 1400244163.
        if (appId <= 1) appId = 1400244163;

        // 设置sdkConfig
        TUIKitConfigs configs = TUIKit.getConfigs();
        // Anonymous subclass with an instance initializer, so the log path is set while the config
        // is constructed; mkdir makes only the last level, which is enough because getCacheDir
        // returns an existing directory.
        configs.setSdkConfig(new TIMSdkConfig(appId) {
            {
                File sdkLogCacheDir = new File(application.getCacheDir(), "imSdkLog");
                if (!sdkLogCacheDir.exists()) {
                    sdkLogCacheDir.mkdir();
                }
                setLogPath(sdkLogCacheDir.getAbsolutePath());
            }
        });

        // 设置自定义表情配置项
        configs.setCustomFaceConfig(new CustomFaceConfig());

        // 设置通用配置项
        configs.setGeneralConfig(new GeneralConfig());


        // 初始化
        TUIKit.init(application, appId, configs);


        // 设置未读消息变更监听
        ConversationManagerKit.getInstance().addUnreadWatcher((count) -> {
            // Relays each change of the SDK's total unread count to EventBus subscribers.
            EventBus.post(new OnImUnreadMsgNumEvent(count));
        });

        // 设置SDK消息监听器
        TUIKit.setIMEventListener(new IMEventListener() {
            // Account signed in on another device: clears the local session, opens the login
            // screen from the application context and tells the user why.
            @Override
            public void onForceOffline() {
                super.onForceOffline();
                UserHelper.logout();
                LoginActivity.startThis(application);
                CustomToast.showShort("您的账号已经在其它设备登录！");
            }

            // Same path as a forced offline, but the toast says the login credential has expired.
            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                UserHelper.logout();
                LoginActivity.startThis(application);
                CustomToast.showShort("您的登录凭据已失效，请重新登录！");
            }


            @Override
            public void onConnected() {
                super.onConnected();
            }

            @Override
            public void onDisconnected(int code, String desc) {
                super.onDisconnected(code, desc);
            }

            @Override
            public void onWifiNeedAuth(String name) {
                super.onWifiNeedAuth(name);
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                super.onRefreshConversation(conversations);

                // Sums unread counts over the SDK's whole conversation list, not only the
                // conversations passed in, so the posted total covers every chat; for example 2
                // unread in a C2C chat plus 3 in a group posts 5.
                List<TIMConversation> conversationList = TIMManager.getInstance().getConversationList();
                long unreadCount = 0;
                for (int i = 0; i < conversationList.size(); i++) {
                    TIMConversation timConversation = conversationList.get(i);
                    if (timConversation.getType() == TIMConversationType.C2C) {
                        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(timConversation.getPeer()), false, new TIMValueCallBackSimple<List<TIMUserProfile>>() {
                            @Override
                            public void onSuccess(List<TIMUserProfile> timUserProfiles) {

                            }
                        });
                    } else if (timConversation.getType() == TIMConversationType.Group && timConversation.getLastMsg() != null) {
                        // Groups whose last message is null skip the profile request, since there
                        // is no sender to look up; their unread count is still added below.
                        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(timConversation.getLastMsg().getSender()), false, new TIMValueCallBackSimple<List<TIMUserProfile>>() {
                            @Override
                            public void onSuccess(List<TIMUserProfile> timUserProfiles) {

                            }
                        });
                    }
                    // Added for every conversation type, including types matched by neither branch
                    // above.
                    unreadCount = unreadCount + timConversation.getUnreadMessageNum();
                }

                EventBus.post(new OnImUnreadMsgNumEvent(unreadCount));
            }

            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                super.onNewMessages(msgs);

                // Runs on a new thread; notifications are built only while the app is in the
                // background, and messages already marked read are skipped.
                new Thread(() -> {
                    if (!ContextUtil.isAppOnForeground(application)) {
                        for (TIMMessage msg : msgs) {
                            if (msg.isRead()) continue;
                            PushIntentHelper.setBadge(application, 1);
                            // The second argument flags the message as a group message by its
                            // conversation type.
                            MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(msg, msg.getConversation().getType() == TIMConversationType.Group);
                            if (info.isGroup()) {
                                String gname = msg.getConversation().getGroupName();
                                // Group notifications need no profile request: the group name
                                // prefixes the text and is the title, and the conversation peer is
                                // the chat the intent opens.
                                PushUtil.showMessage(application, gname + "：" + info.getExtra(),
                                        msg.getConversation().getGroupName(), info.getExtra().toString(),
                                        PushIntentHelper.buildIntentByIM(application, true, gname, msg.getConversation().getPeer(), info));
                            } else {
                                // The notification is built inside the callback, after the
                                // sender's profile request returns.
                                TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(msg.getSender()), false, new TIMValueCallBackSimple<List<TIMUserProfile>>() {
                                    @Override
                                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                        // The request asked for one user, so the first profile is
                                        // the sender; its nickname goes into the text, title and
                                        // intent, with the conversation peer as the chat target.
                                        TIMUserProfile timUserProfile = timUserProfiles.get(0);
                                        PushUtil.showMessage(application, timUserProfile.getNickName() + "：" + info.getExtra(),
                                                timUserProfile.getNickName(), info.getExtra().toString(),
                                                PushIntentHelper.buildIntentByIM(application, false, timUserProfile.getNickName(), msg.getConversation().getPeer(), info));
                                    }
                                });
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                super.onGroupTipsEvent(elem);
            }
        });
    }


    /**
     * Sends the nickname under the IM nick profile key; both callbacks are empty, so callers get
     * no result or error back.
     */
    public static void modifySelfNick(String nick) {
        TIMFriendshipManager.getInstance().modifySelfProfile(new HashMap<String, Object>() {{
            put("Tag_Profile_IM_Nick", nick);
        }}, new TIMCallBack() {

            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }


    /**
     * A session exists exactly when the SDK reports a current login user.
     */
    public static boolean hasLogin() {
        return TIMManager.getInstance().getLoginUser() != null;
    }

    /**
     * Tags crash reports with the username before the attempt, then logs in through TUIKit with
     * the second argument as the credential. A failure is only logged, with text from
     * getErrorInfo. On success the offline push settings are fetched, enabled with the default
     * notification sound for C2C, group and video, and written back.
     */
    public static void login(Context context, String username, String password) {
        CrashReport.setUserId(username);

        //登录
        TUIKit.login(username, password, new IUIKitCallBack() {
            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                Log.i(TAG, "imLogin errorCode = " + errCode + ", errorInfo = " + getErrorInfo(errCode));
            }

            @Override
            public void onSuccess(Object data) {
                TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBackSimple<TIMOfflinePushSettings>() {
                    @Override
                    public void onSuccess(TIMOfflinePushSettings settings) {
                        settings.setEnabled(true);
                        settings.setC2cMsgRemindSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        settings.setGroupMsgRemindSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        settings.setVideoSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        TIMManager.getInstance().setOfflinePushSettings(settings);
                        // Registers the device token only after the settings have been fetched and
                        // written back.
                        setOfflineToken();
                    }
                });
                Log.i(TAG, "imLogin success");
            }
        });
    }

    public static void logout() {
        // Both branches post the same two events, so subscribers reset their logout state and
        // unread count either way. The same events are posted if the SDK logout returns an error.
        if (hasLogin()) {
            // The events wait for the SDK's logout callback, so subscribers hear of the logout
            // only once the SDK answers.
            TIMManager.getInstance().logout(new TIMCallBack() {
                         @Override
                         public void onError(int i, String s) {
                             EventBus.post(new OnIMLogoutEvent(true));
                             EventBus.post(new OnImUnreadMsgNumEvent(0L));
                         }

                         @Override
                         public void onSuccess() {
                             EventBus.post(new OnIMLogoutEvent(true));
                             EventBus.post(new OnImUnreadMsgNumEvent(0L));
                         }
                     }
            );
        } else {
            EventBus.post(new OnIMLogoutEvent(true));
            EventBus.post(new OnImUnreadMsgNumEvent(0L));
        }
    }

    public static String buildUserSig(int sdkAppId, String userId, String key) {
        // Returns whatever GenerateTestUserSig produces for these three inputs.
        return GenerateTestUserSig.genTestUserSig(sdkAppId, userId, key);
    }

    //开始用户详情界面
    public static void startUserProfileActivity(Context context, MessageInfo item) {
        // Without an underlying TIMMessage there is no sender id to show, so nothing opens.
        if (item == null || item.getTIMMessage() == null)
            return;
        ChatInfo info = new ChatInfo();
        info.setId(item.getTIMMessage().getSender());
        // Each overload pairs its argument type with its own first int: 4 with ChatInfo, 1 with
        // ContactItemBean, 5 with a user id String.
        IM_UserProfileActivity.startThis(context, 4, info);
    }

    //开始用户详情界面
    public static void startUserProfileActivity(Context context, ChatInfo userInfo) {
        IM_UserProfileActivity.startThis(context, 4, userInfo);
    }

    //开始用户详情界面
    public static void startUserProfileActivity(Context context, ContactItemBean contactItemBean) {
        IM_UserProfileActivity.startThis(context, 1, contactItemBean);
    }

    //开始用户详情界面
    public static void startUserProfileActivity(Context context, String userId) {
        IM_UserProfileActivity.startThis(context, 5, userId);
    }

    public static void requestAddFriend(Context context, String userId) {
    }

    //显示通讯录
    public static void startContactListActivity(Context context) {
        IM_ContactListActivity.startThis(context);
    }

    //显示聊天界面
    public static void startChatActivity(Context context, ConversationInfo info) {
        // Maps a conversation list item to ChatInfo: the group flag picks the conversation type,
        // the conversation id becomes the chat id, and its title becomes the chat name.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(info.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
        chatInfo.setId(info.getId());
        chatInfo.setChatName(info.getTitle());
        IM_ChatActivity.startThis(context, chatInfo);
    }

    //显示聊天界面
    public static void startChatActivity(Context context, ChatInfo chatInfo) {
        IM_ChatActivity.startThis(context, chatInfo);
    }

    //开始创建群聊界面
    public static void startCreateGroupChatActivity(Context context) {
        context.startActivity(new Intent(context, IM_CreateGroupChatActivity.class));
    }

    /**
     * Registers the current brand's push receiver token with the IM SDK under that brand's
     * business id. Nothing is sent when no user is logged in, on the fifth brand check or any
     * unmatched brand, or when the token is empty. Errors are only logged.
     */
    public static void setOfflineToken() {
        if (!hasLogin())
            return;
        TIMOfflinePushToken param;
        if (IMFunc.isBrandXiaoMi()) {
            param = new TIMOfflinePushToken(6749L, MiPushReceiver.getPushToken());
        } else if (IMFunc.isBrandHuawei()) {
            param = new TIMOfflinePushToken(6750L, HWPushReceiver.getPushToken());
        } else if (IMFunc.isBrandMeizu()) {
            param = new TIMOfflinePushToken(6751L, MeiZuReceiver.getPushToken());
        } else if (IMFunc.isBrandOppo()) {
            param = new TIMOfflinePushToken(6835L, OppoReceiver.getPushToken());
        } else if (IMFunc.isBrandVivo()) {
            return;

        } else {
            return;
        }
        // Tokens that StringUtils.isEmpty reports as empty are not sent; login calls this method
        // again after it succeeds.
        if (StringUtils.isEmpty(param.getToken()))
            return;
        TIMManager.getInstance().setOfflinePushToken(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "setOfflinePushToken err code = " + i);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "setOfflinePushToken success");

            }
        });
    }

    /**
     * Gives the login error log its message: only -10108 has its own text, and every other code
     * gets the generic network-error text.
     */
    private static String getErrorInfo(int errorCode) {
        switch (errorCode) {
            case -10108:
                return "预付费欠费。";
            default:
                return "网络异常，请稍后重新操作";
        }
    }


}

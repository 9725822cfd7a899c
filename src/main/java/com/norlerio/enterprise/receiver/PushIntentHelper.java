/*
 * Turns push-notification payloads from two channels, Umeng push and Tencent IM, into Intents and
 * then into screen navigation. Each buildIntent method starts an Intent aimed at MainActivity, or
 * at SplashActivity when MainActivity is not the base of any listed running task. It records the
 * channel plus either model, project and type ids or a ChatInfo under private extra keys.
 * execIntent later reads those same keys back and either opens a chat or calls actionExec, which
 * marks the message read on the server and maps the ids to a detail or list screen. setBadge
 * separately pushes an unread count to the launcher badge.
 */
package com.norlerio.enterprise.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.norlerio.enterprise.framework.Getter;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.im.IMHelper;
import com.norlerio.enterprise.framework.im.holder.IM_MessageCustomLinkHolder;
import com.norlerio.enterprise.framework.push.OfflinePushActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.ui.activity.ActivityDetailActivity;
import com.norlerio.enterprise.ui.activity.AppointmentActivity;
import com.norlerio.enterprise.ui.activity.BusinessShowActivity;
import com.norlerio.enterprise.ui.activity.CompanyNeedsActivity;
import com.norlerio.enterprise.ui.activity.DonateDetailActivity;
import com.norlerio.enterprise.ui.activity.EnquiryDetailActivity;
import com.norlerio.enterprise.ui.activity.FinancingActivity;
import com.norlerio.enterprise.ui.activity.LiveShowDetailActivity;
import com.norlerio.enterprise.ui.activity.MainActivity;
import com.norlerio.enterprise.ui.activity.MessageCenterActivity;
import com.norlerio.enterprise.ui.activity.MyNeedsActivity;
import com.norlerio.enterprise.ui.activity.NewsDetailActivity;
import com.norlerio.enterprise.ui.activity.NormalListActivity;
import com.norlerio.enterprise.ui.activity.ProjectDeclarationActivity;
import com.norlerio.enterprise.ui.activity.ScientificProjectDetailActivity;
import com.norlerio.enterprise.ui.activity.ServiceProviderDetailActivity;
import com.norlerio.enterprise.ui.activity.SplashActivity;
import com.norlerio.enterprise.ui.activity.SysMsgActivity;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PushIntentHelper {

    /**
     * 创建Intent时的Intent key，用于标识启动方式
     * 包括：友盟推送、腾讯IM推送
     */
    private static final String INTENT_PUSH_CHANNEL = "INTENT_PUSH_CHANNEL";

    /**
     * Values stored under INTENT_PUSH_CHANNEL; execIntent treats any value other than
     * PUSH_CHANNEL_TIM, including an absent one, as the Umeng route.
     */
    private static final int PUSH_CHANNEL_UMENG = 0;
    private static final int PUSH_CHANNEL_TIM = 1;
    /**
     * 根据 后台返回的 model_id 和 project_id进行页面跳转
     */
    private static final String INTENT_ACTION_MODEL_ID = "INTENT_ACTION_MODEL_ID";
    /**
     * The id extras are always written together by the builders, but a value may be null, for
     * example when a Umeng payload lacks project_id.
     */
    private static final String INTENT_ACTION_PROJECT_ID = "INTENT_ACTION_PROJECT_ID";
    private static final String INTENT_ACTION_TYPE_ID = "INTENT_ACTION_TYPE_ID";

    /**
     * 腾讯IM推送消息时使用，保存聊天信息
     */
    private static final String INTENT_TIM_CHAT_INFO = "INTENT_TIM_CHAT_INFO";

    /**
     * 设置角标
     */
    public static void setBadge(Context context, int unread) {
        // The badge update is posted to the main looper, so it runs later on the UI thread
        // whatever thread calls setBadge, and only on devices the IM library reports as Huawei.
        new Handler(Looper.getMainLooper()).post(() -> {
            //适配华为角标
            if (IMFunc.isBrandHuawei()) {
                try {
                    Bundle bunlder = new Bundle();
                    bunlder.putString("package", context.getPackageName());
                    bunlder.putString("class", SplashActivity.class.getSimpleName());
                    bunlder.putInt("badgenumber", unread);
                    // Calls the Huawei launcher's content provider method "change_badge" with this
                    // package, SplashActivity's simple class name and the count; any exception is
                    // caught and printed, so a launcher without this provider does not crash the
                    // UI thread.
                    context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bunlder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Despite the name, reports whether MainActivity is the base activity of any task returned by
     * getRunningTasks, checking at most 100 tasks; the first match returns true.
     */
    private static boolean isAppOnForeground(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> mRunningTask = mActivityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo amTask : mRunningTask) {
            Log.e("run", amTask.baseActivity.getClassName());
            if (TextUtils.equals(MainActivity.class.getCanonicalName(), amTask.baseActivity.getClassName())) {
                Log.d(OfflinePushActivity.class.getSimpleName(), MainActivity.class.getCanonicalName() + " is running");
                return true;
            }
        }
        Log.d(OfflinePushActivity.class.getSimpleName(), MainActivity.class.getCanonicalName() + " is not running");
        return false;
    }

    /**
     * 根据 model_id、project_id、type_id 构建通知点击的Intent
     */
    public static Intent buildIntentByIM(Context context, String modelId, String projectId, String typeId) {
        // Shared pattern of all three builders: target MainActivity, mark startByNotify, then
        // switch the target to SplashActivity when MainActivity is not running.
        final Intent intent = new Intent(context, MainActivity.class);

        /**
         * 标志位，应用内部参照使用
         */
        intent.putExtra("startByNotify", true);

        /**
         * 处理从通知直接进入的过程
         * 区分进入模式：应用已启动，应用未启动
         */
        if (!isAppOnForeground(context)) {
            // NEW_TASK is needed when the Intent is started from a non-activity context, and
            // CLEAR_TOP drops activities above an existing instance of the target.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //app未启动，采用splashActivity进行启动
            intent.setClass(context, SplashActivity.class);
        }

        // If either id is empty no channel extra is written, so execIntent's hasExtra check fails
        // and the Intent only opens the app with no further navigation.
        if (!StringUtils.isEmpty(modelId) && !StringUtils.isEmpty(projectId)) {
            //model_id 和 project_id 都存在时才携带跳转参数
            intent.putExtra(INTENT_PUSH_CHANNEL, PUSH_CHANNEL_TIM)
                    .putExtra(INTENT_ACTION_PROJECT_ID, projectId)
                    .putExtra(INTENT_ACTION_MODEL_ID, modelId)
                    .putExtra(INTENT_ACTION_TYPE_ID, typeId);
        }

        return intent;
    }

    /**
     * Builds the click Intent for an IM message: custom link messages carry routing ids, all other
     * messages carry a ChatInfo so the matching conversation can be opened.
     */
    public static Intent buildIntentByIM(Context context, boolean isGroupChat, String chatName, String chatId, MessageInfo info) {
        final Intent intent = new Intent(context, MainActivity.class);

        /**
         * 标志位，应用内部参照使用
         */
        intent.putExtra("startByNotify", true);

        /**
         * 处理从通知直接进入的过程
         * 区分进入模式：应用已启动，应用未启动
         */
        if (!isAppOnForeground(context)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //app未启动，采用splashActivity进行启动
            intent.setClass(context, SplashActivity.class);
        }
        // Message type 128 is handled as a custom link message whose routing ids are parsed from
        // the message content.
        if (info.getMsgType() == 128) {

            /**
             * 处理需要接收的消息类型
             */
            info.getTIMMessage().getElementCount();
            info.getTIMMessage().getElement(0);
            IM_MessageCustomLinkHolder.LinkData data =
                    IM_MessageCustomLinkHolder.Companion.parseData(info);

            // When parsing yields no data, no channel extra is added and execIntent does nothing
            // beyond the app launch.
            if (data != null) {
                intent.putExtra(INTENT_PUSH_CHANNEL, PUSH_CHANNEL_TIM)
                        .putExtra(INTENT_ACTION_PROJECT_ID, data.getProject_id())
                        .putExtra(INTENT_ACTION_MODEL_ID, data.getModel_id())
                        .putExtra(INTENT_ACTION_TYPE_ID, data.getType_id());
            }
        } else {

            // Group chats map to TIMConversationType.Group and everything else to C2C; execIntent
            // passes this ChatInfo to IMHelper.startChatActivity.
            final ChatInfo chatInfo = new ChatInfo();
            chatInfo.setChatName(chatName);
            chatInfo.setId(chatId);
            chatInfo.setType(isGroupChat ? TIMConversationType.Group : TIMConversationType.C2C);

            intent.putExtra(INTENT_PUSH_CHANNEL, PUSH_CHANNEL_TIM)
                    .putExtra(INTENT_TIM_CHAT_INFO, chatInfo);
        }

        return intent;
    }

    /**
     * Builds the click Intent for a Umeng notification from the message's extra map.
     */
    public static Intent buildIntentByUmeng(Context context, UMessage msg) {


        final Intent intent = new Intent(context, MainActivity.class);

        /**
         * 标志位，应用内部参照使用
         */
        intent.putExtra("startByNotify", true);

        /**
         * 处理从通知直接进入的过程
         * 区分进入模式：应用已启动，应用未启动
         */
        if (!isAppOnForeground(context)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //app未启动，采用splashActivity进行启动
            intent.setClass(context, SplashActivity.class);
        }

        final Map<String, String> map = msg.extra;
        // Only model_id and type_id must be present; project_id is copied even when missing, which
        // stores a null string extra.
        if (map.containsKey("model_id") && map.containsKey("type_id")) {
            intent.putExtra(INTENT_PUSH_CHANNEL, PUSH_CHANNEL_UMENG)
                    .putExtra(INTENT_ACTION_MODEL_ID, map.get("model_id"))
                    .putExtra(INTENT_ACTION_TYPE_ID, map.get("type_id"))
                    .putExtra(INTENT_ACTION_PROJECT_ID, map.get("project_id"));
        }

        return intent;
    }

    /**
     * 腾讯IM离线推送消息点击处理
     */
    public static void onNotificationClicked(Context context, Getter<JSONObject> source) {

        try {
            // The JSON comes lazily from the Getter, so a failure while producing it is caught
            // below just like a parse failure.
            JSONObject ext = source.get();

            //判断后台返回的数据是否为Link类型，根据link类型进行跳转
            if (ext.getString("type").toLowerCase().equals("Link".toLowerCase())) {

                IM_MessageCustomLinkHolder.LinkData data =
                        IM_MessageCustomLinkHolder.Companion.parseData(ext.toString());

                // "" + value turns the type id into its text form, so a null becomes the string
                // "null". The Intent built here carries the TIM channel, and execIntent later
                // routes it through actionExec.
                context.startActivity(buildIntentByIM(context,
                        data.getModel_id(), data.getProject_id(), "" + data.getType_id()));
                return;
            }
        } catch (Exception ignore) {
            // Any exception, including a failed field lookup in the JSON, is swallowed here, and
            // control falls through to a plain SplashActivity launch.
            ignore.printStackTrace();
        }

        //其他情况直接进入应用
        SplashActivity.startByNotify(context);
    }

    /**
     * Replays an Intent built by this class; without the channel extra nothing happens.
     */
    public static void execIntent(Context context, Intent intent) {
        if (intent.hasExtra(PushIntentHelper.INTENT_PUSH_CHANNEL)) {
            // A missing channel extra reads as Umeng. The Tencent IM path is taken either when the
            // extra says TIM or when the data path is "/TIMPush".
            if (intent.getIntExtra(PushIntentHelper.INTENT_PUSH_CHANNEL, PUSH_CHANNEL_UMENG)
                    == PUSH_CHANNEL_TIM ||
                    (intent.getData() != null && intent.getData().getPath() != null
                    && intent.getData().getPath().equals("/TIMPush"))) {

                //腾讯IM推送跳转
                if (intent.hasExtra(INTENT_TIM_CHAT_INFO)) {

                    // A stored ChatInfo takes priority over routing ids, so an IM chat Intent
                    // always opens the conversation.
                    IMHelper.startChatActivity(context,
                            (ChatInfo) intent.getSerializableExtra(INTENT_TIM_CHAT_INFO));
                } else if (intent.hasExtra(INTENT_ACTION_MODEL_ID)
                        && intent.hasExtra(PushIntentHelper.INTENT_ACTION_PROJECT_ID)) {

                    //根据 model_id 和 project_id进行跳转
                    actionExec(context, true, false,
                            intent.getStringExtra(PushIntentHelper.INTENT_ACTION_MODEL_ID),
                            intent.getStringExtra(PushIntentHelper.INTENT_ACTION_TYPE_ID),
                            intent.getStringExtra(PushIntentHelper.INTENT_ACTION_PROJECT_ID));
                }
            } else {
                //友盟推送跳转
                PushIntentHelper.actionExec(context,
                        true,
                        false,
                        intent.getStringExtra(PushIntentHelper.INTENT_ACTION_MODEL_ID),
                        intent.getStringExtra(PushIntentHelper.INTENT_ACTION_TYPE_ID),
                        intent.getStringExtra(PushIntentHelper.INTENT_ACTION_PROJECT_ID));
            }
        }
    }

    /**
     * Convenience overload that always marks the message read; isNewTask goes into the second
     * boolean of the full overload.
     */
    public synchronized static void actionExec(Context mContext, boolean isNewTask, String model_id, String type_id, String project_id) {
        actionExec(mContext, true, isNewTask, model_id, type_id, project_id);
    }

    /**
     * Both overloads are static synchronized, so concurrent calls are serialized on the class
     * lock; the read request itself is asynchronous and does not delay navigation.
     */
    public synchronized static void actionExec(Context mContext, boolean needMarkRead, boolean isNewTask, String
            model_id, String type_id, String project_id) {

        //调用已读接口
        if (needMarkRead) {
            // Marks the message read for the current user with a fixed last argument of "0";
            // success is only logged and errors are ignored.
            API.create(Common.class)
                    .readMessage(UserHelper.getUserId(), model_id, project_id, "0")
                    .enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(mContext) {
                        @Override
                        public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                            Log.d("readMessage", "readMessage success");
                        }

                        @Override
                        public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String errorMessage) {
                        }
                    });
        }

        // project_id "0" means no specific item, so routing falls to list screens. Example: model
        // "121" with type "1" opens MyNeedsActivity, model "121" with type "2" opens
        // NormalListActivity for "121", and model "0" opens nothing.
        if ("0".equals(project_id)) {
            if ("121".equals(model_id) && "1".equals(type_id)) {
                MyNeedsActivity.startThis(mContext, isNewTask);
            } else if ("122".equals(model_id)) {
                MessageCenterActivity.startThis(mContext, isNewTask);
            } else if ("0".equals(model_id)) {
                //model_id为0，project_id为0为参数异常，不跳转
            } else {
                NormalListActivity.startThis(mContext, isNewTask, model_id);
            }
            return;
        }
        // An empty project_id cannot address a detail screen, so the data is reported to Bugly as
        // a caught exception and no screen opens.
        if (StringUtils.isEmpty(project_id)) {
            CrashReport.postCatchedException(new RuntimeException(String.format("推送的数据异常，无法跳转（model_id:%s ,project_id:%s, type_id:%s ,isNewTask:%s)", model_id, project_id, type_id, Boolean.toString(isNewTask))));
            return;
        }

        // model_id is first mapped to an internal op code, and the second switch maps op codes to
        // screens. Example: model "130" with project "88" gives op 15 and opens
        // AppointmentActivity for "88".
        int op;
        // A null model_id reaches this switch only when project_id is non-empty and not "0", and
        // switching on a null String throws NullPointerException.
        switch (model_id) {
            case "127"://捐赠
                op = 17;
                break;
            case "130"://预约
                op = 15;
                break;
            case "131"://直播
                op = 16;
                break;
            case "115":
                //科学研究
                op = 0;
                break;
            case "125":
                //商机项目
                op = 1;
                break;
            case "111":
                //需求
                op = 2;
                break;
            case "121":
                //产学研合作
                op = 10;
                break;
            case "110":
                //科技动态
                op = 5;
                break;
            case "122":
                //消息
                op = 12;
                break;
            case "123":
                //系统消息
                op = 13;
                break;
            case "112":
                //政策
                op = 8;
                break;
            case "108":
                //活动
                op = 4;
                break;
            case "113":
                //专家
                op = 9;
                break;
            case "109":
                //企业
                op = 3;
                break;
            case "118":
                //商街论坛
                op = 6;
                break;
            case "119":
                //商街金融服务
                op = 7;
                break;
            case "120":
                //数据资讯
                op = 14;
                break;
            case "0":
                //model_id为0，项目为未指定的错误
                op = 11;
                break;
            default:
                op = -1;
                break;
        }
        // Op codes 3, 11, 13 and -1 have no case, so models "109", "0", "123" and unknown ids open
        // nothing. Ops 12, 15, 16 and 17 start their screens without the isNewTask flag.
        switch (op) {
            case 0://科学研究
                ScientificProjectDetailActivity.startThis(mContext, isNewTask, project_id, "");
                break;
            case 1://商机项目
                BusinessShowActivity.startThis(mContext, isNewTask, project_id);
                break;
            case 2://需求
                EnquiryDetailActivity.startThis(mContext, isNewTask, project_id);
                break;
            case 4://活动
                ActivityDetailActivity.startThis(mContext, isNewTask, project_id);
                break;
            case 5://科技动态
                // Three models share NewsDetailActivity and differ only by the model id passed as
                // the last argument: "110" here, "112" for op 8 and "120" for op 14.
                NewsDetailActivity.startThis(mContext, isNewTask, project_id, "110");
                break;
            case 6://商街论坛
                ProjectDeclarationActivity.startThis(mContext, isNewTask, project_id);
                break;
            case 7://商街金融
                FinancingActivity.startThis(mContext, isNewTask, project_id);
                break;
            case 8://政策
                NewsDetailActivity.startThis(mContext, isNewTask, project_id, "112");
                break;
            case 9://专家
                // Expert details go through ServiceProviderDetailActivity with model "113" and a
                // null third argument, the project id coming last.
                ServiceProviderDetailActivity.startThis(mContext, isNewTask, "113", null, project_id);
                break;
            case 10://企业需求
                CompanyNeedsActivity.startThis(mContext, isNewTask, project_id);
                break;
            case 12://消息公共列表
                // These empty checks show a toast asking the user to upgrade and return without
                // navigating.
                if (TextUtils.isEmpty(project_id)) {
                    CustomToast.showShort("版本过低，请升级后重试");
                    return;
                } else {
                    SysMsgActivity.startThis(mContext, project_id);
                }
                break;
            case 14://数据资讯
                NewsDetailActivity.startThis(mContext, isNewTask, project_id, "120");
                break;
            case 15://预约
                if (TextUtils.isEmpty(project_id)) {
                    CustomToast.showShort("版本过低，请升级后重试");
                    return;
                } else {
                    AppointmentActivity.startThis(mContext, project_id);
                }
                break;
            case 16://直播
                if (TextUtils.isEmpty(project_id)) {
                    CustomToast.showShort("版本过低，请升级后重试");
                    return;
                } else {
                    LiveShowDetailActivity.startThis(mContext, project_id);
                }
                break;
            case 17://捐赠
                if (TextUtils.isEmpty(project_id)) {
                    CustomToast.showShort("版本过低，请升级后重试");
                    return;
                } else {
                    DonateDetailActivity.startThis(mContext, project_id);
                }
                break;
        }
    }
}

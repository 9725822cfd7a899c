/*
 * Entry point for picking a group member to mention; it hands the group id and both callbacks to
 * the selector screen.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.atuser;

import android.content.Context;

/**
 * @description @成员选择
 */
public class AtUserSelector
{
    public static String NAME_ALL_USERS = "所有人";

    public static void select(Context context, String groupId, AtUserSelectorActivity.onResultCall onResultCall, Runnable onCancelCall)
    {
        AtUserSelectorActivity.startThis(context, groupId, onResultCall, onCancelCall);
    }
}

/*
 * Keeps a single boolean reminder flag in a private SharedPreferences file. The file is opened
 * lazily from the application context and cached in a static field. Writes use apply, so they are
 * saved asynchronously.
 */
package com.norlerio.enterprise.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlerio.enterprise.App;

public class NoticeReminderSP {

    private static final String NOTICE = "notice_reminder";
    private static final String REMINDER = "reminder";

    private static SharedPreferences preferences;

    private static SharedPreferences getSharedPreferences() {
        if (preferences == null) {
            preferences = App.getApplication().getSharedPreferences(NOTICE, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void setReminder(boolean reminder) {
        getSharedPreferences().edit().putBoolean(REMINDER, reminder).apply();
    }

    public static boolean getReminder() {
        // Returns false when the flag has never been written.
        return getSharedPreferences().getBoolean(REMINDER, false);
    }
}

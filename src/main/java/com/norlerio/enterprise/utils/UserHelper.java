/*
 * Keeps the signed-in user's id, IM credentials, service id and a device id in a private
 * SharedPreferences file, and offers profile and permission checks that fetch PersonalData from
 * the server. initApplication must run before any other member, because every accessor
 * dereferences the static preferences field. Being logged in means only that a non-empty user id
 * is stored. logout wipes the whole file, device id included, and posts OnLogoutEvent. A shared
 * LiveData caches the service-provider flag across callers and is reset by login events.
 */
package com.norlerio.enterprise.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.norlerio.android.framework.Acceptor;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.event.OnLogoutEvent;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.framework.im.IMHelper;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.PersonalData;

import java.util.UUID;

public class UserHelper {
    private final static String FILE_SharedPreferences = "user.conf";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_SERVICE_ID = "service_id";
    private static final String KEY_VERSION_CODE = "version_code";
    //im 登录信息
    //设置为腾讯云AppID
    private static final String KEY_TIM_APPID = "tim_appId";
    //   设置为登录获取到的UserID
    private static final String KEY_TIM_USERID = "tim_userId";
    //   设置为后台下发的 UserSig
    private static final String KEY_TIM_USERSIG = "tim_UserSig";

    /**
     * Null until initApplication assigns it; any accessor called earlier throws
     * NullPointerException.
     */
    private static SharedPreferences preferences;


    /**
     * Process-wide cache of the service-provider answer: true or false once fetched, null while
     * unknown. It is static, so its event subscription and forever-observer live as long as the
     * process.
     */
    private static final LiveData<Boolean> isServiceProvider = new LiveData<Boolean>() {
        // Private mirror that is written on login, on logout and on null data; observers see only
        // LiveData's own value set by setValue.
        private Boolean value = null;

        // Reads getUserId() each time a request is made, so a fetch after a new login asks about
        // the new user.
        NetData<PersonalData> provider = new NetData<PersonalData>() {
            @Override
            protected Call<ResponseBase<PersonalData>> onRequestCreate() {
                return API.create(User.class).getPersonalData(getUserId());
            }
        };

        {
            EventBus.register(new Subscribe() {
                @com.squareup.otto.Subscribe
                public void onLogin(OnLoginEvent event) {
                    value = null;
                    setValue(null);
                }

                @com.squareup.otto.Subscribe
                public void onLogout(OnLogoutEvent event) {
                    // Logout clears only the private field; the published value stays until the
                    // next login event resets it.
                    value = null;
                }
            });
            // Null data leaves the published value untouched; otherwise service_flag "1" publishes
            // true and any other string publishes false.
            provider.observeForever(data -> {
                if (data == null) value = null;
                else setValue(data.getService_flag().equals("1"));
            });
        }

        @Override
        protected void onActive() {
            super.onActive();
            provider.request();
        }
    };

    /***
     * 是否有实操权限
     * 仅限"我"观察使用
     */
    public static void isServiceProvider(LifecycleOwner ownerMine, Observer<Boolean> observer) {
        // Without a stored user id the answer is false, given synchronously, with no request.
        if (!hasLogin()) {
            observer.onChanged(false);
            return;
        }

        // One-shot observer that removes itself after the first value. LiveData hands a new
        // observer any value it already holds, so that first value may be from an earlier fetch of
        // the same user; a login clears it, and the null is skipped until the new fetch answers.
        isServiceProvider.observe(ownerMine, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                if (b == null) return;
                observer.onChanged(b);
                isServiceProvider.removeObserver(this);
            }
        });
    }

    public static void initApplication(Application application) {
        // Stores version code 33 on every call, overwriting any earlier value.
        preferences = application.getSharedPreferences(FILE_SharedPreferences, Context.MODE_PRIVATE);
        preferences.edit()
                .putInt(KEY_VERSION_CODE, 33)
                .apply();
    }

    /**
     * 基于硬件获取到APP具体某一台设备的唯一值
     */
    synchronized public static String getDeviceId(Context context) {
        // Returns the stored id if present; otherwise it uses ANDROID_ID, or a random UUID when
        // that is empty, and persists whichever it chose. Synchronization keeps two first callers
        // from each picking a different UUID. Because logout clears the file, a UUID-based id
        // changes after logout.
        String device_id = preferences.getString(KEY_DEVICE_ID, null);
        if (device_id == null) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (StringUtils.isEmpty(id)) {
                String mDeviceId = UUID.randomUUID().toString();
                preferences.edit()
                        .putString(KEY_DEVICE_ID, mDeviceId)
                        .apply();
                return mDeviceId;
            } else {
                preferences.edit()
                        .putString(KEY_DEVICE_ID, id)
                        .apply();
                return id;
            }
        } else {
            return device_id;
        }
    }


    /***
     * 保存用户信息
     */
    public static void set(String user_id, int timAppId, String timUserId, String timUserSig) {
        // Writes the user id and all three IM values together; it posts no login event itself.
        preferences.edit()
                .putString(KEY_USER_ID, user_id)
                .putInt(KEY_TIM_APPID, timAppId)
                .putString(KEY_TIM_USERID, timUserId)
                .putString(KEY_TIM_USERSIG, timUserSig)
                .apply();
    }


    /**
     * Called only from isCompleted when profile data arrives.
     */
    private static void setServiceId(String serviceId) {
        preferences.edit()
                .putString(KEY_SERVICE_ID, serviceId)
                .apply();
    }

    /***
     * 获取当前登录用户的服务id
     */
    public static String getServiceIdId() {
        // Empty string until isCompleted has received profile data, and again after logout.
        return preferences.getString(KEY_SERVICE_ID, "");
    }

    /***
     * 获取IM的AppID
     */
    public static int getTimAppId() {
        // -1 when no IM app id has been saved.
        return preferences.getInt(KEY_TIM_APPID, -1);
    }

    /***
     * 获取IM的UserID
     */
    public static String getTimUserId() {
        return preferences.getString(KEY_TIM_USERID, "");
    }

    /***
     * 获取IM的UserSig
     */
    public static String getTimUserSig() {
        return preferences.getString(KEY_TIM_USERSIG, "");
    }

    /***
     * 获取当前登录用户的uid
     */
    public static String getUserId() {
        return preferences.getString(KEY_USER_ID, "");
    }

    /***
     * 是否已经存在登录用户
     */
    public static boolean hasLogin() {
        // The user counts as logged in exactly when the stored user id is non-empty; "" from
        // getUserId means logged out.
        return !StringUtils.isEmpty(getUserId());
    }

    /***
     * 退出用户状态，同时发送退出事件
     */
    public static boolean logout() {
        // IM logout happens first and the file is cleared before the event is posted, so logout
        // subscribers already see hasLogin() as false. The result is always true.
        IMHelper.logout();
        preferences.edit()
                .clear()
                .apply();
        EventBus.post(new OnLogoutEvent(true));
        return true;
    }

    /***
     * 当前用户是否完善了个人信息
     */
    public static void isCompleted(LifecycleOwner owner, Acceptor<Boolean> acceptor) {
        // A fresh NetData per call, observed with the caller's lifecycle. Receiving data stores
        // the service id as a side effect, and the profile counts as complete when the name is
        // non-empty. Unlike hasCheckPermission, no error observers are attached.
        NetData<PersonalData> person = new NetData<PersonalData>() {
            @Override
            protected Call<ResponseBase<PersonalData>> onRequestCreate() {
                return API.create(User.class).getPersonalData(UserHelper.getUserId());
            }
        };

        person.request();
        person.observe(owner, personalData -> {
            setServiceId(personalData.getService_id());
            acceptor.accept(!StringUtils.isEmpty(personalData.getName()));
        });
    }

    public static void isCompleted(Context context, Acceptor<Boolean> acceptor) {
        // If the context does not resolve to an activity that is a LifecycleOwner, nothing runs
        // and the acceptor is never called.
        Activity activity = ContextUtil.convert2Activity(context);
        if (activity instanceof LifecycleOwner) {
            isCompleted(((LifecycleOwner) activity), acceptor);
        }
    }

    /***
     * 当前用户是否有打卡权限
     */
    public static void hasCheckPermission(LifecycleOwner owner, Acceptor<Boolean> acceptor) {
        // Answers true only when check_flag is exactly "1". A data error or a network error
        // answers false, so every registered outcome reaches the acceptor.
        NetData<PersonalData> person = new NetData<PersonalData>() {
            @Override
            protected Call<ResponseBase<PersonalData>> onRequestCreate() {
                return API.create(User.class).getPersonalData(UserHelper.getUserId());
            }
        };

        person.request();

        person.observe(owner, data -> {
            acceptor.accept("1".equals(data.getCheck_flag()));
        });
        person.observeErrorFromData(owner, ((code, msg) -> {
            acceptor.accept(false);
        }));
        person.observeErrorFromNet(owner, t -> {
            acceptor.accept(false);
        });
    }

    public static void hasCheckPermission(Context context, Acceptor<Boolean> acceptor) {
        Activity activity = ContextUtil.convert2Activity(context);
        if (activity instanceof LifecycleOwner) {
            hasCheckPermission(((LifecycleOwner) activity), acceptor);
        }
    }

    public static void hasPayed(Context context, String id, String type, Acceptor<Boolean> resultAcceptor) {
        // Asks the server whether the current user has paid for the item id and type. Response
        // code 0 means paid; a null success body counts as unpaid.
        API.create(Common.class).hasPayed(id, getUserId(), type).enqueue(new ResponseCallback<ResponseSimple>(context) {
            @Override
            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                if (response.body() == null) {
                    resultAcceptor.accept(false);
                } else {
                    resultAcceptor.accept(response.body().getCode() == 0);
                }
            }

            @Override
            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String errorInfo) {
                // Code 100 in an error response is treated as "not paid"; any other error shows
                // errorInfo as a toast and leaves the acceptor uncalled.
                if (response != null && response.body().getCode() == 100) {
                    resultAcceptor.accept(false);
                } else {
                    CustomToast.showShort(errorInfo);
                }
            }
        });
    }
}

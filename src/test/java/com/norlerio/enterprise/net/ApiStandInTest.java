package com.norlerio.enterprise.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Callback;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiServer;

/** The app's API against the stand-in server on loopback: the session set-up, paging, and a refused request. */
@RunWith(RobolectricTestRunner.class)
public class ApiStandInTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        UserHelper.initApplication(app);
        ApiServer.start();
        ApiServer.enrol(UserHelper.getDeviceId(app));
    }

    /** Runs a call and the main looper until its callback comes: the body, or the Throwable of onFailure. */
    private static <T> Object await(Call<T> call) {
        AtomicReference<Object> out = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                out.set(response.body());
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                out.set(t);
            }
        });
        for (int i = 0; i < 400 && out.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return out.get();
    }

    @Test
    public void listBeforeSplashRunsInitFirstThenPages() {
        // The server answers list acts only under the session key that the splash act hands out.
        Object first = await(API.create(Init.class).pageList("121", "0", 1, 2));
        assertTrue(String.valueOf(first), first instanceof ResponsePaging);
        ResponsePaging<ContextDataInfo> page1 = (ResponsePaging<ContextDataInfo>) first;
        assertEquals(2, page1.getData().getInfo().size());
        assertEquals(3, page1.getData().getTopData().size());
        assertFalse(page1.getData().isNoMoreData());

        ResponsePaging<ContextDataInfo> page2 = (ResponsePaging<ContextDataInfo>) await(API.create(Init.class).pageList("121", "0", 2, 2));
        assertEquals(page1.getData().getTotalCount() - 2, page2.getData().getInfo().size());
        assertTrue(page2.getData().isNoMoreData());
    }

    @Test
    public void refusedLoginReachesTheErrorPath() {
        await(API.create(User.class).getVerificationCode("13900000001"));
        Object answer = await(API.create(User.class).login("13900000001", 2, null, "not-the-code", null));
        assertTrue(String.valueOf(answer), answer instanceof Throwable);
        assertEquals("验证码错误", ((Throwable) answer).getMessage());
    }
}

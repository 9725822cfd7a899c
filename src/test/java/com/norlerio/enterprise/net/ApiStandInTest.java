/*
 * Runs the app's API interfaces against the local test server that TestHost.start resets before
 * each test: a list page as the first call, the next page, a log-in with a wrong code, and a
 * failure when nothing listens. Each call goes through TestHost.await, which enqueues it and runs
 * the main looper until the callback hands over either the body or the Throwable.
 */
package com.norlerio.enterprise.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Callback;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.VerificationCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's API against the stand-in server on loopback: the session set-up, paging, and a refused request. */
@RunWith(RobolectricTestRunner.class)
public class ApiStandInTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    @Test
    public void listBeforeSplashRunsInitFirstThenPages() {
        // The server answers list acts only under the session key that the splash act hands out.
        Object first = TestHost.await(API.create(Init.class).pageList("121", "0", 1, 2));
        // The message shows what came back, so a Throwable from onFailure is visible when the
        // check fails.
        assertTrue(String.valueOf(first), first instanceof ResponsePaging);
        ResponsePaging<ContextDataInfo> page1 = (ResponsePaging<ContextDataInfo>) first;
        assertEquals(2, page1.getData().getInfo().size());
        assertEquals(3, page1.getData().getTopData().size());
        assertFalse(page1.getData().isNoMoreData());

        ResponsePaging<ContextDataInfo> page2 = (ResponsePaging<ContextDataInfo>) TestHost.await(API.create(Init.class).pageList("121", "0", 2, 2));
        // Page 2 holds what is left after the two rows of page 1; a total of 4, for example,
        // leaves 4 − 2 = 2 rows and no more data.
        assertEquals(page1.getData().getTotalCount() - 2, page2.getData().getInfo().size());
        assertTrue(page2.getData().isNoMoreData());
    }

    @Test
    public void refusedLoginReachesTheErrorPath() {
        // Asking for a code first makes the server hold one for this mobile, so the log-in with
        // another code is refused and reaches onFailure with the server's message.
        TestHost.await(API.create(User.class).getVerificationCode("13900000001"));
        Object answer = TestHost.await(API.create(User.class).login("13900000001", 2, null, "not-the-code", null));
        assertTrue(String.valueOf(answer), answer instanceof Throwable);
        assertEquals("验证码错误", ((Throwable) answer).getMessage());
    }

    @Test
    public void unreachableServerFailsOnTheMainThread() {
        TestHost.await(API.create(User.class).getVerificationCode("13900000001"));
        // The old host is put back in finally, so later calls in the same run reach the server
        // again.
        String host = System.getProperty("api.host");
        System.setProperty("api.host", "http://127.0.0.1:1");   // nothing listens there
        try {
            // Stays null until onFailure runs; a one-element array lets the anonymous callback and
            // the lambda below share the value.
            Boolean[] onMain = new Boolean[1];
            API.create(User.class).getVerificationCode("13900000001").enqueue(new Callback<ResponseBase<VerificationCode>>() {
                @Override
                public void onResponse(Call<ResponseBase<VerificationCode>> call, Response<ResponseBase<VerificationCode>> response) {
                }

                @Override
                public void onFailure(Call<ResponseBase<VerificationCode>> call, Throwable t) {
                    onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                }
            });
            // If no failure comes within runUntil's limit, the value stays null and the assertion
            // below fails.
            TestHost.runUntil(() -> onMain[0] != null);
            assertEquals(Boolean.TRUE, onMain[0]);
        } finally {
            System.setProperty("api.host", host);
        }
    }
}

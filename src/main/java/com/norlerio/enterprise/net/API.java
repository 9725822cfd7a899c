/*
 * Builds typed API clients that share one OkHttpClient, a request sequence and a per-device
 * Session, and runs plain text fetches and multipart uploads outside those clients. When
 * RequestCall reports a call that needs the session key, the Session holds it, runs the splash
 * init once, and then re-enqueues or fails every held call.
 */
package com.norlerio.enterprise.net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.norlerio.android.framework.Acceptor;
import com.norlerio.enterprise.App;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Callback;
import com.norlerio.enterprise.net.core.Code;
import com.norlerio.enterprise.net.core.RequestCall;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseString;
import com.norlerio.enterprise.net.obj.SplashResponse;
import com.norlerio.enterprise.utils.LocationHelper;
import com.norlerio.enterprise.utils.ThreeDESUtil;
import com.norlerio.enterprise.utils.UserHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Entry to the API server: the net/api interfaces, the texts that the server's data points at,
 * and file uploads. Results reach their callbacks on the main thread.
 */
public final class API {

    /**
     * The answer of the last splash (init) call, set by SplashActivity.
     */
    public static SplashResponse splashResponse;

    private static final OkHttpClient okHttpClient = new OkHttpClient();
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Seeded with the current time in milliseconds and incremented on each create, so each client
     * gets a new sequence string, e.g. seed 1000 gives 1001 and then 1002.
     */
    private static final AtomicLong sq = new AtomicLong(System.currentTimeMillis());
    /**
     * Read and replaced only inside the synchronized session method.
     */
    private static Session session;

    private API() {
    }

    public static <T extends API.BASE> T create(Class<T> api) {
        // Resolving the session first makes each new client use the keys and interceptor of the
        // current device id's session.
        Session s = session();
        return RequestCall.create(api, okHttpClient, String.valueOf(sq.incrementAndGet()), s.did, s.headSecret, s.secret, s);
    }

    /**
     * The keys start as the device id; the init act's answer replaces them with the session key.
     * A new device id (after logout) starts a new session.
     */
    private static synchronized Session session() {
        String did = UserHelper.getDeviceId(App.getApplication());
        // An equal id string keeps the existing session with its keys; a different id builds a
        // fresh Session whose keys come from that id.
        if (session == null || !session.did.equals(did)) {
            session = new Session(did);
        }
        return session;
    }

    /**
     * Holds every call that needs the session key, runs the init act once, then lets the held
     * calls go; if init fails, their callbacks get the failure.
     */
    private static final class Session implements RequestCall.OnEnqueueOnInitACTInterceptor {
        final String did;
        final ThreeDESUtil headSecret;
        final ThreeDESUtil secret;
        /**
         * Guarded by this Session's monitor, together with initRunning; release empties it.
         */
        private final List<Held> held = new ArrayList<>();
        /**
         * True from the first held call until release, so later calls only join the list instead
         * of starting a second init.
         */
        private boolean initRunning;

        Session(String did) {
            this.did = did;
            this.headSecret = new ThreeDESUtil(did);
            this.secret = new ThreeDESUtil(did);
        }

        @Override
        public void onInitACTEnqueue(RequestCall requestCall, Callback<Object> callback) {
            // Only the list update and flag check are locked; the init request is built and
            // enqueued outside the lock.
            synchronized (this) {
                held.add(new Held(requestCall, callback));
                if (initRunning) {
                    return;
                }
                initRunning = true;
            }
            // The init call is itself built through create, so it runs with the current session's
            // keys.
            create(Init.class).splash(LocationHelper.getLongitude(), LocationHelper.getLatitude(), "1", Build.BRAND + Build.MODEL, UserHelper.getUserId())
                    .enqueue(new Callback<ResponseBase<SplashResponse>>() {
                        @Override
                        public void onResponse(Call<ResponseBase<SplashResponse>> call, Response<ResponseBase<SplashResponse>> response) {
                            // A successful answer still counts as a failure while the crypt key
                            // equals the device id, meaning the init did not replace the key;
                            // otherwise null lets the held calls go.
                            release(did.equals(secret.getCryptKey()) ? new Throwable("init fail") : null);
                        }

                        @Override
                        public void onFailure(Call<ResponseBase<SplashResponse>> call, Throwable t) {
                            release(t);
                        }
                    });
        }

        private void release(Throwable error) {
            List<Held> calls;
            synchronized (this) {
                // Copying and clearing under the lock means calls that arrive during release start
                // a new init instead of joining a list being drained.
                calls = new ArrayList<>(held);
                held.clear();
                initRunning = false;
            }
            for (Held h : calls) {
                if (error == null) {
                    // On success each call is enqueued again with its own callback, in the order
                    // the calls were held.
                    h.call.enqueue(h.callback);
                } else {
                    // On failure every held callback gets the same error, posted to the main
                    // thread.
                    uiHandler.post(() -> h.callback.onFailure(h.call, error));
                }
            }
        }
    }

    /**
     * Pairs a held call with the callback it was enqueued with.
     */
    private static final class Held {
        final RequestCall call;
        final Callback<Object> callback;

        Held(RequestCall call, Callback<Object> callback) {
            this.call = call;
            this.callback = callback;
        }
    }

    /**
     * Fetches the text at url; a failure hands on null.
     */
    public static void getTXT(String url, Acceptor<String> acceptor) {
        Request request;
        try {
            // A url OkHttp cannot parse makes the builder throw; that becomes a null result on the
            // main thread instead of an exception to the caller.
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            uiHandler.post(() -> acceptor.accept(null));
            return;
        }
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                uiHandler.post(() -> acceptor.accept(null));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                String text;
                try {
                    // A non-2xx status gives null; otherwise the whole body is read into a string
                    // before finally closes the response.
                    text = response.isSuccessful() ? response.body().string() : null;
                } catch (IOException e) {
                    text = null;
                } finally {
                    response.close();
                }
                final String result = text;
                uiHandler.post(() -> acceptor.accept(result));
            }
        });
    }

    public static void uploadImage(File file, Acceptor<String> onUrl, Acceptor<Throwable> onErr) {
        upload(file, "image/*", onUrl, onErr);
    }

    public static void uploadVideo(File file, Acceptor<String> onUrl, Acceptor<Throwable> onErr) {
        upload(file, "video/*", onUrl, onErr);
    }

    /**
     * Posts the file as the multipart part "file"; the server answers {code, message, data} with
     * the stored file's url in data.
     */
    private static void upload(File file, String type, Acceptor<String> onUrl, Acceptor<Throwable> onErr) {
        // The host comes from the system property api.host, with the default given here when it is
        // unset.
        final String HOST = System.getProperty("api.host", "https://api.host.example");
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(type), file))
                .build();
        Request request = new Request.Builder().url(HOST + "/ocisc_app/upload").post(body).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                uiHandler.post(() -> onErr.accept(e));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                Throwable error;
                String url = null;
                try {
                    // Three cases become errors: a non-2xx status, an empty body that Gson maps to
                    // null, and a code other than Code.ERROR_SUCCESS, whose message becomes the
                    // error text.
                    if (!response.isSuccessful()) {
                        error = new Throwable("upload failed: HTTP " + response.code());
                    } else {
                        ResponseString answer = new Gson().fromJson(response.body().string(), ResponseString.class);
                        if (answer == null) {
                            error = new Throwable("upload failed: empty answer");
                        } else if (answer.getCode() != Code.ERROR_SUCCESS) {
                            error = new Throwable(answer.getMessage());
                        } else {
                            error = null;
                            url = answer.getData();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading or parsing, such as malformed JSON, becomes the
                    // error instead of escaping OkHttp's callback thread.
                    error = e;
                } finally {
                    response.close();
                }
                final Throwable err = error;
                final String result = url;
                // Exactly one of onUrl and onErr runs for each response, on the main thread.
                uiHandler.post(() -> {
                    if (err == null) {
                        onUrl.accept(result);
                    } else {
                        onErr.accept(err);
                    }
                });
            }
        });
    }

    /**
     * Extended by every interface of net/api.
     */
    public interface BASE {
    }
}

/*
 * Turns annotated API interface methods into encrypted form POST calls and decodes their encrypted
 * replies. create wraps an interface in a JDK proxy that builds one RequestCall per method call,
 * holding the @ACT value, the arguments and the Gson target type. enqueue either hands the call to
 * the init interceptor or, on a new thread, builds the request in createCall, sends it through
 * OkHttp, decrypts the body in data2json and parses it with Gson. The ThreeDESUtil objects passed
 * in hold the key; a successful init reply replaces it in tryToInitDID, which changes what
 * isNeedInit reports for later calls.
 */
package com.norlerio.enterprise.net.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.obj.SplashResponse;
import com.norlerio.enterprise.utils.Base64Util;
import com.norlerio.enterprise.utils.CrashUtil;
import com.norlerio.enterprise.utils.HEXUtil;
import com.norlerio.enterprise.utils.ThreeDESUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestCall extends Call<Object> {

    /**
     * The body is always the single form field "para=<hex text>".
     */
    private static final MediaType REQUEST_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    /**
     * When true the request JSON is encrypted before hex encoding and replies are hex-decoded and
     * decrypted; when false the request is plain JSON in hex and the reply text is parsed as it
     * arrives.
     */
    private static boolean IS_OPEN_3DES_SECRET = true;
    /**
     * The init act picks the splash endpoint and is the only act whose reply tryToInitDID uses to
     * replace the key.
     */
    private static final String INIT_ACT = "OCSCI000000";

    private final OkHttpClient okHttpClient;
    private final String uri;
    private final String act;
    private final String sq;
    private final String did;
    /**
     * Encrypts only the did header; it gets the same new key as secret in tryToInitDID.
     */
    private final ThreeDESUtil headSecret;
    /**
     * Encrypts the signature and body and decrypts replies; its key is read by isNeedInit and
     * replaced in tryToInitDID.
     */
    private final ThreeDESUtil secret;
    private final Method method;
    private final Object[] args;
    /**
     * The type argument X of the method's Call<X> return type, used as the Gson target.
     */
    private final Type type;


    private static final boolean isOutLogDetail = true;

    /**
     * Every callback is posted through this main-looper handler, so callers never see OkHttp or
     * worker threads.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    private OnEnqueueOnInitACTInterceptor onEnqueueOnInitACTInterceptor;
    /**
     * Each call on the returned proxy yields a fresh RequestCall; nothing is sent until enqueue.
     */
    public static <T extends API.BASE> T create(final Class<T> api, final okhttp3.OkHttpClient okHttpClient, final String sq, final String did, final ThreeDESUtil headSecret, final ThreeDESUtil secret, final OnEnqueueOnInitACTInterceptor onEnqueueOnInitACTInterceptor) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {//纯原生JDK动态代理
            @Override
            public Object invoke(Object object, Method method, Object[] args) throws Throwable {
                ACT act = method.getAnnotation(ACT.class);
                // The method must carry @ACT and return a parameterized type; otherwise
                // act.value() throws NullPointerException or this cast throws ClassCastException.
                Type callReturnType = ((ParameterizedType) (method.getGenericReturnType())).
                        getActualTypeArguments()[0];
                return new RequestCall(okHttpClient, act.value(), sq,did,headSecret,secret, method, args, callReturnType, onEnqueueOnInitACTInterceptor);
            }
        });
    }



    private RequestCall(final okhttp3.OkHttpClient okHttpClient,final String act,final String sq,final String did,final ThreeDESUtil headSecret,final ThreeDESUtil secret, final Method method, final Object[] args, final Type type, OnEnqueueOnInitACTInterceptor onEnqueueOnInitACTInterceptor) {
        this.onEnqueueOnInitACTInterceptor = onEnqueueOnInitACTInterceptor;
        this.okHttpClient = okHttpClient;
        this.act = act;
        this.sq = sq;
        this.did = did;
        this.headSecret = headSecret;
        this.secret = secret;
        this.method = method;
        this.args = args;
        this.type = type;

        // The API server; the setting "api.host" points it elsewhere (e.g. the stand-in server on this machine).
        final String HOST = System.getProperty("api.host", "https://api.host.example");
        // Only the init act goes to the splash path; every other act shares the generic app path
        // and is told apart by the act in the JSON.
        if (INIT_ACT.equals(act)) {
            uri = HOST + "/ocisc_app/app_splash?";
        } else {
            uri =HOST + "/ocisc_app/app?";
        }
    }

    /**
     * Filled by createCall, so request() returns null until a call has been built.
     */
    Request request;

    private okhttp3.Call createCall() {
        log(() -> "-----------------------------------------------------------------");
        log(() -> "secretCryptKey -> "+secret.getCryptKey());

        // The did header is did encrypted with headSecret, Base64 encoded, then hex encoded.
        String requestHeadBase64Did = Base64Util.encode(headSecret.encrypt(did.getBytes()));
        String requestHeadHEXDid = HEXUtil.str2HexStr(requestHeadBase64Did);
        String requestAppname = "exampleapp";
        log(() -> "requestHead -> did = " + did + " , appname = exampleapp");
        log(() -> "requestHeadBase64 -> did = "+Base64Util.encode(headSecret.encrypt(did.getBytes())));
        log(() -> "requestHeadHEX -> did = "+requestHeadHEXDid);
        log(() -> "requestHeadHEX -> appname = "+HEXUtil.str2HexStr("exampleapp"));



        log(() -> "requestURI -> "+uri);


        JSONObject requestJSONObject = new JSONObject();
        JSONObject requestDATAJSONOject = new JSONObject();

        // Indexed by parameter position, so annotationArray2[i] lines up with args[i].
        final Annotation[][] annotationArray2 = method.getParameterAnnotations();
        try {

            // args is null for methods without parameters, which leaves data as an empty object.
            for (int i = 0; args != null && i < args.length; i++) {
                Annotation[] annotationArray1 = annotationArray2[i];
                for (final Annotation annotation : annotationArray1) {

                    if (annotation instanceof KEY) {
                        KEY key = (KEY) annotation;

                        if (args[i] == null) {
                            // null arguments are left out of the data object
                        } else if (args[i] instanceof JSONObject || args[i] instanceof JSONArray) {
                            // Ready JSON values go in unchanged whatever the KEY type says.
                            requestDATAJSONOject.put(key.value(), args[i]);
                        } else if (key.type() == KeyType.JSONObject){
                            requestDATAJSONOject.put(key.value(), args[i]);
                        } else if (key.type() == KeyType.JSONOArray){
                            requestDATAJSONOject.put(key.value(), args[i]);
                        }
                        else if (key.type() == KeyType.JSONArrayString){
                            // The string form must be valid JSON, or the JSONException becomes an
                            // IllegalArgumentException below.
                            requestDATAJSONOject.put(key.value(), new JSONArray(args[i]+""));
                        } else if (key.type() == KeyType.JSONObjectString) {
                            requestDATAJSONOject.put(key.value(), new JSONObject(args[i]+""));
                        } else if (key.type() == KeyType.String) {
                            requestDATAJSONOject.put(key.value(), args[i]+"");
                        } else if (key.type() == KeyType.Object) {
                            // Gson serializes the argument and the text is parsed back so it nests
                            // as a JSON value, not a quoted string.
                            requestDATAJSONOject.put(key.value(), new JSONObject(new Gson().toJson(args[i])));
                        } else if (key.type() == KeyType.ObjectList) {
                            requestDATAJSONOject.put(key.value(), new JSONArray(new Gson().toJson(args[i])));
                        }

                        // Only the first KEY annotation of a parameter is used; parameters without
                        // KEY are not sent.
                        break;
                    }
                }
            }

            // For act "A1", sq "7", did "d9" the signed text is "act=A1&sq=7&did=d9".
            final String requestSignPre = String.format("act=%s&sq=%s&did=%s", act, sq, did);
            log(() -> "requestSignPre -> "+requestSignPre);

            final byte[] requestSignBytesPre = secret.encrypt(requestSignPre.getBytes());
            final byte[] requestSignBytesPreBase64 = Base64Util.encode(requestSignBytesPre).getBytes();
            log(() -> "requestSignBytesPreBase64 -> "+new String(requestSignBytesPreBase64));
            // The signature uses only the last 8 characters of the Base64 text: for a 24-character
            // text these are indices 16 to 23. The text must be at least 8 characters long.
            byte[] requestSignBytesPreBase64_last8bits = new byte[8];
            for (int i = 0; i < 8; i++) {
                requestSignBytesPreBase64_last8bits[i] = requestSignBytesPreBase64[requestSignBytesPreBase64.length - (8 - i)];
            }
            log(() -> "requestSignBytesPreBase64_last8bits -> "+new String(requestSignBytesPreBase64_last8bits));
            // Those 8 bytes are encrypted again, Base64 encoded and then hex encoded to form
            // "sign".
            final String requestSignBase64 = Base64Util.encode(secret.encrypt(requestSignBytesPreBase64_last8bits));
            log(() -> "requestSignBase64 -> "+requestSignBase64);
            final String requestSignBase64HEX = HEXUtil.str2HexStr(requestSignBase64);

            // The envelope repeats act, sq and did in clear beside the signature and the data
            // object.
            requestJSONObject.put("act", act).put("sq", sq).put("did", did).put("sign", requestSignBase64HEX).put("data", requestDATAJSONOject);

        } catch (JSONException e) {
            e.printStackTrace();
            // Rethrown unchecked so enqueue can catch it and report it through onFailure.
            throw new IllegalArgumentException(e);
        }
        final String requestJSON = requestJSONObject.toString();

        log(() -> "requestJSON -> "+requestJSON);

        CrashUtil.logI(String.format("API[%s]requestJSON", sq), requestJSON);

        // hex编码
        final String para16;
        // With encryption on, the body is hex(Base64(3DES(JSON))); data2json reverses the same
        // chain for replies.
        if (IS_OPEN_3DES_SECRET) {
            byte[] requestBytesBase64 = Base64Util.encode(secret.encrypt(requestJSON.getBytes())).getBytes();
            log(() -> "requestBase64-> "+new String(requestBytesBase64));
            para16 = HEXUtil.str2HexStr(requestBytesBase64);
        } else {
            para16 = HEXUtil.str2HexStr(requestJSON);
        }
        log(() -> "requestHEX -> "+para16);

        // The request is stored in the field as it is built so request() can return it.
        return okHttpClient.newCall(request = new Request.Builder()
                .addHeader("did", requestHeadHEXDid)
                .addHeader("appname", HEXUtil.str2HexStr(requestAppname))
                .url(uri)
                .post(RequestBody.create(REQUEST_MEDIA_TYPE, "para=" + para16))
                .build());
    }

    /**
     * Undoes the request encoding: hex to text, Base64 decode, decrypt with secret. Empty or null
     * input gives "", which Gson turns into null and enqueue reports as a parse failure.
     */
    private String data2json(final String data16) throws Exception {
        String responseSRC = data16;
        if(IS_OPEN_3DES_SECRET){

            log(() -> "responseHEX -> "+data16);

            String str = "";
            if (TextUtils.isEmpty(data16)) {

            } else {
                byte[] hexStr2StrBytes = HEXUtil.hexStr2Str(data16).getBytes();
                log(() -> "responseBase64 -> "+new String(hexStr2StrBytes));
                str = new String(secret.decrypt(Base64Util.decode(new String(hexStr2StrBytes))));

            }
            responseSRC = str;
        }

        final String json = responseSRC;

        log(() -> "responseJSON -> "+json);

        CrashUtil.logI(String.format("API[%s]responseJSON", sq), responseSRC);

        return responseSRC;
    }

    /**
     * True while secret still uses did as its key, meaning no init reply has replaced it, except
     * for the init call itself so that it is never held back.
     */
    protected boolean isNeedInit() {

        return did.equals(secret.getCryptKey()) && !INIT_ACT.equals(act);
    }

    @Override
    public void enqueue(final Callback<Object> callback) {
        // Calls that need init are handed over unsent, with their callback, to the interceptor.
        if (onEnqueueOnInitACTInterceptor != null && isNeedInit()){
            onEnqueueOnInitACTInterceptor.onInitACTEnqueue(this, callback);
        } else {
            // Request building, including encryption, runs on a new thread for each call; OkHttp
            // then sends it asynchronously.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    final okhttp3.Call httpCall;
                    try {
                        httpCall = createCall();
                    } catch (IllegalArgumentException e) {
                        if (callback != null)
                            uiHandler.post(() -> callback.onFailure(getThis(), e));
                        return;
                    }
                    httpCall.enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            if (callback != null)
                                uiHandler.post(() -> callback.onFailure(getThis(), e));
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                            // Unsuccessful responses and responses nobody listens to are closed
                            // here; a successful body is consumed by string() below.
                            if (callback == null || !response.isSuccessful()) {
                                response.close();
                            }
                            if (callback != null) {

                                if (response.isSuccessful()) {

                                    String src = response.body().string();

                                    try {

                                        // data2json errors and Gson errors both end in the outer
                                        // catch as "response parser fail!".
                                        Object resultClass = new Gson().fromJson(data2json(src), type);
                                        try {
                                            if (resultClass instanceof ResponseBase) {
                                                ResponseBase responseBase = (ResponseBase) resultClass;
                                                // Codes 0 and 100 count as success here; any other
                                                // code fails with the server message as CustomError.
                                                if (responseBase.getCode() != 0 && responseBase.getCode() != 100) {
                                                    uiHandler.post(() -> callback.onFailure(getThis(), new CustomError(responseBase.getMessage())));
                                                } else {

                                                    // The key is replaced before the success callback
                                                    // runs, so calls made from that callback already use
                                                    // the new key.
                                                    tryToInitDID(resultClass);


                                                    Response success = Response.success(resultClass);

                                                    uiHandler.post(() -> callback.onResponse(getThis(), success));
                                                }
                                            } else {
                                                // A result that is not a ResponseBase cannot be
                                                // checked for a code, so it is reported as a parse
                                                // failure.
                                                uiHandler.post(() -> callback.onFailure(getThis(), new Throwable("response parser fail!")));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            uiHandler.post(() -> callback.onFailure(getThis(), new Throwable("response parser fail!")));
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        uiHandler.post(() -> callback.onFailure(getThis(), new Throwable("response parser fail!")));
                                    }


                                } else {

                                    uiHandler.post(() -> callback.onFailure(getThis(), new Throwable("request is not successful!")));

                                }
                            }
                        }
                    });

                }
            }.start();
        }

    }

    /**
     * Runs only for the init act when the code is Code.ERROR_SUCCESS and data is present. The
     * reply's mac value is Base64 decoded and decrypted with the current key, and the result
     * becomes the new key of both ciphers. After this isNeedInit is false unless the new key
     * equals did.
     */
    protected void tryToInitDID(Object resultClass) {
        if (INIT_ACT.equals(act)) {
            ResponseBase responseBase = (ResponseBase) resultClass;
            if (responseBase.getCode() == Code.ERROR_SUCCESS) {
                if (responseBase.getData() != null){
                    // The data object must be a SplashResponse, which the init method's declared
                    // return type has to give Gson.
                    SplashResponse splashResponse = (SplashResponse) responseBase.getData();
                    secret.setCryptKey(new String(secret.decrypt(Base64Util.decode(splashResponse.getMac()))));
                    headSecret.setCryptKey(secret.getCryptKey());
                }
            }
        }
    }

    /**
     * Returns the outer RequestCall from inside the anonymous Thread and Callback, where this
     * would mean those objects.
     */
    private Call<Object> getThis(){
        return this;
    }

    @Override
    public Request request() {

        return request;
    }

    /**
     * Receives calls for which isNeedInit is true, with their callback, in place of sending them.
     */
    public interface OnEnqueueOnInitACTInterceptor{
        void onInitACTEnqueue(RequestCall requestCall, Callback<Object> callback);
    }

    /**
     * Carries the server message for replies whose code is not accepted.
     */
    public class CustomError extends Throwable {
        public CustomError(String message) {
            super(message);
        }
    }

    private void log(OUT out) {
    }
}

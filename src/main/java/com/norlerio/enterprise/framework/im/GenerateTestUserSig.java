package com.norlerio.enterprise.framework.im;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds an IM user signature on the device from the app's secret key: an HMAC-SHA256 over the app
 * id, the user id and the validity window, packed with those fields as Base64 of JSON.
 */
public class GenerateTestUserSig {
    /** Seconds a signature stays valid: 7 days. */
    private static final long EXPIRE_SECONDS = 7 * 24 * 3600;

    public static String genTestUserSig(int sdkAppId, String userId, String key) {
        long time = System.currentTimeMillis() / 1000;
        String content = "identifier:" + userId + "\n"
                + "sdkappid:" + sdkAppId + "\n"
                + "time:" + time + "\n"
                + "expire:" + EXPIRE_SECONDS + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            JSONObject json = new JSONObject()
                    .put("identifier", userId)
                    .put("sdkappid", sdkAppId)
                    .put("time", time)
                    .put("expire", EXPIRE_SECONDS)
                    .put("sig", sig);
            return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (JSONException | java.security.GeneralSecurityException e) {
            return "";
        }
    }
}

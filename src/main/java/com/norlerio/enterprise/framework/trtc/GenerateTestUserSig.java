package com.norlerio.enterprise.framework.trtc;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds a test UserSig on the device: an HMAC-SHA256 over the user, app id and validity, packed with them as
 * compressed JSON. For tests only; a release build gets its UserSig from the server (the key must not ship).
 */
public class GenerateTestUserSig {
    /** The TRTC SDKAppID; AudioAndVideoLiveRoomActivity enters rooms with 0. */
    public static final int SDKAPPID = 0;
    public static final String SECRETKEY = "YOUR_TRTC_SECRET_KEY";
    /** seconds a signature stays valid: 7 days */
    private static final long EXPIRETIME = 604800;

    public static String genTestUserSig(String userId) {
        return genTestUserSig(SDKAPPID, userId, SECRETKEY);
    }

    public static String genTestUserSig(int sdkAppId, String userId, String key) {
        long time = System.currentTimeMillis() / 1000;
        String content = "TLS.identifier:" + userId + "\n"
                + "TLS.sdkappid:" + sdkAppId + "\n"
                + "TLS.time:" + time + "\n"
                + "TLS.expire:" + EXPIRETIME + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

            JSONObject json = new JSONObject();
            json.put("TLS.ver", "2.0");
            json.put("TLS.identifier", userId);
            json.put("TLS.sdkappid", sdkAppId);
            json.put("TLS.expire", EXPIRETIME);
            json.put("TLS.time", time);
            json.put("TLS.sig", sig);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (DeflaterOutputStream zip = new DeflaterOutputStream(out)) {
                zip.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
                    .replace('+', '*').replace('/', '-').replace('=', '_');
        } catch (JSONException | IOException | GeneralSecurityException e) {
            throw new IllegalStateException("UserSig: " + e.getMessage(), e);
        }
    }
}

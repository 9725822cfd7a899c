package com.norlerio.enterprise.utils;

/**
 * Base64 of the request and answer bodies and of the 3DES keys (no line breaks).
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}

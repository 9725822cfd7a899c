/*
 * Converts between strings or byte arrays and uppercase hexadecimal text, two hex digits per byte.
 */
package com.norlerio.enterprise.utils;

public class HEXUtil {
    /**
     * 十六进制字符串 --> 字符串
     *
     * @param hexStr 十六进制字符串 如:“E68891E5AE8CE688904C4F4C”
     * @return 如:”我完成LOL“
     */
    public static String hexStr2Str(String hexStr) {
        String str = "0123456789ABCDEF";
        char[] hexs = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int n;

        for (int i = 0; i < bytes.length; i++) {
            // Each digit's position in the table is its value, so "4C" gives 4*16+12 = 76; only
            // uppercase digits are found, and an odd trailing character is ignored because bytes
            // has length/2.
            n = str.indexOf(hexs[2 * i]) * 16;
            n += str.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        return new String(bytes);
    }

    /**
     * 字符串 --> 十六进制字符串
     *
     * @param str 字符串 如:”我完成LOL“
     * @return 十六进制字符串 如:“E68891E5AE8CE688904C4F4C”
     */
    public static String str2HexStr(String str) {
        // Encodes with the platform default charset, the same one hexStr2Str decodes with.
        return str2HexStr(str.getBytes());
    }

    /**
     * 字节数组 --> 十六进制字符串
     *
     * @param bytes 字节数组
     * @return 十六进制字符串
     */
    public static String str2HexStr(byte[] bytes) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = bytes;
        int bit;

        for (int i = 0; i < bs.length; i++) {
            // Masking before the shift avoids sign extension: byte 0xE6 yields high nibble 14
            // ('E') and low nibble 6.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }
}

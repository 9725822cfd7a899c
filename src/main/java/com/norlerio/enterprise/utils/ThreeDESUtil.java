/*
 * Triple-DES encryption and decryption in ECB mode with PKCS7 padding, using the Bouncy Castle
 * provider registered when the class loads. setCryptKey turns the key string into 24 bytes.
 * encrypt and decrypt then build a new SecretKey from those bytes on every call. Both print any
 * failure and return null instead of throwing, so callers must check for null.
 */
package com.norlerio.enterprise.utils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 3DES加解密
 */
public final class ThreeDESUtil {
    /**
     * 定义加密编码
     */
    private static final String ENCODE = "UTF-8";
    private static final String ALGORITHM = "DESede";
    /**
     * The PKCS7Padding name is supplied by the Bouncy Castle provider registered below.
     */
    public static final String CIPHER_ALGORITHM = "DESede/ECB/PKCS7Padding";

    /**
     * Holds the 24-byte key built from cryptKeySRC, which is the string returned by getCryptKey.
     */
    private byte[] cryptKey;
    private String cryptKeySRC;

    static {
        // Runs once when the class loads, before any Cipher lookup that needs the padding name.
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * Leaves the key unset, so setCryptKey must be called before encrypt or decrypt. Otherwise
     * both return null.
     */
    public ThreeDESUtil() {
    }

    public ThreeDESUtil(String cryptKey) {
        setCryptKey(cryptKey);
    }

    public String getCryptKey() {
        return this.cryptKeySRC;
    }

    public void setCryptKey(String cryptKey) {
        try {
            this.cryptKeySRC = cryptKey;
            this.cryptKey = build3DesKey(cryptKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public byte[] encrypt(byte[] src) {
        byte[] encryptedData = null;
        try {
            // With no key set, DESedeKeySpec throws. The general catch then leaves the result
            // null.
            SecretKey deskey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(this.cryptKey));
            Cipher c1 = Cipher.getInstance(CIPHER_ALGORITHM);
            c1.init(Cipher.ENCRYPT_MODE, deskey);
            // The output is padded up to a multiple of 8 bytes.
            encryptedData = c1.doFinal(src);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (java.lang.Exception e3) {
            e3.printStackTrace();
        }
        return encryptedData;
    }

    public byte[] decrypt(byte[] encrypt) {
        byte[] decryptedData = null;
        try {
            SecretKey deskey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(
                    new DESedeKeySpec(this.cryptKey));
            Cipher c1 = Cipher.getInstance(CIPHER_ALGORITHM);
            c1.init(Cipher.DECRYPT_MODE, deskey);
            // A wrong key or changed input usually fails the padding check and returns null.
            decryptedData = c1.doFinal(encrypt);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (java.lang.Exception e3) {
            e3.printStackTrace();
        }
        return decryptedData;
    }

    private static byte[] build3DesKey(String keyStr) throws UnsupportedEncodingException {
        // Short keys are padded with zero bytes and long ones are cut to 24 bytes. For example,
        // "abc" gives 3 key bytes plus 21 zeros. Bytes are counted after UTF-8 encoding, so
        // multi-byte characters use more than one byte each.
        byte[] key = new byte[24];
        byte[] temp = keyStr.getBytes(ENCODE);
        if (key.length > temp.length) {
            System.arraycopy(temp, 0, key, 0, temp.length);
        } else {
            System.arraycopy(temp, 0, key, 0, key.length);
        }
        return key;
    }


    // main方法
    public static void main(String[] args) {
        String key = "YOUR_3DES_KEY";
        ThreeDESUtil des3 = new ThreeDESUtil(key);
        String secret2 = "YOUR_SECRET";
        // 自定义加密字符串
        String encryStr = Base64Util.encode(des3.encrypt(secret2.getBytes()));
        System.out.println("【加密后】：" + encryStr);
        // 解密字符串

        String decryRstStr = new String(des3.decrypt(Base64Util.decode("MZQbVBzxqdsHMU8KNsagEoiy11CusitpCTFgSW3H6wlp4ccXvnLEnFE/yFCdZODm")));
        System.out.println("【解密前】：" + decryRstStr);
    }
}

/*
 * Turns a string into the hex digest its callers sign with, hashing the string's UTF-8 bytes.
 */
package com.ixvevik.ai.smarttranslate.wxapi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SignUtil {

    //微信支付签名：MD5（小写十六进制），调用方再转大写
    public static String sign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // "%02x" prints a negative byte as its unsigned value, so -1 becomes "ff" and the
                // 16 digest bytes always give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

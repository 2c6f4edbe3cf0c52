/*
 * Turns a password into a 64-character lowercase hex SHA-256 digest of its UTF-8 bytes. The same
 * password always gives the same string, so a stored value and an entered one can be compared
 * directly. A null password throws NullPointerException.
 */
package com.ixvevik.ai.smarttranslate.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码摘要：注册时保存、登录时比对都用它（SHA-256，小写十六进制）
 */
public class PasswordHasher {

    public static String hashPassword(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // For a byte, %02x prints its unsigned value, so -1 becomes ff and each byte
                // always gives two digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

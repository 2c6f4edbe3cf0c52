/*
 * Null-safe emptiness check; a string of spaces counts as not empty.
 */
package com.ixvevik.ai.smarttranslate.util.text;

public class StringUtils {

    //null 或 "" 视为空
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}

/*
 * Parses integers and falls back to zero instead of throwing.
 */
package com.pelrevex.comic.util;

import android.text.TextUtils;

public class NumberUtils {

    /**
     * 字符串转换成int，当转换失败或为null时，返回0
     * @param number
     * @return
     */
    public static int parseIntOrZero(String number) {
        int result = 0;
        if (!TextUtils.isEmpty(number)) {
            try {
                // For example "12" gives 12, while "12a", an empty string or null all give 0.
                result = Integer.parseInt(number);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

}

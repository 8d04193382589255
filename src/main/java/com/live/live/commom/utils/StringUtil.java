package com.live.live.commom.utils;

import android.text.TextUtils;

public class StringUtil {

    /**
     * Joins the non-empty parts with no separator: "广东省", "广州市", "天河区" give "广东省广州市天河区".
     */
    public static String contact(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) builder.append(part);
        }
        return builder.toString();
    }
}

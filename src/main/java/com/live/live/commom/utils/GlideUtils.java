/*
 * Three entry points each pick a placeholder drawable, for classes, general images or users, and
 * pass it to one shared load. That load uses the placeholder both while loading and when loading
 * fails.
 */
package com.live.live.commom.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.live.live.R;

/**
 * Loads images with a placeholder shown while loading and on failure.
 */
public class GlideUtils {

    public static void loadClassImageDefult(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.icon_default_class);
    }

    public static void loadImageDefult(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.icon_default_image);
    }

    public static void loadUuserImageDefult(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.icon_default_user);
    }

    private static void load(Context context, String url, ImageView imageView, int placeholder) {
        // dontAnimate shows the result without a fade, so the placeholder is replaced directly.
        Glide.with(context).load(url).placeholder(placeholder).dontAnimate().error(placeholder).into(imageView);
    }
}

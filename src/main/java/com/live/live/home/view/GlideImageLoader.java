/*
 * Each banner item must be a BannerEntity; its image url goes to GlideUtils with the target view,
 * and any other item type fails the cast.
 */
package com.live.live.home.view;

import android.content.Context;
import android.widget.ImageView;

import com.live.live.commom.entity.BannerEntity;
import com.live.live.commom.utils.GlideUtils;
import com.youth.banner.loader.ImageLoader;

/** Draws a banner's image with Glide. */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtils.loadImageDefult(context, ((BannerEntity) path).getImage(), imageView);
    }
}

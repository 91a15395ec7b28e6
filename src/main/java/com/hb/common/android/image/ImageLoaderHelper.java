/*
 * Wraps the global universal-image-loader instance: init sets it up once with the default
 * configuration for the given context, and displayImage loads a URL into an ImageView with one
 * placeholder resource. init must run before displayImage, because the library will not display
 * through a loader that has not been initialized.
 */
package com.hb.common.android.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片加载（universal-image-loader）
 */
public class ImageLoaderHelper {

    public static void init(Context context) {
        // The isInited check makes repeated calls harmless and keeps the first configuration in
        // place.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    /** 显示网络图片，加载中与失败时显示默认图 */
    public static void displayImage(String url, ImageView view, int defaultResId) {
        // Options are built on each call; the same resource covers loading, null or empty URLs and
        // failures, and decoded images stay in the memory cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}

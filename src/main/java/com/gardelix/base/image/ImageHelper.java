/*
 * Static wrappers over the library's image loader factory. URL loads build a Glide loader bound to
 * a ScaleTypeViewTarget for the view, while resource loads use the default loader.
 */
package com.gardelix.base.image;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import library.common.framework.image.ImageLoaderFactory;
import library.common.framework.image.glide.ScaleTypeViewTarget;

public class ImageHelper {



    public static void loadImage(Context context, String url, ImageView view) {
        ImageLoaderFactory.createGlideLoader(new ScaleTypeViewTarget(view)).loadUrl(context, view, url);
    }

    /**
     * resId is passed unchanged to loadResource, so its handling of null is up to that loader.
     */
    public static void loadImage(Context context, @Nullable Integer resId, ImageView view) {
        ImageLoaderFactory.createDefault().loadResource(context,view,resId);
    }
}

/*
 * Builds ImageLoader instances, by default the Glide implementation, either by reflection from a
 * class or directly with a fixed Glide target.
 */
package library.common.framework.image;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import library.common.framework.image.glide.GlideImageLoader;

/**
 * 获取图片加载器
 */
public class ImageLoaderFactory {


    public static ImageLoader createDefault() {
        return createInstance(GlideImageLoader.class);
    }

    /**
     * Reflection needs an accessible no-argument constructor. If instantiation fails, the stack
     * trace is printed and null is returned, so callers must check for null.
     */
    public static ImageLoader createInstance(Class<? extends ImageLoader> imageLoaderClass) {
        try {
            return imageLoaderClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ImageLoader createGlideLoader(DrawableImageViewTarget target) {
        return new GlideImageLoader(target);
    }

    /**
     * The target is set only when instantiation succeeds; on failure the method returns null.
     */
    public static GlideImageLoader createWithTarget(Class<? extends GlideImageLoader> imageLoaderClass, DrawableImageViewTarget target) {
        GlideImageLoader imageLoader = null;
        try {
            imageLoader = imageLoaderClass.newInstance();
            imageLoader.setTarget(target);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return imageLoader;
    }
}

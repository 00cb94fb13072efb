/*
 * Declares the image operations callers use without depending on the backing library. They load a
 * URL, file, drawable or resource into an ImageView, with optional placeholder, error, rounding or
 * cropping, and can also download a file.
 */
package library.common.framework.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import java.io.File;

/**
 * A image loader abstraction,
 * implements it to support different image loading library
 */
public interface ImageLoader {

    /**
     * Hook applied to a URL before it is loaded; GlideImageLoader returns it unchanged.
     */
    String transformUrl(String url);

    void loadUrl(Context context, ImageView imageView, String url);

    void loadUrlWithPlaceholder(Context context, ImageView imageView, String url, int radius);

    void loadUrlRounded(Context context, ImageView imageView, String url, int radius, @DrawableRes int placeholder,
                        @DrawableRes int error);

    /**
     * Takes only placeholder and error drawable ids; no dimensions are passed.
     */
    void loadUrlWithSize(Context context, ImageView imageView, String url, @DrawableRes int placeholder,
                                @DrawableRes int error);

    void loadUrlCircle(Context context, ImageView imageView, String url);


    void loadUrlCircleWithSize(Context context, ImageView imageView, String url, @DrawableRes int placeholder,
                                @DrawableRes int error);

    void loadDrawableRounded(Context context, ImageView imageView, Drawable drawable, int radius, @DrawableRes int placeholder, @DrawableRes int error);

    /**
     * Returns the downloaded file, or null when the download fails.
     */
    File downloadFile(Context context, String url);

    void loadFile(Context context, ImageView imageView, @Nullable File file);

    void loadDrawable(Context context, ImageView imageView, @Nullable Drawable drawable);

    void loadResource(Context context, ImageView imageView, @Nullable Integer resourceId);

}

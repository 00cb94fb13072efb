/*
 * Implements ImageLoader on Glide. Each call builds a Glide request from the model and optionally
 * attaches the shared listener. It then applies either the shared options or per-call options from
 * GlideOptions, and renders into the target chosen by buildTarget. The listener, options and
 * target fields are shared by all later calls on the same instance, so setting one changes every
 * later load.
 */
package library.common.framework.image.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.io.File;
import java.util.concurrent.ExecutionException;

import library.common.framework.image.ImageLoader;

public class GlideImageLoader implements ImageLoader {

    /**
     * Attached to every load except loadUrlWithSize and loadUrl, which do not add it.
     */
    RequestListener<Drawable> listener;

    /**
     * When non-null, fully replaces the per-call options, so the placeholder, error and radius
     * arguments are ignored. loadFile, loadDrawable and loadResource apply it only when it is set.
     */
    RequestOptions options;

    /**
     * When set, every load renders into this one target instead of into the ImageView argument.
     */
    private DrawableImageViewTarget target;

    public GlideImageLoader() {
    }

    public GlideImageLoader(DrawableImageViewTarget target) {
        this.target = target;
    }

    public void setTarget(DrawableImageViewTarget target) {
        this.target = target;
    }

    public void setListener(@Nullable RequestListener<Drawable> listener) {
        this.listener = listener;
    }

    public GlideImageLoader setOptions(RequestOptions options) {
        this.options = options;
        return this;
    }

    @Override
    public void loadUrlWithSize(Context context, ImageView imageView, String url, int placeholder, int error) {
        Glide.with(context).load(transformUrl(url)).apply(options != null ? options : GlideOptions.placeholderOptions(placeholder, error)).into(buildTarget(imageView));
    }

    @Override
    public void loadUrl(Context context, ImageView imageView, String url) {
        // Delegates with -1 as both the placeholder and the error resource id.
        loadUrlWithSize(context, imageView, url, -1, -1);

    }

    @Override
    public void loadUrlCircleWithSize(Context context, ImageView imageView, String url, int placeholder, int error) {
        // Shapes the image only with centerCrop, through GlideOptions.centerCropOptions.
        Glide.with(context).load(transformUrl(url)).listener(listener).apply(options != null ? options : GlideOptions.centerCropOptions(
                placeholder, error)).into(buildTarget(imageView));
    }

    @Override
    public void loadUrlCircle(Context context, ImageView imageView, String url) {
        loadUrlCircleWithSize(context, imageView, url, -1, -1);
    }

    @Override
    public void loadDrawableRounded(Context context, ImageView imageView, Drawable drawable, int radius, int placeholder, int error) {
        Glide.with(context).load(drawable).listener(listener).apply(options != null ? options : GlideOptions.roundedCornersOptions(
                radius, placeholder, error)).into(buildTarget(imageView));

    }

    @Override
    public void loadUrlRounded(Context context, ImageView imageView, String url,
                               int radius, int placeholder, int error) {

        Glide.with(context).load(transformUrl(url)).listener(listener).apply(options != null ? options : GlideOptions.roundedCornersOptions(
                radius, placeholder, error)).into(buildTarget(imageView));

    }

    @Override
    public void loadUrlWithPlaceholder(Context context, ImageView imageView, String url, int radius) {
        // Here radius is the corner radius, and placeholder and error are both -1.
        loadUrlRounded(context, imageView, url, radius, -1, -1);
    }

    @Override
    public File downloadFile(Context context, String url) {
        try {
            return Glide.with(context)
                    .download(url)
                    .submit().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Falls back to a fresh DrawableImageViewTarget on the given view when no target is set.
     */
    DrawableImageViewTarget buildTarget(ImageView imageView) {
        return target != null ? target : new DrawableImageViewTarget(imageView);
    }

    @Override
    public String transformUrl(String url) {
        return url;
    }


    @Override
    public void loadFile(Context context, ImageView imageView, @Nullable File file) {

        // The two branches differ only in whether options are applied; with no options, Glide's
        // defaults are used.
        if (options == null) {
            Glide.with(context)
                    .load(file)
                    .listener(listener)
                    .into(buildTarget(imageView));
        } else {
            Glide.with(context)
                    .load(file)
                    .listener(listener)
                    .apply(options)
                    .into(buildTarget(imageView));
        }
    }

    @Override
    public void loadDrawable(Context context, ImageView imageView, @Nullable Drawable data) {
        if (options == null) {
            Glide.with(context)
                    .load(data)
                    .listener(listener)
                    .into(buildTarget(imageView));
        } else {
            Glide.with(context)
                    .load(data)
                    .listener(listener)
                    .apply(options)
                    .into(buildTarget(imageView));
        }
    }


    @Override
    public void loadResource(Context context, ImageView imageView, @Nullable Integer resource) {
        if (options == null) {
            Glide.with(context)
                    .load(resource)
                    .listener(listener)
                    .into(buildTarget(imageView));
        } else {
            Glide.with(context)
                    .load(resource)
                    .listener(listener)
                    .apply(options)
                    .into(buildTarget(imageView));
        }
    }

}

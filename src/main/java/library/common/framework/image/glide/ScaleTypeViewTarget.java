/*
 * Shows placeholder and error drawables centred with CENTER_INSIDE, optionally over a background
 * resource. Once the real image arrives, it restores the view's own scale type and clears the
 * background. The original scale type is kept in a view tag, so it survives across loads on the
 * same view.
 */
package library.common.framework.image.glide;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import com.common.base.res.R;

public class ScaleTypeViewTarget extends DrawableImageViewTarget {
    ImageView.ScaleType scaleType;

    /**
     * -1 means no background resource is set for the placeholder and error states.
     */
    @DrawableRes
    int placeholderResId;

    public ScaleTypeViewTarget(ImageView imageView) {
        this(imageView, -1);
    }

    public ScaleTypeViewTarget(ImageView imageView, @DrawableRes int placeholderResId) {
        super(imageView);
        this.placeholderResId = placeholderResId;
        // Reading the tag first matters on reused views. A previous load may have left
        // CENTER_INSIDE as the current scale type, while the tag still holds the first scale type
        // seen.
        Object savedScaleType = imageView.getTag(R.id.com_scaleType);
        if (savedScaleType != null) {
            scaleType = (ImageView.ScaleType) savedScaleType;
        } else {
            scaleType = imageView.getScaleType();
            imageView.setTag(R.id.com_scaleType, scaleType);
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // The superclass shows a transparent drawable, then applyDrawable sets the real
        // placeholder with its own scale type.
        super.onLoadStarted(new ColorDrawable(Color.TRANSPARENT));
        applyDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(new ColorDrawable(Color.TRANSPARENT));
        applyDrawable(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        ImageView imageView = getView();
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setScaleType(scaleType);
        super.onResourceReady(resource, transition);
    }

    void applyDrawable(Drawable placeholder) {
        ImageView imageView = getView();
        if (placeholderResId != -1) {
            imageView.setBackgroundResource(placeholderResId);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageDrawable(placeholder);
    }
}

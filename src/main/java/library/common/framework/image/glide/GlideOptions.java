/*
 * Builds the RequestOptions that GlideImageLoader falls back to when no shared options are set.
 * There are three kinds: placeholder and error only, the same plus centerCrop, or rounded corners.
 */
package library.common.framework.image.glide;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideOptions {

    public static RequestOptions placeholderOptions(int placeholder, int error) {
        return new RequestOptions()
                .placeholder(placeholder)
                .error(error);
    }


    public static RequestOptions centerCropOptions(int placeholder, int error) {
        return new RequestOptions()
                .placeholder(placeholder)
                .error(error)
                .centerCrop();
    }

    /**
     * CenterCrop runs before rounding, so the corners are cut on the cropped bitmap. Margin 0 and
     * CornerType.ALL round all four corners with the given radius.
     */
    public static RequestOptions roundedCornersOptions(int radius, int placeholder, int error) {
        return RequestOptions.bitmapTransform(
                new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL)
                )
        )
                .placeholder(placeholder)
                .error(error);
    }
}

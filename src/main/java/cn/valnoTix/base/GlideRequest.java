/*
 * Narrows Glide's RequestBuilder to GlideRequest so that the app's option calls can be chained.
 * Each method applies one RequestOptions to this builder and casts the result back.
 */
package cn.valnoTix.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * A Glide request with the options that the app sets on it.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * The constructor is package-private, so only code in this package can create a request.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) apply(RequestOptions.placeholderOf(resourceId));
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Applies the given transformation to the loaded bitmap; InfoPresenter passes a
        // CircleTransformation here for avatars.
        return (GlideRequest<TranscodeType>) apply(RequestOptions.bitmapTransform(transformation));
    }
}

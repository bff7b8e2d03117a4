package cn.valnoTix.base;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options of the app's Glide requests.
 */
public final class GlideOptions extends RequestOptions {
}

package cn.valnoTix.base;

import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Entry to Glide that hands out the app's GlideRequests.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}

/*
 * Stand-in for the screen helper of the outside library cn.com.airshow, which is not served:
 * only the members that the app calls.
 */
package cn.com.airshow.utils;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipToPx(Context context, float dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }
}

package cn.valnoTix.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Blurred backdrops: the picture is scaled down and box-blurred, then shown in the view.
 */
public class FastBlurUtil {

    public static void setBackground(ImageView view, Bitmap source, int width, int height, int radius) {
        view.setImageBitmap(blur(Bitmap.createScaledBitmap(source, width, height, true), radius));
    }

    /**
     * A box blur of the given radius, run over the rows and then the columns.
     */
    static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, 1, w, radius);
        blurPass(temp, pixels, h, w, w, 1, radius);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel with its neighbours along one direction: lines of length count, one
     * after another lineStep apart, pixels within a line step apart.
     */
    private static void blurPass(int[] in, int[] out, int count, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < count; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(count - 1, i + radius); k++) {
                    int p = in[start + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}

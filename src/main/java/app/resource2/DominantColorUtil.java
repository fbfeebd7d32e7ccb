package app.resource2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

import app.util.BitmapUtils;

/** The colour that most of a picture shows, for tinting around it. */
public final class DominantColorUtil {

    private DominantColorUtil() {
    }

    public static int fromDrawable(Drawable drawable) {
        return fromBitmap(BitmapUtils.toBitmap(drawable));
    }

    /**
     * Groups the opaque pixels of a small copy by coarse colour and returns the average of the
     * biggest group; transparent or no picture gives 0.
     */
    public static int fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 24, 24, true);
        Map<Integer, long[]> groups = new HashMap<>();
        long[] best = null;
        for (int x = 0; x < small.getWidth(); x++) {
            for (int y = 0; y < small.getHeight(); y++) {
                int pixel = small.getPixel(x, y);
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                int key = (Color.red(pixel) >> 4) << 8 | (Color.green(pixel) >> 4) << 4 | Color.blue(pixel) >> 4;
                long[] sums = groups.get(key);
                if (sums == null) {
                    sums = new long[4];
                    groups.put(key, sums);
                }
                sums[0] += Color.red(pixel);
                sums[1] += Color.green(pixel);
                sums[2] += Color.blue(pixel);
                sums[3]++;
                if (best == null || sums[3] > best[3]) {
                    best = sums;
                }
            }
        }
        if (best == null) {
            return 0;
        }
        return Color.rgb((int) (best[0] / best[3]), (int) (best[1] / best[3]), (int) (best[2] / best[3]));
    }
}

/*
 * Glide decoder that takes any source and wraps it, as a Drawable, in a PlainDrawableResource.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public class DrawableDecoder implements ResourceDecoder {
    @Override
    @Nullable
    public Resource decode(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        // handles accepts every source, so a non-Drawable source fails here with a
        // ClassCastException. A null one yields null.
        Drawable drawable = (Drawable) source;
        if (drawable != null) {
            return new PlainDrawableResource(drawable);
        }
        return null;
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        // Returning true claims all sources, leaving type checking to the cast in decode.
        return true;
    }
}

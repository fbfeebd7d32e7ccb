/*
 * Resource for any Drawable, sized from its intrinsic dimensions and never pooled.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public final class PlainDrawableResource extends DrawableResource<Drawable> {
    public PlainDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize() {
        int intrinsicWidth = this.drawable.getIntrinsicWidth();
        // Four bytes per pixel with a floor of 1. For example, 10×20 gives 800, and a zero-size
        // drawable gives 1.
        return Math.max(1, this.drawable.getIntrinsicHeight() * intrinsicWidth * 4);
    }

    @Override
    @NonNull
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) this.drawable.getClass();
    }

    @Override
    public void recycle() {
    }
}

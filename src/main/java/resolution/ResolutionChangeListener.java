package resolution;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import playlist.ItemViewHolder;

/** Puts a frame loaded from a local video on its playlist row as the cover; no frame leaves it. */
public class ResolutionChangeListener implements Function1<Bitmap, Unit> {

    public final ItemViewHolder viewHolder;

    public ResolutionChangeListener(ItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public Unit invoke(Bitmap bitmap) {
        if (bitmap != null) {
            // The loader calls back on its own thread; the view is set on the main thread.
            viewHolder.coverView.post(() -> viewHolder.coverView.setImageBitmap(bitmap));
        }
        return Unit.INSTANCE;
    }
}

package cover;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import playlist.ItemViewHolder;

/**
 * Puts a frame taken from a video's play URL on its playlist row as the cover. The frame comes on
 * the loader's thread, so the row is set on the main thread; no frame leaves the row as it is.
 */
public class CoverLoadListener implements Function1<Bitmap, Unit> {

    private final ItemViewHolder viewHolder;

    public CoverLoadListener(ItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public Unit invoke(Bitmap bitmap) {
        if (bitmap != null) {
            viewHolder.coverView.post(() -> viewHolder.coverView.setImageBitmap(bitmap));
        }
        return Unit.INSTANCE;
    }
}

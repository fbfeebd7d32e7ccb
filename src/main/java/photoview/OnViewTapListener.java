package photoview;

import android.view.View;

/** Hears a single tap on a zoomable photo view, at the tap's point in the view. */
public interface OnViewTapListener {
    default void onViewTap(View view, float x, float y) {
    }
}

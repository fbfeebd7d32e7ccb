/*
 * Consumes every touch on the view it is attached to by returning true, so no touch reaches the
 * view's own handling. The fragment argument is ignored.
 */
package app.collection;

import android.view.MotionEvent;
import android.view.View;

import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

public class TouchBlockListener implements View.OnTouchListener {
    public TouchBlockListener(CollectionAndHistoryFragment collectionAndHistoryFragment) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

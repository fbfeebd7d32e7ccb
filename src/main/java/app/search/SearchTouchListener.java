/*
 * Consumes every touch event on the view it is attached to by returning true, without acting on
 * it; the activity passed in is not kept.
 */
package app.search;

import android.view.MotionEvent;
import android.view.View;

import com.solvetia.mobile.search.SearchOperateActivity;

public class SearchTouchListener implements View.OnTouchListener {

    public SearchTouchListener(SearchOperateActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

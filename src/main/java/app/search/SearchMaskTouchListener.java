package app.search;

import android.view.MotionEvent;
import android.view.View;

import com.solvetia.mobile.search.SearchOperateActivity;

/**
 * A touch on the mask over the search page closes the keyboard.
 */
public class SearchMaskTouchListener implements View.OnTouchListener {
    public final SearchOperateActivity activity;

    public SearchMaskTouchListener(SearchOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.mTitleBar != null) {
            activity.mTitleBar.hideKeyboard();
        }
        return false;
    }
}

package app.search;

import android.view.MotionEvent;
import android.view.View;

import com.solvetia.mobile.search.SearchOperateActivity;
import com.solvetia.mobile.search.SearchOperateFragment;
import com.solvetia.mobile.search.widget.SearchTitleBar;

/**
 * A touch on the mask over the search page (or on the suggestion page below the title bar) closes
 * the keyboard. The touch itself goes on to the view.
 */
public class SearchMaskTouchListener implements View.OnTouchListener {
    public final SearchOperateActivity activity;
    public final SearchOperateFragment fragment;

    public SearchMaskTouchListener(SearchOperateActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public SearchMaskTouchListener(SearchOperateFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SearchTitleBar titleBar = activity != null ? activity.mTitleBar : fragment.getTitleBar();
        if (event.getAction() == MotionEvent.ACTION_DOWN && titleBar != null) {
            titleBar.hideKeyboard();
        }
        return false;
    }
}

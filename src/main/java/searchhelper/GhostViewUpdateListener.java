package searchhelper;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.solvetia.mobile.search.SearchOperateFragment;

/**
 * Each frame of the private-mode tip animation sets the tip's height to the animated value.
 */
public class GhostViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SearchOperateFragment fragment;

    public GhostViewUpdateListener(SearchOperateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View ghostView = fragment.getGhostView();
        if (ghostView == null) {
            return;
        }
        ViewGroup.LayoutParams params = ghostView.getLayoutParams();
        if (params != null) {
            params.height = (Integer) animation.getAnimatedValue();
            ghostView.setLayoutParams(params);
        }
    }
}

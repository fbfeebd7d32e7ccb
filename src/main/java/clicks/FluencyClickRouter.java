package clicks;

import android.view.View;

import com.wellenix.browser.video.ui.component.FluencyPlayView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A fluency overlay button's throttled click: route 1 (the smooth-play button) reports a fluency
 * click, route 0 (the play area) a play click, to the player view behind the overlay.
 */
public final class FluencyClickRouter implements Function1<View, Unit> {
    private final FluencyPlayView playView;
    private final int route;

    public FluencyClickRouter(FluencyPlayView playView, int route) {
        this.playView = playView;
        this.route = route;
    }

    @Override
    public Unit invoke(View view) {
        return route == 1 ? FluencyPlayView.notifyFluencyClick(playView, view)
                : FluencyPlayView.notifyPlayClick(playView, view);
    }
}

package clicks;

import android.view.View;

import com.wellenix.browser.video.ui.component.FluencyPlayView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The fluency overlay's play area's throttled click: reports a play click to the player view. */
public final class PlayClickRouter implements Function1<View, Unit> {
    private final FluencyPlayView playView;

    public PlayClickRouter(FluencyPlayView playView, int route) {
        this.playView = playView;
    }

    @Override
    public Unit invoke(View view) {
        return FluencyPlayView.notifyPlayClick(playView, view);
    }
}

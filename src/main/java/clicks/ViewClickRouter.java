package clicks;

import android.view.View;

import com.wellenix.browser.video.ui.component.FluencyPlayView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The fluency overlay's smooth-play button's throttled click: reports a fluency click. */
public final class ViewClickRouter implements Function1<View, Unit> {
    private final FluencyPlayView playView;

    public ViewClickRouter(FluencyPlayView playView, int route) {
        this.playView = playView;
    }

    @Override
    public Unit invoke(View view) {
        return FluencyPlayView.notifyFluencyClick(playView, view);
    }
}

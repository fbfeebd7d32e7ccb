package app.popup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The home grid's undo bar: its button undoes, closing it otherwise keeps the removal, once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UndoPopupTest {

    private static UndoPopup show(Activity activity, List<Boolean> results) {
        UndoPopup popup = new UndoPopup(activity);
        popup.setUndoListener(undo -> {
            results.add(undo);
            return Unit.INSTANCE;
        });
        View anchor = activity.getWindow().getDecorView();
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, -1);
        return popup;
    }

    @Test
    public void theButtonUndoesAndATimeoutKeepsTheRemoval() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> results = new ArrayList<>();

        UndoPopup tapped = show(activity, results);
        tapped.getBinding().actionButton.performClick();
        tapped.dismiss();
        assertEquals(List.of(true), results);

        results.clear();
        show(activity, results);
        ShadowLooper.idleMainLooper(3001, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of(false), results);
    }
}

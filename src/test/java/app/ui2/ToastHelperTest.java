package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.solvetia.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.context.AppContext;

/** A toast shows its text once, and the same text again within 2.5 s is dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastHelperTest {

    @Test
    public void showsTheTextAndDropsAQuickRepeat() {
        AppContext.context = RuntimeEnvironment.getApplication();
        ToastHelper.showLongToast("Saved");
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = ShadowToast.getLatestToast().getView().findViewById(R.id.title);
        assertEquals("Saved", title.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());

        ToastHelper.showLongToast("Saved");
        assertEquals(1, ShadowToast.shownToastCount());
    }
}

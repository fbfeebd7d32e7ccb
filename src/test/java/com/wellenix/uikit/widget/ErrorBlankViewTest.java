package com.wellenix.uikit.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The empty page's button calls its listener; without a listener there is no button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorBlankViewTest {

    @Test
    public void actionButtonCallsBack() {
        ErrorBlankView view = new ErrorBlankView(RuntimeEnvironment.getApplication());
        view.setErrorType(ErrorBlankView.TYPE_EMPTY);
        view.setErrorTitle("No records");
        List<View> clicks = new ArrayList<>();
        view.setActionButton("Search", clicks::add);
        assertEquals(View.VISIBLE, view.actionButton.getVisibility());
        view.actionButton.performClick();
        assertEquals(1, clicks.size());

        view.setActionButton("Search", null);
        assertEquals(View.GONE, view.actionButton.getVisibility());
    }
}

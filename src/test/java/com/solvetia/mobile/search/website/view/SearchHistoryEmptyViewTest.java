package com.solvetia.mobile.search.website.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.solvetia.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The history list's empty view shows its picture and text, its action button hidden at first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryEmptyViewTest {

    @Test
    public void theEmptyHistoryViewBindsItsPictureTextAndButton() {
        Context context = RuntimeEnvironment.getApplication();
        SearchHistoryEmptyView view = new SearchHistoryEmptyView(context, null);

        assertEquals(context.getString(R.string.no_history), view.getMBinding().emptyText.getText().toString());
        assertEquals(View.GONE, view.getMBinding().actionButton.getVisibility());
        assertEquals(View.VISIBLE, view.getMBinding().emptyImage.getVisibility());

        view.getMBinding().emptyText.setText(R.string.empty_data_hint);
        assertEquals(context.getString(R.string.empty_data_hint), view.getMBinding().emptyText.getText().toString());
    }
}

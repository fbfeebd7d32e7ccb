package com.solvetia.mobile.search.website.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.view.ContextThemeWrapper;

import com.solvetia.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The collection list's edit bar: delete is offered only with rows checked, and a tap deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DlEditModelBottomBarTest {

    @Test
    public void deleteIsOfferedForCheckedRowsAndATapDeletesThem() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        ViewGroup page = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_collection_new, null);
        DlEditModelBottomBar bar = page.findViewById(R.id.bottom_operate_view);
        List<String> events = new ArrayList<>();
        bar.setEditModelBarListener(() -> events.add("delete"));
        bar.setClickCallback(state -> events.add("state " + state));

        bar.updateDeleteState(0);
        assertFalse(bar.deleteView.isEnabled());
        bar.updateDeleteState(8);
        assertTrue(bar.deleteView.isEnabled());

        bar.deleteView.performClick();
        assertEquals("[delete, state 8]", events.toString());
        assertEquals(View.VISIBLE, bar.deleteView.getVisibility());
    }
}

package com.wellenix.browser.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.wellenix.browser.web.widget.XLWebViewActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The browser's bars report their buttons, each under its own code, and switch their strips. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserBarsTest {
    final List<String> actions = new ArrayList<>();

    @Test
    public void bottomBarReportsNavigationAndAdMarkActions() {
        Context context = RuntimeEnvironment.getApplication();
        XLBrowserBottomBar bar = new XLBrowserBottomBar(context, null);
        bar.setListener(new XLBrowserBottomBar.ActionListener() {
            public void onNavAction(int nav, boolean ghost) { actions.add("nav " + nav + " " + ghost); }
            public void onAdAction(int action, boolean ghost) { actions.add("ad " + action + " " + ghost); }
            public void onUserScriptAction(int action, boolean ghost) { actions.add("script " + action); }
        });
        bar.navBack.performClick();

        bar.switchMode(1);
        assertEquals(View.GONE, bar.navigateBar.getVisibility());
        bar.setAdMarkRule("##.banner");
        assertEquals("##.banner", bar.ruleText.getText().toString());
        bar.markView.performClick();
        bar.cancelView.performLongClick();
        bar.switchMode(0);

        assertEquals(View.VISIBLE, bar.navigateBar.getVisibility());
        assertEquals(View.GONE, bar.adMarkBar.getVisibility());
        assertEquals(List.of("nav 1 false", "ad 1 false", "ad 4 true"), actions);
    }

    @Test
    public void webActionBarReportsBackAndCloseAndShowsTheTitle() {
        XLWebViewActionBar bar = new XLWebViewActionBar(RuntimeEnvironment.getApplication(), null);
        bar.setOnActionBarListener(new XLWebViewActionBar.OnActionBarListener() {
            public void onBackIconClick(View v) { actions.add("back"); }
            public void onBackTextClick(View v) { actions.add("backText"); }
            public void onBackCloseClick(View v) { actions.add("backClose"); }
            public void onNavCloseIconClick(View v) { actions.add("close"); }
            public void onNavMenuIconClick(View v) { actions.add("menu"); }
        });
        bar.setTitle("Page");
        bar.backIcon.performClick();
        bar.navClose.performClick();

        assertEquals("Page", bar.titleText.getText().toString());
        assertEquals(List.of("back", "close"), actions);
    }
}

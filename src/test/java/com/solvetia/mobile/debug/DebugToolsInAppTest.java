package com.solvetia.mobile.debug;

import static com.solvetia.mobile.setting.SettingsInAppTest.idle;
import static com.solvetia.mobile.setting.SettingsInAppTest.rowOf;
import static com.solvetia.mobile.setting.SettingsInAppTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.config3.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The debug tools' global config: edited in its editor, saved, and the app runs on it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DebugToolsInAppTest {

    @Test
    public void anEditedGlobalConfigIsSavedAndApplied() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        DebugToolsActivity tools = Robolectric.buildActivity(DebugToolsActivity.class).setup().get();
        rowOf(tools.getBinding().settingView, "setting:config").performClick();
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        GlobalConfigActivity config = Robolectric.buildActivity(GlobalConfigActivity.class, intent).setup().get();
        rowOf(config.rootView.settingView, "setting:edit").performClick();
        // The config is written out on a worker thread, then the editor opens.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EditTextActivity.class.getName(), intent.getComponent().getClassName());
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        editText(editor.rootView.getRoot()).setText("{\"debug_edit\":\"saved\"}");
        editor.rootView.titleBar.centerText.performClick();
        for (int i = 0; i < 100 && !"saved".equals(value()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("saved", value());
    }

    private static String value() {
        return GlobalConfig.getInstance().config == null ? null : GlobalConfig.getInstance().config.optString("debug_edit");
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

package com.solvetia.mobile.secret.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.solvetia.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The private folder's email step hands back a well-formed address only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginEmailActivityTest {

    @Test
    public void returnsAWellFormedEmailOnly() {
        ActivityController<LoginEmailActivity> controller = Robolectric.buildActivity(LoginEmailActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // created only: the screen's views and its button are there after onCreate
        LoginEmailActivity activity = controller.create().get();
        EditText field = activity.findViewById(R.id.tv_email);
        TextView action = activity.findViewById(R.id.tv_action);

        field.setText("not-an-email");
        action.performClick();
        assertFalse(activity.isFinishing());

        field.setText(" me@example.com ");
        action.performClick();
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("me@example.com", shadow.getResultIntent().getStringExtra("email"));
    }
}

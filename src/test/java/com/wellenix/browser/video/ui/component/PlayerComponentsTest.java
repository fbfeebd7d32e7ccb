package com.wellenix.browser.video.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import com.wellenix.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext;

/** The web page player's layers build from their layouts, each finding the views it reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerComponentsTest {

    @Test
    public void eachLayerFindsItsViews() {
        AppContext.context = RuntimeEnvironment.getApplication();
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.solvetia.mobile.R.style.AppTheme);
        BottomControlView bottom = new BottomControlView(context, (android.util.AttributeSet) null);
        assertNotNull(bottom.rateText);
        assertNotNull(bottom.bottomBar);
        assertNotNull(new TitleView(context).fullScreenTopGroup);
        assertNotNull(new GestureDisplayView(context).volumeProgress);
        assertNotNull(new PrepareView(context).bufferingView);
        assertNotNull(new LockView(context).lockButton);
        assertNotNull(new PauseView(context).pauseButton);
        assertNotNull(new FluencyPlayView(context).tipGroup);
        new BottomProgressBar(context, null);
        ErrorView error = new ErrorView(context);
        assertEquals(View.GONE, error.getVisibility());
        assertNotNull(error.findViewById(R.id.tv_retry));
    }
}

package com.wellenix.downloadproviderplayer.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

/** A tapped resolution becomes the selected one, and the list's click listener still hears it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResolutionAdapterTest {

    private static XLVideoPlayInfo info(String format) {
        XLVideoPlayInfo info = new XLVideoPlayInfo();
        info.resolutionFormat = format;
        return info;
    }

    @Test
    public void aTapSelectsTheRowAndReachesTheListener() {
        ResolutionAdapter adapter = new ResolutionAdapter();
        List<Object> rows = new ArrayList<>();
        rows.add(info("720P"));
        rows.add(info("1080P"));
        adapter.setNewData(rows);
        Object[] heard = new Object[1];
        adapter.setOnItemClickListener((a, view, position) -> heard[0] = a.getItem(position));

        adapter.setOnItemClick(null, 1);

        assertEquals("1080P", adapter.getSelectedResolution());
        assertSame(rows.get(1), heard[0]);
    }
}

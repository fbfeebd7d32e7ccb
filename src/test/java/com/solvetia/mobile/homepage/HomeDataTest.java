package com.solvetia.mobile.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvetia.mobile.homepage.website.SearchFrequentInfo;

import filter.ForbiddenCharSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home page's stored data: a most-visited site survives its JSON form; collection names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeDataTest {

    @Test
    public void aSavedSiteReadsBackAsItWasWritten() throws Exception {
        SearchFrequentInfo site = new SearchFrequentInfo(7L, "news", "https://news.example/",
            "News", 1700000000000L, 3, "typePhone", "0");
        site.setUserAdd(true);
        site.setIconUrl("https://news.example/favicon.ico");

        JSONObject stored = new JSONObject(site.toJson().toString());
        SearchFrequentInfo read = SearchFrequentInfo.fromJson(stored);

        assertEquals("https://news.example/", read.getWebUrl());
        assertEquals("News", read.getTitle());
        assertEquals(3, read.getVisitedTimes());
        assertEquals(1700000000000L, read.getOperateTime());
        assertTrue(read.getIsUserAdd());
        assertEquals("https://news.example/favicon.ico", read.getIconUrl());
        assertEquals("0", read.getUserId());
    }

    @Test
    public void aSiteWithoutFieldsTakesTheDefaults() {
        SearchFrequentInfo read = SearchFrequentInfo.fromJson(new JSONObject());
        assertEquals("typePhone", read.getType());
        assertEquals("0", read.getUserId());
        assertEquals(-1, read.getBgColor());
        assertFalse(read.getIsUserAdd());
    }

    @Test
    public void aCollectionNameMayNotHoldPathCharacters() {
        assertTrue(ForbiddenCharSet.CHARS.contains('/'));
        assertTrue(ForbiddenCharSet.CHARS.contains('\n'));
        assertFalse(ForbiddenCharSet.CHARS.contains('a'));
        assertFalse(ForbiddenCharSet.CHARS.contains(' '));
    }
}

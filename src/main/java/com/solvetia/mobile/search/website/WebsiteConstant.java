/*
 * Constants shared by the website screens: integer page-type codes, integer load-completion codes,
 * string keys and type tags, and a favicon request template.
 */
package com.solvetia.mobile.search.website;

import androidx.annotation.Keep;

@Keep
public class WebsiteConstant {
    public static final int COLLECT_PAGE = 1000;
    @Deprecated
    public static final int ALL_PAGE = 2000;
    @Deprecated
    public static final int COL_HIS_PAGE = 2001;
    public static final int HISTORY_COLLECTION_PAGE = 2002;
    public static final int HISTORY_PAGE = 1001;
    public static final int DOWNLOAD_PAGE = 1002;
    public static final int FOLLOW_PAGE = 1003;
    public static final int RECORD_PAGE = 1004;

    public static final int COMPLETE_LOAD_COLLECTIONS_DATA = 1;
    public static final int COMPLETE_LOAD_HISTORY_DATA = 2;
    public static final int COMPLETE_LOAD_FOLLOW_DATA = 3;

    public static final String MAIN_PAGE = "host";
    public static final String DETAIL_PAGE = "url";
    public static final String PAGE_TYPE = "page_type";
    public static final String JUMP_URL = "jump_url";

    public static final String COLLECT = "collect";
    public static final String HISTORY = "history";
    public static final String DOWNLOAD = "dl_website";
    public static final String RECORD = "record";
    public static final String FOLLOW = "follow";
    /**
     * The single %s takes the site URL when formatted with String.format, and the request asks for
     * a 64-pixel favicon.
     */
    public static final String REQUEST_ICON_URL_FORMAT = "https://t0.gstatic.com/faviconV2?client=SOCIAL&type=FAVICON&fallback_opts=TYPE,SIZE,URL&url=%s&size=64";
}

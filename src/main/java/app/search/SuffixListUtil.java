package app.search;

import app.touch.TagInfo;

import java.util.ArrayList;

/**
 * The item passed in stays in the list, so callers must fill the returned item instead.
 */
public final class SuffixListUtil {
    // Adds the item to the list and hands back a fresh item to fill next
    public static TagInfo appendItem(ArrayList<TagInfo> infos, TagInfo item) {
        infos.add(item);
        return new TagInfo();
    }
}

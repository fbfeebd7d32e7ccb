/*
 * Restamps the bookmarks at two list indexes and renumbers every bookmark's position to its
 * current list index, then saves the whole list with no callback.
 */
package app.bookmark;

import com.android.billingclient.api.WindowUtils;
import com.solvetia.mobile.bookmarks.BookmarkInfo;

import java.util.Iterator;
import java.util.List;

public final class BookmarkSwapTask implements Runnable {
    public final List bookmarkList;

    public final int fromIndex;

    public final int toIndex;

    public BookmarkSwapTask(List bookmarkList, int fromIndex, int toIndex) {
        this.bookmarkList = bookmarkList;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final void run() {
       List bookmarkInfoList = this.bookmarkList;
       int fromPos = this.fromIndex;
       int toPos = this.toIndex;
       // Both indexes must be within the list, or get throws IndexOutOfBoundsException, and every
       // element must be a BookmarkInfo.
       BookmarkInfo bookmarkInfo1 = (BookmarkInfo)bookmarkInfoList.get(fromPos);
       bookmarkInfo1.setUpdateTime(System.currentTimeMillis());
       bookmarkInfo1.setPosition(fromPos);
       bookmarkInfo1.setTag(3);
       BookmarkInfo bookmarkInfo2 = (BookmarkInfo)bookmarkInfoList.get(toPos);
       bookmarkInfo2.setUpdateTime(System.currentTimeMillis());
       bookmarkInfo2.setPosition(toPos);
       bookmarkInfo2.setTag(3);

       int i = 0;
       Iterator it = bookmarkInfoList.iterator();

       while(it.hasNext()) {
          Object element = it.next();
          // The counter only goes negative if it overflows past Integer.MAX_VALUE, which ends the
          // loop with an exception.
          int index = i++;
          if (index < 0) {
             WindowUtils.throwIndexOverflow();
             throw null;
          }

          BookmarkInfo bookmarkInfo = (BookmarkInfo)element;
          // Example: with four items, fromIndex 1 and toIndex 3, items 0 and 2 only get positions
          // 0 and 2, while items 1 and 3 get a fresh time, positions 1 and 3, and tag 3 again.
          if (index != fromPos && index != toPos) {
             bookmarkInfo.setPosition(index);
          } else {
             bookmarkInfo.setUpdateTime(System.currentTimeMillis());
             bookmarkInfo.setPosition(index);
             bookmarkInfo.setTag(3);
          }
       }

       BookmarkUtils.saveBookmarks(bookmarkInfoList, null);
    }
}

package app.homepage.more;

import android.content.Context;
import android.content.Intent;

import app.storage.Page;

import com.solvetia.mobile.bookmarks.BookmarkEditActivity;
import com.solvetia.mobile.setting.dialog.MoreTabDialog;
import com.wellenix.service.XToast;

/**
 * The "bookmark added" toast of the more-tab menu: its edit button opens the bookmark editor on the
 * page's address and title.
 */
public final class BookmarkEditListener implements XToast.XToastCallback {
    public final Page page;
    public final Context context;

    public BookmarkEditListener(Page page, MoreTabDialog dialog) {
        this.page = page;
        // The menu is dismissed right after the toast shows, so only its context is kept.
        this.context = dialog.getContext();
    }

    @Override
    public void onToastShow() {
    }

    @Override
    public void onToastClick(boolean button) {
        // Only the edit button opens the editor; a tap elsewhere on the toast does nothing.
        if (!button || page == null) {
            return;
        }
        Intent intent = new Intent(context, BookmarkEditActivity.class);
        intent.putExtra("url", page.url);
        intent.putExtra("name", page.getTitle(context));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onToastClose(boolean user) {
    }
}

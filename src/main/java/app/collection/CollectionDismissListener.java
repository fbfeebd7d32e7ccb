package app.collection;

import website.dialog.CheckWebsiteDialog;

/**
 * The check dialog's dismiss listener; through this$0 it reaches the fragment whose detect button
 * opened the dialog.
 */
public class CollectionDismissListener implements CheckWebsiteDialog.DismissListener {
    public final FavoriteDetectClickListener this$0;

    public CollectionDismissListener(FavoriteDetectClickListener listener) {
        this.this$0 = listener;
    }
}

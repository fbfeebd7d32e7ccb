/*
 * Watches the site field of the collection edit screen. It logs each change callback and sets the
 * save button state again in onTextChanged, like the name field watcher but with the two fields
 * swapped.
 */
package app.collect;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.util.AppLogger;
import com.solvetia.mobile.search.website.CollectionEditActivity;

public class CollectionSiteWatcher implements TextWatcher {

    public final CollectionEditActivity activity;

    public CollectionSiteWatcher(CollectionEditActivity activity) {
        this.activity = activity;
    }

    /**
     * The before and after callbacks only log, so save state changes once per edit, from
     * onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        AppLogger.target.debug("CollectionEditActivity", "mEditSite beforeTextChanged " + s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppLogger.target.debug("CollectionEditActivity", "mEditSite onTextChanged " + s);
        // Save is enabled only when the changed text and nameEdit's text are both non-empty.
        CollectionEditActivity.setSaveEnabled(activity, !TextUtils.isEmpty(s) && !TextUtils.isEmpty(activity.nameEdit.getText()));
    }

    @Override
    public void afterTextChanged(Editable s) {
        AppLogger.target.debug("CollectionEditActivity", "mEditSite afterTextChanged " + s);
    }
}

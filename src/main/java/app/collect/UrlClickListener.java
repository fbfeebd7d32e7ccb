/*
 * Click handler that only reports a "url" click to the collection statistics; the activity
 * argument is not stored.
 */
package app.collect;

import android.view.View;

import com.solvetia.mobile.search.website.CollectionEditActivity;

public class UrlClickListener implements View.OnClickListener {

    public UrlClickListener(CollectionEditActivity activity) {
    }

    @Override
    public void onClick(View v) {
        StatReporter.reportClick("url");
    }
}

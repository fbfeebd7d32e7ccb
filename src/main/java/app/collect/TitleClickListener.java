/*
 * Click handler that only reports a "title" click to the collection statistics; the activity
 * argument is not stored.
 */
package app.collect;

import android.view.View;

import com.solvetia.mobile.search.website.CollectionEditActivity;

public class TitleClickListener implements View.OnClickListener {

    public TitleClickListener(CollectionEditActivity activity) {
    }

    @Override
    public void onClick(View v) {
        StatReporter.reportClick("title");
    }
}

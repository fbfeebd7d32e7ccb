/*
 * Click handler that only reports a "clear_name" click to the collection statistics; the activity
 * argument is not stored.
 */
package app.collect;

import android.view.View;

import com.solvetia.mobile.search.website.CollectionEditActivity;

public class ClearNameClickListener implements View.OnClickListener {

    public ClearNameClickListener(CollectionEditActivity activity) {
    }

    @Override
    public void onClick(View v) {
        StatReporter.reportClick("clear_name");
    }
}

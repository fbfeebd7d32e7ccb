/*
 * Hooks a retry click handler into an error layout when a ViewStub inflates it. The click handler
 * reads retryListener only at click time. That lets the listener be set or replaced after
 * inflation, and a click does nothing while it is null.
 */
package player.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.wellenix.downloadproviderplayer.R;

public class ErrorRetryInflater implements ViewStub.OnInflateListener {
    public ViewStub stub;
    public View.OnClickListener retryListener;

    public ErrorRetryInflater(ViewStub stub) {
        this.stub = stub;
        // Registration must happen before the stub inflates, otherwise onInflate is never called
        // for that view.
        stub.setOnInflateListener(this);
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        ((TextView) inflated.findViewById(R.id.tv_retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying the field to a local keeps the null check and the call on the same
                // reference.
                View.OnClickListener listener = retryListener;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}

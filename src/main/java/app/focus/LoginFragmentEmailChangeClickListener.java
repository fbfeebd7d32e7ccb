/*
 * Click listener for the login fragment with two behaviours chosen by mode. Mode 0 switches the
 * fragment to its login state, reports a change_email click to Analytics and, if a StatReporter
 * listener is set, to the event log panel on the main thread, then sets isVerifying. Any other
 * mode collapses the app bar.
 */
package app.focus;

import android.view.View;

import analytics.Analytics;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.login.LoginFragment;
import app.dialog3.EventLogPanel;
import app.dialog3.LogAppendTask;
import app.cloud.stats.StatReporter;
import app.util2.MainHandler;

import java.util.HashMap;

public final class LoginFragmentEmailChangeClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginFragment fragment;

    public LoginFragmentEmailChangeClickListener(LoginFragment loginFragment, int mode) {
        this.mode = mode;
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                LoginFragment loginFragment = this.fragment;
                // The state switch comes first, before either report is sent.
                loginFragment.showLoginState(true);
                StatEvent event = StatEvent.build("android_user_login").addString("attribute1", "user_login_email_register_page_click");
                StatEvent statEvent = event.add("click_id", "change_email");
                Analytics.instance().event(statEvent.mEventId, statEvent.getExtraData());
                StatReporter.StatListener statListener = StatReporter.listener;
                if (statListener != null) {
                    String eventId = statEvent.mEventId;
                    String attribute = statEvent.getExtraData().get("attribute1");
                    // A null attribute1 becomes an empty string for the log entry.
                    String attributeOrEmpty = attribute == null ? "" : attribute;
                    HashMap<String, String> extraData = statEvent.getExtraData();
                    EventLogPanel panel = (EventLogPanel) statListener;
                    MainHandler.runOnMain(new LogAppendTask(panel, eventId, attributeOrEmpty, extraData));
                }
                // isVerifying is set last, after the reports, whether or not a listener was
                // present.
                loginFragment.isVerifying = true;
                return;
            default:
                LoginFragment loginFragment2 = this.fragment;
                loginFragment2.collapseAppBar();
                return;
        }
    }
}

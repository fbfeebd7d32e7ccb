package app.session;

import app.context.AppContext;

import com.wellenix.service.IAccount;
import com.wellenix.service.XLServiceProvider;

/**
 * The app's session: its component hands out the services that the session's users read, such as
 * the account whose sign-in state gates the pan speed-limit polling.
 */
public final class AppSession {
    private static volatile AppSession instance;

    public final Component component = new Component();

    public static AppSession get() {
        if (instance == null) {
            synchronized (AppSession.class) {
                if (instance == null) {
                    instance = new AppSession();
                }
            }
        }
        return instance;
    }

    public static final class Component {
        private final Account account = new Account();

        public Account getAccount() {
            return account;
        }
    }

    /** The signed-in state, read from the app's "account" service. */
    public static final class Account {
        public boolean isLoggedIn() {
            IAccount service = XLServiceProvider.getDefault(AppContext.context).getService("account");
            return service != null && service.isLogged();
        }
    }
}

/*
 * Waits for a device-code login to be approved by repeatedly asking the auth service for its
 * status until a deadline set by the server. execute turns the relative expiry into an absolute
 * deadline. pollUntilExpired checks that deadline and then queries the status. A pending reply
 * posts another poll on proxy.handler after the given interval, while success, denial, expiry or
 * any other error ends the task. Each outcome is reported through notifyScanResult, and only
 * pending replies keep the task registered.
 */
package cloud.welsalia.sdk.task.thirdlogin;

import cloud.welsalia.sdk.XbaseApiClient;
import cloud.welsalia.sdk.auth.model.AuthDeviceCodeResponse;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.Credentials;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.Utils;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;

public class ScanLoginTask extends UserThirdLoginTask {
    /**
     * Holds the most recently scheduled poll and is replaced on every pending reply.
     */
    public Runnable pollingRunnable;
    /**
     * Must be set before execute runs; a null value ends the task with 10002026.
     */
    public AuthDeviceCodeResponse deviceCodeResponse;
    public ScanLoginTask(XbaseApiClientProxy proxy) {
        super(proxy);
    }

    @Override
    public void prepare() {

    }

    @Override
    public boolean execute() {

        XbaseLog.d("ScanLoginTask",
            "task pollingStatus====" + Utils.toJson(deviceCodeResponse));
        if (deviceCodeResponse == null) {
            notifyScanResult(10002026, true);
        } else {
            final String deviceCode = deviceCodeResponse.deviceCode;
            final int interval = deviceCodeResponse.interval;
            // expiresIn is in seconds and the current time is truncated to whole seconds first.
            // For example, a current time of 5,500 ms with expiresIn 10 gives (5 + 10) * 1000 =
            // 15,000 ms.
            final Date expiresAt =
                new Date((new Date().getTime() / 1000 + deviceCodeResponse.expiresIn) * 1000);
            pollUntilExpired(deviceCode, interval, expiresAt);
        }
        return false;
    }

    public final void pollUntilExpired(String deviceCode, final int interval, final Date expiresAt) {
        XbaseLog.d("ScanLoginTask", "task pollingStatusByExpiresAt====");
        // Checked before every request, so a chain of pending replies stops once the deadline
        // passes.
        if (new Date().getTime() > expiresAt.getTime()) {
            notifyScanResult(10002022, true);
            return;
        }

        XbaseApiClient.getInstance().checkAuthStatus(deviceCode, new XbaseCallback<Credentials>() {
            @Override
            public void onSuccess(Credentials credentials) {
                // The credentials are stored on the client before reporting success with code 0.
                XbaseApiClient.getInstance().setCredentials(credentials);
                notifyScanResult(0, true);
            }

            @Override
            public void onError(final ErrorException exception) {
                XbaseLog.e("AuthApis", "scan error: " + exception.toString());
                if (exception.getError().equals("expired_token")) {
                    notifyScanResult(10002022, true);
                } else if (exception.getError().equals("access_denied")) {
                    // 用户取消鉴权
                    notifyScanResult(10002023, true);
                } else if (exception.getError().equals("authorization_pending")) {
                    // Used when the error details carry no readable state.
                    String state = "WAITING_CONNECT";
                    List<JsonObject> jsonObjects = exception.getErrorDetails();
                    if (jsonObjects != null) {
                        try {
                            if (jsonObjects.size() > 0) {
                                JsonObject details = jsonObjects.get(0);
                                // Only the first detail entry's "state" field is read. Any failure
                                // here, such as a missing key, is swallowed and leaves the
                                // default.
                                state = details.get("state").getAsString();
                            }
                        } catch (Exception ignore) {
                        }
                    }
                    // 等待授权、已扫描等待确认
                    boolean waitConsent = "WAITING_CONSENT".equals(state);
                    // Reports without removing the task: 10002025 while the user is awaiting
                    // consent, otherwise 10002024. Polling then continues.
                    notifyScanResult(waitConsent ? 10002025 : 10002024, false);
                    // poll the status again after the server-given interval
                    pollingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            repoll(deviceCode, interval, expiresAt);
                        }
                    };
                    // The interval is in seconds, so 5 becomes 5000 ms; the next call rechecks the
                    // deadline before querying.
                    proxy.handler.postDelayed(pollingRunnable, interval * 1000);
                } else {
                    notifyScanResult(10002026, true);
                }
            }

            // Lets the posted runnable re-enter the outer method from inside the anonymous
            // callback.
            private void repoll(String deviceCode, int interval, Date expiresAt) {
                pollUntilExpired(deviceCode, interval, expiresAt);
            }
        });
    }

    public void notifyScanResult(int code, boolean isRemoveTask) {
        XbaseLog.d("ScanLoginTask",
                   "deliveryScanCallback=====code: " + code + ", isRemoveTask: " + isRemoveTask);

        // Every code, including 0 for success, is delivered through fail; isRemoveTask decides
        // whether the task is dropped.
        this.fail(code, isRemoveTask);
    }
}

/*
 * Applies one UserLoginInfo to the download engine. It hands the fields to the engine's
 * LoginInfoOperator and, when the user id or jump key is null or empty, tells the task store that
 * the user logged out.
 */
package app.download2;

import android.text.TextUtils;

import app.download.LoginInfoOperator;
import app.download.TaskStore;
import app.download.XLDownloaderImpl;

/**
 * Runs on DownloadTaskManager.INSTANCE.executor, so the engine's services are called off the caller's
 * thread.
 */
public class SetUserLoginInfoTask implements Runnable {
    public final DownloadTaskManager manager;
    public final DownloadTaskManager.UserLoginInfo loginInfo;

    public SetUserLoginInfoTask(DownloadTaskManager manager, DownloadTaskManager.UserLoginInfo param) {
        this.manager = manager;
        this.loginInfo = param;
    }

    @Override
    public void run() {
        String userId = loginInfo.mUserId;
        String jumpKey = loginInfo.mJumpKey;
        String sessionId = loginInfo.mSessionId;
        boolean isVip = loginInfo.mIsVip;

        LoginInfoOperator operator = (LoginInfoOperator) ((XLDownloaderImpl) manager.engine).services.get(LoginInfoOperator.class);
        if (operator != null) {
            operator.setUserLoginInfo(userId, jumpKey, sessionId, isVip);
        }

        // TextUtils.isEmpty is true for both null and empty strings, so resetUserLoginInfo's empty
        // id and setUserLoginInfo with an empty account id or token both reach onUserLoggedOut.
        if (TextUtils.isEmpty(loginInfo.mUserId) || TextUtils.isEmpty(loginInfo.mJumpKey)) {
            TaskStore service = (TaskStore) ((XLDownloaderImpl) manager.engine).services.get(TaskStore.class);
            if (service != null) {
                service.onUserLoggedOut();
            }
        }
    }
}

/*
 * Static entry points for logging through Xlog. writeLog splits long messages and sends them at a
 * chosen level to Xlog's Log. getLogDir and getFeedbackFile decide where logs go, and logAsync
 * queues work on a FeedbackUploader made on first use. The delegate, set from outside, supplies
 * app, user and server details, which the upload code reads through INSTANCE.
 */
package app.log;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import okhttp3.OkHttpClient;

import app.net.FeedbackUploader;
import app.preload.config.TaskRunnable;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class XlogHelper {
    /**
     * Supplies the settings, identity and reporting that the logging and upload code need. Only
     * event reporting, server host, peer id and user id are read here.
     */
    public interface XlogDelegate {
        // 日志等级
        int getLogLevel();
        // 加密 key
        String getEncryptKey();
        OkHttpClient getAppender();
        // 获取日志 tag
        String getTag();
        // 获取日志的路径
        String getLogPath();
        long getMaxFileSize();
        int getMaxFileCount();
        // 上报事件
        void reportEvent(String eventType, String eventName, Map<String, String> param);
        String getUserId();
        // The log upload's client, app and server details
        OkHttpClient getHttpClient();
        int getAppId();
        String getAppName();
        int getVersionCode();
        String getVersionName();
        String getServerHost();
        String getPeerId();
    }

    /** The helper as one object, for the upload code that reaches it through INSTANCE. */
    public static final XlogHelper INSTANCE = new XlogHelper();

    /** Hands an upload event to the delegate's event reporting; without a delegate it is dropped. */
    public void trackEvent(String eventType, String eventName, Map<String, String> params) {
        if (delegate != null) {
            delegate.reportEvent(eventType, eventName, params);
        }
    }

    /** The log server's base URL, from the delegate. */
    public String getServerUrl() {
        // Unlike trackEvent, these getters read delegate without a null check, so it must be set
        // before they are called.
        return delegate.getServerHost();
    }

    public String getPeerId() {
        return delegate.getPeerId();
    }

    public String getUserId() {
        return delegate.getUserId();
    }


    public static XlogDelegate delegate;
    public static FeedbackUploader executor;
    public static LogSettings settings;
    /**
     * Volatile, so a change is seen by any thread that next calls getLogDir. When no folder is
     * configured it picks external over internal app storage.
     */
    public static volatile boolean useExternalStorage;
    public static Context appContext;
    // 按每段 2000 个字符分段输出
    public static void writeLog(String xlTag, String xlLogMsg, int xlLogLevel) {
        // trim throws on a null message, which XlogSink filters out. Each pass logs at most 2000
        // characters: for 4500 characters indexKey takes 0, 2000 and 4000, giving chunks 0–2000,
        // 2000–4000 and 4000–4500, and the loop stops at 6000.
        xlLogMsg = xlLogMsg.trim();
        int csid = xlLogMsg.length();
        int indexKey = 0;
        // A do-while, so an empty or whitespace-only message still logs one empty chunk.
        do{
            String chunk;
            // 未超过单段上限时整段输出
            if (csid <= 2000) {
                chunk = xlLogMsg;
            } else {
                // 本段结束位置
                int end = indexKey + 2000;
                if (end < csid) {
                    chunk = xlLogMsg.substring(indexKey, end);
                }
                // 否则截取到最后一个字符
                else {
                    chunk = xlLogMsg.substring(indexKey);
                }
            }
            indexKey += 2000;
            // Levels: 0 info, 1 debug, 2 verbose, 3 warn, 4 error. Any other value logs nothing.
            switch (xlLogLevel) {
                case 0:
                    Log.i(xlTag, chunk);
                    break;

                case 1:
                    Log.d(xlTag, chunk);
                    break;

                case 2:
                    Log.v(xlTag, chunk);
                    break;

                case 3:
                    Log.w(xlTag, chunk);
                    break;

                case 4:
                    Log.e(xlTag, chunk);
                    break;
            }
        }
        while (indexKey < csid);
    }
    public static String getLogDir(Context context, LogSettings logSetting) {
        // A null setting or an empty dir falls back to xlog/log under internal or external app
        // files, chosen by useExternalStorage.
        String dir = logSetting != null ? logSetting.dir : "";
        if (TextUtils.isEmpty(dir)) {
            StringBuilder logDir = new StringBuilder();
            if (useExternalStorage) {
                logDir.append(context.getExternalFilesDir(""));
            } else {
                logDir.append(context.getFilesDir());
            }
            dir = logDir.append("/xlog/log").toString();
        }
        return dir;
    }

    public static File getFeedbackFile(Context context) {
        // 获取日志文件夹
        File feedbackLogFile = new File(context.getFilesDir().getAbsoluteFile() + "/feedbackLog");
        // 如果日志文件夹不存在那么就创建
        if (!feedbackLogFile.exists()) {
            feedbackLogFile.mkdirs();
        }

        // File.list order isn't specified, so with several files whichever comes first is reused.
        // A new file is made only when the folder is empty.
        File resultFile;
        // 获取文件夹下面所有的文件
        String[] fist = feedbackLogFile.list();
        // 如果里面至少有 1 个文件
        if (fist != null && fist.length > 0) {
            // 直接返回第 1 个文件
            resultFile = new File(feedbackLogFile, fist[0]);
        } else {
            // 否则创建一个以当前时间命名的日志文件
            resultFile = new File(feedbackLogFile, "app_log" + System.currentTimeMillis() + ".txt");
            if (!resultFile.exists()) {
                try {
                    // A failed create is ignored and the File is returned anyway.
                    resultFile.createNewFile();
                } catch (IOException e) {
                }
            }
        }
        return resultFile;
    }

    public static void debug(String str1, String str2) {
        Log.d(str1, str2);
    }

    public static void logAsync(String xlTag, String xlLogMsg) {
        // The uploader is made on first use and kept in the static field for later calls.
        if (executor == null) {
            // 创建执行器
            executor = new FeedbackUploader();
        }
        FeedbackUploader uploader = executor;
        uploader.executor.submit(new TaskRunnable(uploader, xlTag, xlLogMsg));
    }

}

/*
 * Uploads a log file or a packed feedback bundle to the log server in three requests.
 * UploadRunnable.run first zips feedback data through packFeedbackFiles, or copies a plain file to
 * an MD5-named temp file. It then hashes the upload body and calls ReportUploader.reportTask to
 * get an upload URL. It sends the body to that URL and finally posts the task id to the commit
 * endpoint. The task's uploadedTempFile is shared state, and both CommitCallback2's success path
 * and onError delete it when it is set.
 */
package app.net;

import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.tencent.mars.xlog.Log;

import app.log.FileUtils;
import app.log.XlogHelper;

import okhttp3.Request;
import okhttp3.MediaType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.ZipUtils;

public class FeedbackUploader {
  /**
   * Core size 0, at most one thread and an unbounded queue, so submitted runnables execute one at
   * a time and the single worker ends after one idle minute.
   */
  public ExecutorService executor =
      new ThreadPoolExecutor(
          0, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<>(), UploaderThreadFactory.INSTANCE);


  /**
   * Writes the feedback JSON text to a fixed cache file chosen by sourceType (1 gives the App
   * name, any other value the Web name). It zips that file, plus the attachment when it exists,
   * into a cache zip named by the current millisecond time, and makes the zip the task's
   * originalFile.
   */
  public static void packFeedbackFiles(UploadTask task) {
    String feedbackInfoFile =
        task.sourceType == 1 ? "feedbacklog/feedbackInfoApp.txt" : "feedbacklog/feedbackInfoWeb.txt";
    File textFile = new File(app.context.AppContext.context.getCacheDir(), feedbackInfoFile);
    com.wellenix.common.commonutil.FileUtils.writeText(textFile.getPath(), task.feedbackInfo.toString(), false);


    File zipFile =
        new File(
            app.context.AppContext.context.getCacheDir(), "feedback_info_" + System.currentTimeMillis() + ".zip");

    if (task.attachmentFile != null && task.attachmentFile.exists()) {
      ZipUtils.zipFiles(zipFile, task.attachmentFile, textFile);
    } else {
      ZipUtils.zipFiles(zipFile, textFile);
    }
    task.originalFile = zipFile;
  }



  /**
   * task and callback are also read from the report callback and from CommitCallback2, and the
   * commit callback runs after the asynchronous enqueue, so after run has returned.
   */
  public static class UploadRunnable implements Runnable {
    public UploadTask task;
    public TaskListener callback;

    public UploadRunnable(UploadTask task, TaskListener callback) {
      this.task = task;
      this.callback = callback;
    }


    /**
     * Writes the whole body into an in-memory okio Buffer and returns the MD5 of those bytes as
     * single-line Base64. The same value goes to both reportTask and uploadFile.
     */
    public final String md5Base64(RequestBody requestBody) throws RuntimeException {

      Buffer buffer = new Buffer();
      try {
        requestBody.writeTo(buffer);
      } catch (IOException e) {
        throw new RuntimeException("write file upload body fail", e);
      }


      byte[] buff = buffer.readByteArray();
      byte[] data = null;

      MessageDigest md5;
      try {
        md5 = MessageDigest.getInstance("MD5");
        md5.update(buff, 0, buff.length);

        data = md5.digest();
      } catch (Exception ignored) {

      }
      return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Names the temp copy by the lowercase hex MD5 of originalFile's content, read in 1024-byte
     * chunks, under the files dir in xlog/temp. Equal content maps to the same path, and an
     * existing file there is reused. Read, mkdir and create failures are all rethrown as
     * RuntimeException.
     */
    public final File getTempFileByMd5() throws RuntimeException {
      String tempDirPath = XlogHelper.appContext.getFilesDir() + "/xlog/temp/";
      File dir = new File(tempDirPath);
      FileInputStream inputStream = null;
      byte[] md5 = null;

      try {
        inputStream = new FileInputStream(this.task.originalFile);
        MessageDigest md5Inst = MessageDigest.getInstance("MD5");
        byte[] data = new byte[1024];

        do {
          int bytesRead;
          if ((bytesRead = inputStream.read(data)) <= 0) {
            md5 = md5Inst.digest();
            break;
          }

          md5Inst.update(data, 0, bytesRead);
        } while (true);
      } catch (Exception e) {
        throw new RuntimeException("calc file md5 fail", e);
      } finally {
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException ignored) {
          }
        }
      }

      String md5Hex;
      if (md5 != null) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };

        StringBuilder sb = new StringBuilder(32);
        int length = md5.length;

        for (int i = 0; i < length; ++i) {
          byte b = md5[i];
          // Each byte gives two hex digits, high nibble first. The & 15 keeps negative bytes in
          // range: byte -1 gives -1 >> 4 = -1, and -1 & 15 = 15, so "ff".
          sb.append(hexDigits[b >> 4 & 15]);
          sb.append(hexDigits[b & 15]);
        }

        md5Hex = sb.toString();
      } else {
        md5Hex = "";
      }

      File tempFile = new File(dir, md5Hex);

      if (!dir.exists()) {
        try {
          if (!dir.mkdirs()) {
            throw new RuntimeException("mk temp dirs fail");
          }
        } catch (SecurityException e) {
          throw new RuntimeException("mk temp dirs fail", e);
        }
      }
      if (!tempFile.exists()) {
        try {
          if (!tempFile.createNewFile()) {
            throw new RuntimeException("createNewFile fail");
          }
        } catch (IOException e) {
          throw new RuntimeException("createNewFile fail", e);
        }
      }

      return tempFile;
    }


    /**
     * A null or empty id or action is sent as an empty string, so both keys are always present.
     */
    public final Map<String, String> buildParams(UploadTask task) {
      Map<String, String> params = new HashMap<>();
      params.put("task_id", !TextUtils.isEmpty(task.taskId) ? task.taskId : "");
      params.put("action", !TextUtils.isEmpty(task.action) ? task.action : "");
      return params;
    }

    /**
     * The single failure exit: records upload_failed with the stage, code and message, then passes
     * code and message to the listener.
     */
    public final void onError(String stage, int code, String msg) {
      Objects.toString(this.task);
      Map<String, String> params = this.buildParams(this.task);
      String code_string = String.valueOf(code);
      params.put("error_code", code_string);
      params.put("error_msg", msg);
      params.put("stage", stage);
      XlogHelper.INSTANCE.trackEvent("xl_log", "upload_failed", params);


      if (this.callback != null) {
        this.callback.onFailure(code, msg);
      }

      //删除上传用的临时文件
      if (this.task.uploadedTempFile != null) {
        FileUtils.deleteFile(this.task.uploadedTempFile.getPath());
      }

    }

    @Override
    public void run() {

      try {
      //先压缩文件
      if (task.feedbackInfo != null) {
        // Packing replaces originalFile with the zip, so the validity check below tests the
        // bundle.
        packFeedbackFiles(task);
      }

      {
          StringBuilder logMessage = new StringBuilder();
          logMessage.append("upload start, task=").append(this.task);
          XlogHelper.INSTANCE.trackEvent("xl_log", "upload_start", this.buildParams(this.task));
        }

        if (this.task.originalFile != null && this.task.originalFile.exists() && this.task.originalFile.isFile()) {
          // Plain uploads (feedbackInfo null) send the MD5-named copy rather than originalFile.
          // Feedback zips are sent directly, so the later cleanup deletes the zip.
          if (this.task.feedbackInfo == null) {
            File tempFile;
            try {
              tempFile = getTempFileByMd5();
            } catch (RuntimeException e) {
              this.onError("copy file, create temp file", -1, e.getLocalizedMessage());
              return;
            }

            try {
              FileUtils.copyFile(this.task.originalFile, tempFile);
            } catch (IOException | SecurityException e) {
              // Set before reporting the error so that onError deletes the temp file
              // getTempFileByMd5 already created.
              this.task.uploadedTempFile = tempFile;
              this.onError("copy file", -1, e.getLocalizedMessage());
              return;
            }

            this.task.uploadedTempFile = tempFile;

          } else {
            this.task.uploadedTempFile = this.task.originalFile;
          }
          final File uploadFile = this.task.uploadedTempFile;

          // This one body is hashed now and sent again by uploadFile, so the file is read from
          // disk twice.
          RequestBody requestBody = RequestBody.create(
                  MediaType.parse("application/octet-stream"),uploadFile
          );

          String md5;
          try {
            md5 = this.md5Base64(requestBody);
          } catch (RuntimeException e) {
            this.onError("calc content-md5", -1, e.getLocalizedMessage());
            return;
          }
          new StringBuilder().append("report start--task=").append(this.task);

          // Step one: the result is cast to a JSONObject that carries upload_url and task_id.
          ReportUploader.reportTask(this.task,md5, new ReportUploader.UploadCallback() {
            @Override
            public void onSuccess(Object result) {
              JSONObject jsonObject = (JSONObject) result;
              Objects.toString(task);
              String reponseTaskId;
              String fileUrl;

              try {
                Objects.toString(task);
                fileUrl = jsonObject.optString("upload_url");
                // Step two: a failure here stops under stage upload file, before any commit is
                // attempted.
                ReportUploader.uploadFile(requestBody,md5,fileUrl);
                reponseTaskId = jsonObject.optString("task_id");
                Objects.toString(task);
              } catch (IOException | RuntimeException e) {
                onError("upload file", -1, e.getLocalizedMessage());
                return;
              }

              // An empty task_id in the response falls back to the task's own id.
              if (TextUtils.isEmpty(reponseTaskId)) {
                reponseTaskId = task.taskId;
              }
              Objects.toString(task);
              CommitCallback2 commitCallback = new CommitCallback2(UploadRunnable.this);
              Log.d("XLLog-Network", "commit start");
              ReportUploader.ensureHttpClient();
              JSONObject requestJson = new JSONObject();
              try {
                requestJson.put("task_id", reponseTaskId);
              } catch (JSONException e) {
                // Routed through the commit callback, so the failure is reported under stage
                // commit.
                commitCallback.onFailure(-1, "request body json exception");
                return;
              }
              Request.Builder builder = new Request.Builder();
              builder.url(XlogHelper.INSTANCE.getServerUrl() + "/xlppc.xlogan.api/v1/commit");
              builder.addHeader("Peer-Id", XlogHelper.INSTANCE.getPeerId());
              builder.addHeader("User-Id", String.valueOf(XlogHelper.INSTANCE.getUserId()));
              builder.post(RequestBody.create(ReportUploader.jsonMediaType, requestJson.toString()));
              Request request = builder.build();
              // Step three is enqueued asynchronously, and the CommitCallback wrapper reports to
              // commitCallback.
              FirebasePerfOkHttpClient.enqueue(ReportUploader.httpClient.newCall(request), new CommitCallback(commitCallback));
            }

            @Override
            public void onFailure(int code, String msg) {
              onError("report", code, msg);
            }
          });
        } else {
          this.onError("check task valid", -1, "文件不存在");
        }
      } catch (Exception e) {
        // Anything thrown synchronously inside run still reaches the listener, with stage unknown.
        this.onError("unknown", -1, "uncaught exception, e=" + e.getLocalizedMessage());
      }
    }
  }
}

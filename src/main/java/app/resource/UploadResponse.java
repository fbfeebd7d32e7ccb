/*
 * Parses the reply to an upload request into a file and an optional offline task. The form and
 * resumable sections are read into local maps only. When both a file and a task are present, the
 * task is made to point at the response's file. Otherwise the response's file is taken from the
 * task.
 */
package app.resource;

import android.text.TextUtils;

import com.wellenix.xpan.bean.XFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class UploadResponse {
    public XFile file;
    public OfflineTask task;

    /**
     * Expects a non-null object. file and task are only set when their keys are present.
     */
    public void parse(JSONObject jsonObject) {
        String uploadType = jsonObject.optString("upload_type", "");

        JSONObject formObj = jsonObject.optJSONObject("form");
        if (formObj != null) {
            Map<String, String> multiParts = new HashMap<>();
            Map<String, String> headers = new HashMap<>();
            String kind = formObj.optString("kind", "");
            String url = formObj.optString("url", "");
            String method = formObj.optString("method", "");
            JSONObject multiPartsObj = formObj.optJSONObject("multi_parts");
            if (multiPartsObj != null) {
                for (Iterator<String> iterator = multiPartsObj.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    multiParts.put(key, multiPartsObj.optString(key, ""));
                }
            }
            JSONObject headersObj = formObj.optJSONObject("headers");
            if (headersObj != null) {
                for (Iterator<String> iterator = headersObj.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    headers.put(key, headersObj.optString(key, ""));
                }
            }
        }

        JSONObject resumableObj = jsonObject.optJSONObject("resumable");
        if (resumableObj != null) {
            Map<String, String> params = new HashMap<>();
            String kind = resumableObj.optString("kind", "");
            String provider = resumableObj.optString("provider", "");
            JSONObject paramsObj = resumableObj.optJSONObject("params");
            if (paramsObj != null) {
                for (Iterator<String> iterator = paramsObj.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    params.put(key, paramsObj.optString(key, ""));
                }
            }
        }

        JSONObject fileObj = jsonObject.optJSONObject("file");
        if (fileObj != null) {
            file = new XFile();
            // parseFrom builds the file from the "file" object in the reply.
            file.parseFrom(fileObj);
        }

        JSONObject taskObj = jsonObject.optJSONObject("task");
        if (taskObj != null) {
            task = new OfflineTask();
            task.parse(taskObj);
            // When the reply has no "file", the task's own XFile becomes the response file. When
            // it has one, that file replaces the task's file.
            if (file == null) {
                file = task.file;
            } else {
                task.file = file;
            }
            // A file without a reference resource gets the whole task JSON as text in its place.
            if(TextUtils.isEmpty(file.getReferenceResource())){
                file.setReferenceResource(taskObj.toString());
            }
        }

    }
}

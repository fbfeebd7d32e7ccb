/*
 * Models one offline download task and fills it from the service's JSON. parse() reads the task
 * fields, hands the nested params object to parseParams(), and builds the task's XFile from
 * top-level keys or from reference_resource. That file is then stored as cachedFile. parseParams()
 * also turns the sub-file index ranges into a semicolon-joined list. A lazily created,
 * already-complete root task is kept in a static field and shared by getRootInstance(), root() and
 * getCurrent().
 */
package app.resource;

import android.text.TextUtils;

import com.wellenix.xpan.bean.XFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineTask {

    public String kind;
    public String taskId;
    public String userId;
    /**
     * Scaled so that 10000 means done: parse() multiplies the server value by 100.
     */
    public int progress;
    public String taskName;
    public String taskType;
    public int statusSize;
    public String phase;
    public String message;
    public String url;
    public XFile file;
    public String paramsJson;
    public String referenceResourceJson;


    public int extFileIndex;
    public String errorDetail;
    public int predictSpeed;
    public int predictType;
    public String thirdTaskId;
    public String params;
    public String createdTime;
    public String updatedTime;
    public String subFileIndexes;

    public JSONObject paramsObject;
    /**
     * Created on the first call to getRootInstance() and then reused by every later call.
     */
    public static volatile OfflineTask rootInstance;
    public static volatile OfflineTask cachedInstance;


    public OfflineTask() {
        file = new XFile();
    }

    /** The cloud save screens read the task's id and name, and the root task, under these names. */
    public String getId() {
        return taskId;
    }

    public String getName() {
        return taskName;
    }

    /** The task's source link, which the cloud save list copies and shares. */
    public String getLink() {
        return url;
    }

    public static OfflineTask getCurrent() {
        return getRootInstance();
    }

    public static OfflineTask root() {
        return getRootInstance();
    }

    /**
     * Builds the root task only when the field is still null. Its phase is PHASE_TYPE_COMPLETE, so
     * getProgress() reports 10000 for it.
     */
    public static OfflineTask getRootInstance() {
        if (rootInstance == null) {
            rootInstance = new OfflineTask();
            rootInstance.taskId = "";
            rootInstance.params = "";
            rootInstance.progress = 10000;
            rootInstance.taskName = "离线根任务";
            rootInstance.kind = "drive#task";
            rootInstance.taskType = "offline";
            rootInstance.phase = "PHASE_TYPE_COMPLETE";
        }
        return rootInstance;
    }


    /**
     * A null object leaves the task unchanged. Otherwise the string fields are replaced with the
     * JSON values, and missing keys become "".
     */
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        this.kind = jsonObject.optString("kind", "");
        this.taskId = jsonObject.optString("id", "");
        this.taskName = jsonObject.optString("name", "");
        this.taskType = jsonObject.optString("type", "");

        this.userId = jsonObject.optString("user_id", "");

        this.message = jsonObject.optString("message", "");
        this.createdTime = jsonObject.optString("created_time", "");
        this.updatedTime = jsonObject.optString("updated_time", "");
        this.thirdTaskId = jsonObject.optString("third_task_id", "");
        this.phase = jsonObject.optString("phase", "");


        // A server progress of 45 becomes 4500, which fits the 0–10000 scale that getProgress()
        // uses.
        this.progress = jsonObject.optInt("progress", 0) * 100;

        this.params = "";
        // status_size is read before the params are parsed, because parseParams() falls back to
        // this value when total_file_count is absent.
        this.statusSize = jsonObject.optInt("status_size", 0);

        JSONObject paramsObj = jsonObject.optJSONObject("params");
        if (paramsObj != null) {
            parseParams(paramsObj.toString());
        }
        // The file's id, name, size, icon and space come from keys on the task object itself, not
        // from a nested file object.
        JSONObject fileObj = jsonObject;
        file.setId(fileObj.optString("file_id", ""));
        file.setName(fileObj.optString("file_name", ""));
        file.setSize(fileObj.optLong("file_size", 0));
        file.setIconLink(fileObj.optString("icon_link", ""));
        file.setSpace(fileObj.optString("space", ""));


        JSONObject referenceResourceObj = jsonObject.optJSONObject("reference_resource");
        if (referenceResourceObj != null) {
            referenceResourceJson = referenceResourceObj.toString();
            // The reference resource fills in the file's other fields. The top-level file_size is
            // then applied again, so it wins over any size parseFrom set.
            file.parseFrom(referenceResourceObj);
            file.setSize(jsonObject.optLong("file_size", 0));
        }
        // If the file has no create or modify time, the task's created and updated times are used
        // instead.
        if (TextUtils.isEmpty(file.getCreateTime())) {
            file.setCreateTime(this.createdTime);
        }
        if (TextUtils.isEmpty(file.getModifyTime())) {
            file.setModifyTime(this.updatedTime);
        }

        // The file's progress is only raised, never lowered, to match the task. A completed phase
        // lifts it to 10000.
        if (file.getProgress() < getProgress()) {
            file.setProgress(getProgress());
        }
        // Points getFile() at this same XFile, so it does not build a separate copy from
        // referenceResourceJson.
        cachedFile = file;

    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    /**
     * Prefers the file's name. If that is empty it falls back to the task name, or "" when both
     * are missing.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(file.getName())) {
            return file.getName();
        }
        return taskName == null ? "" : taskName;
    }

    public String getParams() {
        return params == null ? "" : params;
    }

    public String getErrorDetail() {
        return errorDetail == null ? "" : errorDetail;
    }

    /**
     * Any task in PHASE_TYPE_COMPLETE reports 10000, whatever progress the server sent.
     */
    public int getProgress() {
        if ("PHASE_TYPE_COMPLETE".equals(phase)) {
            return 10000;
        }
        return progress;
    }

    /**
     * Builds the file only when parse() has not set one. It uses the stored reference_resource
     * JSON; if that is empty or malformed, an empty XFile is returned.
     */
    public XFile getFile() {
        if (cachedFile == null) {
            cachedFile = new XFile();
            if (!TextUtils.isEmpty(referenceResourceJson)) {
                try {
                    cachedFile.parseFrom(new JSONObject(referenceResourceJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedFile;
    }

    public String getSubFileIndexes() {
        return subFileIndexes == null ? "" : subFileIndexes;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    /**
     * A status-kind record with no type is treated as "offline". Otherwise the stored type is
     * returned, which may be null.
     */
    public String getType() {
        if (TextUtils.isEmpty(taskType) && "drive#status".equals(kind)) {
            return "offline";
        }
        return taskType;
    }

    public XFile cachedFile;

    public void setUrl(String url) {
        // Stores null as "" and trims surrounding spaces from other links.
        this.url = url == null ? "" : url.trim();
    }

    public void parseParams(String paramsString) {
        // The raw string is kept even when it later fails to parse. A JSONException leaves
        // paramsObject and the fields derived from it as they were.
        this.paramsJson = paramsString;
        if (!TextUtils.isEmpty(paramsString)) {
            try {
                paramsObject = new JSONObject(paramsString);
                extFileIndex = paramsObject.optInt("ext_file_index", 0);
                // Reads error_detail, or the "error" key when error_detail is absent.
                errorDetail = paramsObject.optString("error_detail", paramsObject.optString("error", ""));
                predictSpeed = paramsObject.optInt("predict_speed", 0);
                predictType = paramsObject.optInt("predict_type", 0);
                String appLink = paramsObject.optString("app_link", "");
                String target = paramsObject.optString("target", "");
                int valid_file_count = paramsObject.optInt("valid_file_count", 0);
                int invalid_file_count = paramsObject.optInt("invalid_file_count", 0);

                this.setUrl(paramsObject.optString("url", ""));
                target = paramsObject.optString("target", "");
                String platform = paramsObject.optString("platform", "");
                String plm = paramsObject.optString("plm", "");


                // Uses total_file_count when present, otherwise keeps the status_size that parse()
                // read earlier.
                statusSize = paramsObject.optInt("total_file_count", statusSize);

                // 展开 "a-b" 形式的区间，以逗号分隔
                String subFileIndex = paramsObject.optString("sub_file_index", "");
                if (!TextUtils.isEmpty(subFileIndex)) {
                    List<String> indexList = new ArrayList<>();
                    String[] split = subFileIndex.split(",");
                    for (String e : split) {
                        String fr = e.trim();
                        if (!TextUtils.isEmpty(fr)) {
                            if (fr.contains("-")) {
                                // Only an "a-b" pair where both sides are digits expands. For
                                // example, "0-2,5" becomes 0, 1, 2, 5. A part like "x-3" is
                                // dropped.
                                String[] rangs = fr.split("-");
                                if (rangs.length == 2) {
                                    if (TextUtils.isDigitsOnly(rangs[0]) && TextUtils.isDigitsOnly(rangs[1])) {
                                        int from = Integer.parseInt(rangs[0]);
                                        int to = Integer.parseInt(rangs[1]);
                                        for (int i = from; i <= to; i++) {
                                            indexList.add(String.valueOf(i));
                                        }
                                    }
                                }
                            } else {
                                indexList.add(fr);
                            }
                        }
                    }
                    joinSubFileIndexes(indexList);
                } else {
                    // With no explicit indexes and more than one file, every index is listed. For
                    // example, statusSize 3 gives "0;1;2". With one file or none, subFileIndexes
                    // is left as it was.
                    boolean isBatch = statusSize > 1;
                    if (isBatch) {
                        List<String> indexList = new ArrayList<>();
                        for (int i = 0; i < statusSize; i++) {
                            indexList.add(String.valueOf(i));
                        }
                        joinSubFileIndexes(indexList);
                    }
                }

            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Joins the entries with ";" and no trailing separator. A null or empty list yields "".
     */
    public void joinSubFileIndexes(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list != null && i < list.size(); i++) {
            sb.append(list.get(i));
            if (i + 1 < list.size()) {
                sb.append(";");
             }
        }
        subFileIndexes = sb.toString();
    }
}

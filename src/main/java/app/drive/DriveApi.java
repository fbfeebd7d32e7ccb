/*
 * Builds the URLs and JSON bodies for the drive's file, share, task, trial and quota endpoints,
 * and turns each JSON answer into a result bean. Every call ends in the static request, which runs
 * DriveManager.ensureInitialized and then hands the method, URL, body and callback to
 * XpanContext.driveApi.requestDrive; get, post and their aliases only fix the method, body and
 * flag. Answers arrive on JsonResultDispatcher callbacks. These are either inline ones that parse
 * XFile, FileGroup, OfflineTask or QuotaInfo, or the separate callback classes, and each passes
 * (sync, code, message, bean) on to the caller's ResultDispatcher.
 */
package app.drive;

import android.net.Uri;
import android.text.TextUtils;

import com.wellenix.xpan.R;
import com.wellenix.xpan.bean.XFile;
import com.wellenix.xpan.bean.XShare;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.drive.XpanContext;
import app.resource.FileGroup;
import app.resource.FilterCriteria;
import app.resource.OfflineTask;
import app.resource.QuotaInfo;
import app.resource.TaskList;
import app.resource.UploadResponse;
import app.util.AppLogger;
import async.callback.JsonResultDispatcher;
import async.callback.ResultDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xpan.file.DriveManager;

public class DriveApi {
    /**
     * Host for endpoints outside the drive API: defaultHost points here, and tryCommitInterest
     * posts to it.
     */
    public static final String webHost = com.android.billingclient.api.AppApiHelpers.API_BASE;

    /**
     * Prefix of every /drive/v1 URL built below.
     */
    public static final String apiHost = com.android.billingclient.api.AppApiHelpers.DRIVE_API_BASE;
    public static final String defaultHost = webHost;

    /** apiHost under the names other callers give it. */
    public static final String baseUrl = apiHost;
    public static final String BASE_URL = apiHost;

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built object.
     */
    public static volatile DriveApi instance;

    /**
     * Lazy singleton with double-checked locking: the lock is taken only while no instance exists,
     * and the null check is repeated inside it so that just one thread creates it.
     */
    public static DriveApi getInstance() {
        if (instance == null) {
            synchronized (DriveApi.class) {
                if (instance == null) {
                    // The new object is built in a local and published with one write; returning
                    // the local saves a second volatile read.
                    DriveApi created = new DriveApi();
                    instance = created;
                    return created;
                }
            }
        }
        return instance;
    }

    /**
     * The single path to the network for every method here. Initialization of DriveManager runs
     * before each hand-off, so no request reaches XpanContext.driveApi ahead of it.
     */
    public static void request(boolean sync, boolean flag, String method, String url, JSONObject body, JsonResultDispatcher callback) {
        DriveManager.ensureInitialized();
        XpanContext.driveApi.requestDrive(sync, flag, method, url, body, callback);
    }

    /**
     * The filterCriteria label is the source URL and its values are the file list. mode picks
     * the extras: "add_play" asks for links and dedup, "dry_run" sets dry_run, and anything else adds
     * neither.
     */
    public void createFileFromUrl(boolean sync, String space, String parentId, FilterCriteria filterCriteria, String mode, ResultDispatcher<UploadResponse> resultDispatcher) {
        // A JSONException is only printed; the post below still goes out with whatever fields were
        // put before it.
        JSONObject body = new JSONObject();
        try {
            JSONObject urlJson = new JSONObject();
            // The label becomes url.url. Values are added as url.files only when the list is
            // non-empty, so an empty list sends no files key.
            urlJson.put("url", filterCriteria.getLabel());
            if (!filterCriteria.getValues().isEmpty()) {
                urlJson.put("files", new JSONArray(filterCriteria.getValues()));
            }
            body.put("kind", "drive#file");
            // An empty alias or the literal text "null" gives an empty name. For example alias
            // "null" is sent as name "".
            String pathLabel = TextUtils.isEmpty(filterCriteria.alias) || filterCriteria.alias.equals("null") ? "" : filterCriteria.alias;
            body.put("name", pathLabel);
            body.put("upload_type", "UPLOAD_TYPE_URL");
            body.put("url", urlJson);
            JSONObject paramsJson = new JSONObject();
            Map<String, String> params = filterCriteria.extras;
            // A null extras map is treated as empty. Extras are copied before the mode keys, so
            // with add_play the require_links and dedup_index values overwrite any same-named
            // extras.
            for (Map.Entry<String, String> entry : (params == null ? Collections.<String, String>emptyMap() : params).entrySet()) {
                paramsJson.put(entry.getKey(), entry.getValue());
            }
            if ("add_play".equals(mode)) {
                paramsJson.put("require_links", "true");
                paramsJson.put("dedup_index", String.valueOf(0));
            }
            body.put("params", paramsJson);
            if ("dry_run".equals(mode)) {
                body.put("dry_run", true);
            }
            if ("add_play".equals(mode)) {
                body.put("need_dedup", true);
            }
            // A null parentId sends neither field. DOWNLOAD, RESTORE and FAVORITE are sent as
            // folder_type, and any other id as parent_id. For example "RESTORE" gives folder_type
            // RESTORE, while "abc" gives parent_id abc.
            if (parentId != null) {
                if ("DOWNLOAD".equals(parentId) || "RESTORE".equals(parentId) || "FAVORITE".equals(parentId)) {
                    body.put("folder_type", parentId);
                } else {
                    body.put("parent_id", parentId);
                }
            }
            // space is added only when non-empty; otherwise the key is left out.
            if (!TextUtils.isEmpty(space)) {
                body.put("space", space);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder uploadEndpoint = new StringBuilder();
        uploadEndpoint.append(apiHost);
        uploadEndpoint.append("/drive/v1/files");
        String url = uploadEndpoint.toString();
        StringBuilder builder;
        if (!TextUtils.isEmpty(null)) {
            builder = new StringBuilder();
            builder.append(url);
            builder.append("?_from=");
            builder.append(Uri.encode(null));
            url = builder.toString();
        }
        // ObjectResultCallback parses the answer into an UploadResponse and dispatches it with
        // this call's sync value.
        post(sync, url, body, new ObjectResultCallback(this, resultDispatcher, sync));
    }

    /** get, post and getByUrl under the name request, as some callers call them. */
    public final void request(boolean sync, boolean flag, String url, JsonResultDispatcher callback) {
        get(sync, flag, url, callback);
    }

    public final void request(boolean sync, String url, JSONObject body, JsonResultDispatcher callback) {
        post(sync, url, body, callback);
    }

    public final void request(String url, JsonResultDispatcher callback) {
        getByUrl(url, callback);
    }

    /** post and postWithFlag under the names other callers give them. */
    public final void postJson(boolean sync, String url, JSONObject body, JsonResultDispatcher callback) {
        post(sync, url, body, callback);
    }

    public final void postRequest(boolean sync, boolean flag, String url, JSONObject body, JsonResultDispatcher callback) {
        postWithFlag(sync, flag, url, body, callback);
    }

    /**
     * Spends the trial: sends its id and the seconds left; the answer is (try token, trial id,
     * seconds granted), as TryQuotaCallback parses it.
     */
    public void tryCommitInterest(String tryId, int remainSeconds, ResultDispatcher resultDispatcher) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", tryId);
            body.put("remain_seconds", remainSeconds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent to defaultHost (webHost) rather than apiHost, and always with sync false.
        post(false, defaultHost + "/try/v1/commit", body, new TryQuotaCallback(this, resultDispatcher));
    }

    /** Reads the magnet link of a torrent file on the drive; MagnetCallback hands it on. */
    public void resolve(XFile file, ResultDispatcher resultDispatcher) {
        // This URL has no query yet, so space is attached with "?" and URL-encoded; it is left out
        // when empty.
        String url = apiHost + "/drive/v1/files/" + file.getId() + "/magnet";
        if (!TextUtils.isEmpty(file.getSpace())) {
            url = url + "?space=" + Uri.encode(file.getSpace());
        }
        get(false, true, url, new MagnetCallback(this, resultDispatcher));
    }

    /**
     * GET with sync false and flag true; getQuota relies on these fixed values.
     */
    public final void getByUrl(String url, JsonResultDispatcher callback) {
        get(false, true, url, callback);
    }

    /**
     * Fixes the method to GET with a null body; sync and flag pass straight through.
     */
    public final void get(boolean sync, boolean flag, String url, JsonResultDispatcher callback) {
        request(sync, flag, "GET", url, null, callback);
    }

    /**
     * Defaults: no usage, no try token, a SIZE_LARGE thumbnail and no extra query.
     */
    public void getFile(boolean sync, String space, String fileId, ResultDispatcher<XFile> resultDispatcher) {
        getFileWithOptions(sync, space, fileId, "", "", "SIZE_LARGE", "", resultDispatcher);
    }

    public void getFileWithOptions(final boolean sync, final String space, String fileId, String usage, String tryToken, String thumbnailSize, String extraQuery, final ResultDispatcher<XFile> resultDispatcher) {
        // _magic=2021 opens the query, so every later parameter can be attached with "&" whatever
        // else is present.
        String url = new StringBuilder().append(apiHost).append("/drive/v1/files/").append(fileId).append("?_magic=2021").toString();
        // Computed once and used twice: device spaces get no with= list, and their parsed file has
        // its space filled in.
        boolean isDeviceSpace = XFile.isDeviceId(space);
        if (!TextUtils.isEmpty(space)) {
            url = new StringBuilder().append(url).append("&space=").append(Uri.encode(space)).toString();
        }
        if (!TextUtils.isEmpty(usage)) {
            // usage, tryToken and thumbnailSize are appended as given; only space goes through
            // Uri.encode.
            url = new StringBuilder().append(url).append("&usage=").append(usage).toString();
        }
        if (!TextUtils.isEmpty(tryToken)) {
            url = new StringBuilder().append(url).append("&try_token=").append(tryToken).toString();
        }
        if (!TextUtils.isEmpty(thumbnailSize)) {
            url = new StringBuilder().append(url).append("&thumbnail_size=").append(thumbnailSize).toString();
        }
        if (!isDeviceSpace) {
            url = new StringBuilder().append(url).append("&with=hdr10&with=subtitle_files&with=task&with=public_share_tag").toString();
        }
        // The extra query is normalized to start with "&". For example "&a=1" is kept as it is,
        // "?a=1" becomes "&a=1", and "a=1" becomes "&a=1".
        if (!TextUtils.isEmpty(extraQuery)) {
            if (extraQuery.startsWith("&")) {
                url = new StringBuilder().append(url).append(extraQuery).toString();
            } else if (extraQuery.startsWith("?")) {
                url = new StringBuilder().append(url).append("&").append(extraQuery.substring(1)).toString();
            } else {
                url = new StringBuilder().append(url).append("&").append(extraQuery).toString();
            }
        }

        AppLogger.target.d("XPanNetwork", new StringBuilder().append("getFile, url : ").append(url).toString());
        get(sync, true, url, new JsonResultDispatcher() {
            @Override
            public void onResult(final int code, final String msg, Object result) {
                // An XFile is always dispatched, even when the body is null, so callers get an
                // empty file rather than null and must check the code.
                XFile file = new XFile();
                JSONObject json = (JSONObject) result;
                if (json != null) {
                    file.parseFrom(json);
                    // A device-space answer without a space takes the requested one, so the file
                    // keeps the space it was read from.
                    if (isDeviceSpace && TextUtils.isEmpty(file.getSpace())) {
                        file.setSpace(space);
                    }
                }
                resultDispatcher.dispatch(sync, code, msg, file);
            }
        });
    }

    public void getFiles(boolean sync, String space, String parentId, int filter, String touToken, String fusionCondition, String pageToken, final ResultDispatcher<FileGroup> resultDispatcher) {
        AppLogger.target.d("XPanNetwork", new StringBuilder().append("getFiles space:").append(space).append(", fid:").append(parentId).append(", pageToken:").append(pageToken).append(", mode:").append(filter).toString());
        // A null pageToken becomes "". The same value goes into the URL and is compared with the
        // next token in the callback.
        final String token = pageToken == null ? "" : pageToken;
        String url = new StringBuilder().append(apiHost).append("/drive/v1/files?parent_id=").append(parentId).append("&page_token=").append(token).toString();
        if (!TextUtils.isEmpty(space)) {
            url = new StringBuilder().append(url).append("&space=").append(Uri.encode(space)).toString();
        }
        // Only non-device spaces get the filters JSON, the with= list and the large thumbnail
        // size.
        if (!XFile.isDeviceId(space)) {
            JSONObject condition = new JSONObject();
            try {
                if (!TextUtils.isEmpty(null)) {
                    JSONObject operation = new JSONObject();
                    operation.put("eq", null);
                    condition.put("phase", operation);
                }
                // Filter 16 adds no trashed condition. Filter 32 asks for trashed eq false, and
                // every other value asks for eq true. For example filter 1 gives
                // {"trashed":{"eq":true}}.
                if (filter != 16) {
                    JSONObject operation = new JSONObject();
                    operation.put("eq", filter != 32);
                    condition.put("trashed", operation);
                }
            } catch (Exception ignored) {
            }

            // The filter JSON is URL-encoded; when no condition was added, "{}" is sent.
            url = new StringBuilder().append(url).append("&filters=").append(Uri.encode(condition.toString())).toString();
            url = new StringBuilder().append(url).append("&with=public_share_tag&with=task&with_audit=true").toString();
            url = new StringBuilder().append(url).append("&thumbnail_size=").append("SIZE_LARGE").toString();
        }

        // Same normalization as the extra query in getFileWithOptions: the fragment always joins
        // with a single "&".
        if (!TextUtils.isEmpty(fusionCondition)) {
            if (fusionCondition.startsWith("&")) {
                url = new StringBuilder().append(url).append(fusionCondition).toString();
            } else if (fusionCondition.startsWith("?")) {
                url = new StringBuilder().append(url).append("&").append(fusionCondition.substring(1)).toString();
            } else {
                url = new StringBuilder().append(url).append("&").append(fusionCondition).toString();
            }
        }

        get(sync, true, url, new JsonResultDispatcher() {
            @Override
            public void onResult(final int code, final String msg, Object data) {
                FileGroup response = new FileGroup();
                JSONObject responseJson = (JSONObject) data;
                if (responseJson != null) {
                    String kind = responseJson.optString("kind", "");
                    // FileGroup.parentId carries the next page token here. If the server returns
                    // the token just used, it is cleared to "", so an unchanged token reads as no
                    // further page.
                    response.parentId = responseJson.optString("next_page_token", "");
                    if (token.equals(response.parentId)) {
                        response.parentId = "";
                    }

                    JSONArray files = responseJson.optJSONArray("files");
                    if (files != null) {
                        for (int i = 0; i < files.length(); i++) {
                            // Entries that are not JSON objects are skipped rather than added as
                            // empty files.
                            JSONObject fileJson = files.optJSONObject(i);
                            if (fileJson != null) {
                                XFile file = new XFile();
                                file.parseFrom(fileJson);
                                if (XFile.isDeviceId(space) && TextUtils.isEmpty(file.getSpace())) {
                                    file.setSpace(space);
                                }
                                response.files.add(file);
                            }
                        }
                    }
                }
                // A FileGroup is always dispatched. A null body gives an empty group with parentId
                // left at its default.
                resultDispatcher.dispatch(sync, code, msg, response);
            }
        });
    }

    public void getShareFileInfo(final boolean sync, String targetId, String usage, String thumbnailSize, final XShare share, final ResultDispatcher<XFile> resultDispatcher) {
        // file_id goes in as given and pass_code_token is URL-encoded; folder_id is always sent
        // empty.
        String url = new StringBuilder().append(apiHost).append("/drive/v1/share/file_info?share_id=")
                .append(share.getShareId()).append("&file_id=").append(targetId).append("&pass_code_token=")
                .append(Uri.encode(share.getPassCodeToken())).append("&folder_id=").toString();
        if (!TextUtils.isEmpty(usage)) {
            url = new StringBuilder().append(url).append("&usage=").append(usage).toString();
        }

        if (!TextUtils.isEmpty(thumbnailSize)) {
            url = new StringBuilder().append(url).append("&thumbnail_size=").append(thumbnailSize).toString();
        }

        get(sync, true, url, new JsonResultDispatcher() {
            @Override
            public void onResult(int code, String msg, Object data) {
                // The status starts as "OK", which matches no case below, so a null body ends in
                // the generic unknown-error message.
                String shareStatus = "OK";
                XFile file = null;
                JSONObject responseJson = (JSONObject) data;
                if (responseJson != null) {
                    shareStatus = responseJson.optString("share_status", "");
                    JSONObject fileInfoJson = responseJson.optJSONObject("file_info");
                    if (fileInfoJson != null) {
                        file = new XFile();
                        file.parseFrom(fileInfoJson);
                        // Each parsed file gets extra value 2 and a link to the share it came
                        // from.
                        file.setExtraValue(2);
                        file.setShare(share);
                    }
                }
                // Without file_info the code becomes -1 even after a 0 from the transport, and msg
                // is replaced. Known share_status values map to their own message, and any other
                // gives the xpan_unknown_error string. For example EXPIRED with no file_info gives
                // -1 and the expired message.
                if (file == null) {
                    code = -1;
                    String errorMsg = XpanContext.appContext.getString(R.string.xpan_unknown_error);
                    if ("PASS_CODE_EMPTY".equals(shareStatus)) {
                        errorMsg = "需要输入提取码";
                    } else if ("PASS_CODE_ERROR".equals(shareStatus)) {
                        errorMsg = "提取码错误，请重试";
                    } else if ("MAX_RESTORE_COUNT".equals(shareStatus)) {
                        errorMsg = "超过最大转存次数";
                    } else if ("EXPIRED".equals(shareStatus)) {
                        errorMsg = "已过期";
                    } else if ("DELETED".equals(shareStatus)) {
                        errorMsg = "已删除";
                    } else if ("SENSITIVE_RESOURCE".equals(shareStatus)) {
                        errorMsg = "包含敏感资源";
                    } else if ("SENSITIVE_WORD".equals(shareStatus)) {
                        errorMsg = "文件名包含敏感词";
                    } else if ("AUDITING".equals(shareStatus)) {
                        errorMsg = "审核中";
                    }
                    msg = errorMsg;
                }
                resultDispatcher.dispatch(sync, code, msg, file);
            }
        });
    }

    public void getTask(boolean sync, String space, String taskId, final ResultDispatcher<OfflineTask> task) {
        String uri = new StringBuilder().append(apiHost).append("/drive/v1/tasks/").append(taskId).toString();
        if (!TextUtils.isEmpty(space)) {
            uri = new StringBuilder().append(uri).append("?space=").append(Uri.encode(space)).toString();
        }
        get(sync, true, uri, new JsonResultDispatcher() {
            @Override
            public void onResult(int code, final String msg, Object data) {
                JSONObject responseJson = (JSONObject) data;
                OfflineTask result = new OfflineTask();
                // The body is parsed only when the code is 0; on any other code an empty
                // OfflineTask is dispatched together with that code.
                if (code == 0) {
                    result.parse(responseJson);
                }
                task.dispatch(sync, code, msg, result);
            }
        });
    }

    public void getTasks(boolean sync, String pageToken, String updatedTime, String typeFilter, List<String> ids, final ResultDispatcher<TaskList> resultDispatcher) {
        if (pageToken == null) {
            pageToken = "";
        }
        JSONObject filters = new JSONObject();
        // The ids are joined by commas into one "in" filter. For example [a, b, c] gives
        // {"id":{"in":"a,b,c"}}, while a null or empty list adds no id filter.
        if (ids != null && !ids.isEmpty()) {
            JSONObject idFilter = new JSONObject();
            StringBuilder idValues = new StringBuilder();
            for (int i = 0; i < ids.size(); i++) {
                idValues.append(ids.get(i));
                if (i < ids.size() - 1) {
                    idValues.append(",");
                }
            }
            try {
                idFilter.put("in", idValues.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                filters.put("id", idFilter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A non-empty updatedTime adds {"updated_time":{"gt":updatedTime}} next to any id filter.
        if (!TextUtils.isEmpty(updatedTime)) {
            try {
                JSONObject timeFilter = new JSONObject();
                timeFilter.put("gt", updatedTime);
                filters.put("updated_time", timeFilter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The filters key is always present, with "{}" when neither the id nor the time filter was
        // set.
        String path = new StringBuilder().append(apiHost).append("/drive/v1/tasks?with=reference_resource&page_token=")
                .append(pageToken).append("&filters=").append(Uri.encode(filters.toString())).append("&thumbnail_size=")
                .append("SIZE_SMALL").toString();

        // The type is URL-encoded and added only when non-empty.
        if (!TextUtils.isEmpty(typeFilter)) {
            path = new StringBuilder().append(path).append("&type=").append(Uri.encode(typeFilter)).toString();
        }

        String space = "";
        if (!TextUtils.isEmpty(space)) {
            path = new StringBuilder().append(path).append("&space=").append(Uri.encode(space)).toString();
        }

        get(sync, true, path, new TaskListCallback(this, pageToken, resultDispatcher, sync));
    }

    /**
     * POST with flag fixed to true; postWithFlag lets the caller choose the flag.
     */
    public final void post(boolean sync, String url, JSONObject body, JsonResultDispatcher callback) {
        request(sync, true, "POST", url, body, callback);
    }

    public void getQuota(String space, final ResultDispatcher<QuotaInfo> resultDispatcher) {
        // Asks for four named quotas; the callback below reads each of them back by the same key.
        String url = new StringBuilder().append(apiHost).append("/drive/v1/about?with_quotas=CREATE_OFFLINE_TASK_LIMIT")
                .append("&with_quotas=CREATE_UPLOAD_TASK_DAILY_SIZE_LIMIT")
                .append("&with_quotas=CREATE_UPLOAD_TASK_MONTHLY_SIZE_LIMIT")
                .append("&with_quotas=FLUENT_PLAY_TIMES_LIMIT").toString();
        if (!TextUtils.isEmpty(space)) {
            url = new StringBuilder().append(url).append("&space=").append(space).toString();
        }

        // getByUrl always sends with sync false, which matches the false passed to dispatch at the
        // end.
        getByUrl(url, new JsonResultDispatcher() {
            @Override
            public void onResult(int code, final String msg, Object data) {
                JSONObject responseJson = (JSONObject) data;
                QuotaInfo quota = new QuotaInfo();
                // A QuotaInfo is always dispatched. Sections missing from the answer keep the
                // object's defaults.
                if (responseJson != null) {
                    JSONObject quotaJson = responseJson.optJSONObject("quota");
                    if (quotaJson != null) {
                        quota.parse(quotaJson);
                    }
                    // expires_at is overwritten only when the key is present, so otherwise the
                    // value set by quota.parse stays.
                    if (responseJson.has("expires_at")) {
                        quota.expiresAt = responseJson.optString("expires_at", "");
                    }
                    JSONObject quotasJson = responseJson.optJSONObject("quotas");
                    if (quotasJson != null) {
                        JSONObject cloudAddQuota = quotasJson.optJSONObject("CREATE_OFFLINE_TASK_LIMIT");
                        if (cloudAddQuota != null) {
                            // Within a present section, a missing limit reads as -1 and a missing
                            // usage as 0.
                            quota.limitCloudAdd = cloudAddQuota.optInt("limit", -1);
                            quota.usageCloudAdd = cloudAddQuota.optInt("usage", 0);
                        }

                        JSONObject uploadSizeDayQuota = quotasJson.optJSONObject("CREATE_UPLOAD_TASK_DAILY_SIZE_LIMIT");
                        if (uploadSizeDayQuota != null) {
                            quota.limitUploadSizeDay = uploadSizeDayQuota.optLong("limit", -1);
                            quota.usageUploadSizeDay = uploadSizeDayQuota.optLong("usage", 0);
                        }

                        JSONObject uploadSizeMonQuota = quotasJson.optJSONObject("CREATE_UPLOAD_TASK_MONTHLY_SIZE_LIMIT");
                        if (uploadSizeMonQuota != null) {
                            quota.limitUploadSizeMon = uploadSizeMonQuota.optLong("limit", -1);
                            quota.usageUploadSizeMon = uploadSizeMonQuota.optLong("usage", 0);
                        }

                        JSONObject fluentPlayQuota = quotasJson.optJSONObject("FLUENT_PLAY_TIMES_LIMIT");
                        if (fluentPlayQuota != null) {
                            quota.limitFluentPlayTimes = fluentPlayQuota.optInt("limit", -1);
                            quota.usageFluentPlayTimes = fluentPlayQuota.optInt("usage", 0);
                        }
                    }
                }
                resultDispatcher.dispatch(false, code, msg, quota);
            }
        });
    }

    /**
     * Same as post, but the caller chooses the flag.
     */
    public final void postWithFlag(boolean sync, boolean flag, String url, JSONObject body, JsonResultDispatcher callback) {
        request(sync, flag, "POST", url, body, callback);
    }

}

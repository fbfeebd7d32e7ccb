/*
 * Manages user scripts stored in the tb_user_script table and their files under scriptDir.
 * installScript downloads a script, parses its metadata block with parseScript, downloads its
 * @require and @resource files, and saves one row, ending on the main thread with a toast and a
 * callback. getMatchingScripts first narrows rows with SQL on status, run_at and host, then checks
 * each script's include and exclude patterns against the page URL. Status 0 means enabled, as
 * setScriptEnabled writes it. Successful installs and toggles call notifyScriptsChanged for
 * registered listeners. scriptDir and context are not set here, but installation and matching read
 * them.
 */
package app.userscript;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import app.browser.window.ResourceUtils;
import app.storage.UserScript;
import app.storage.UserScriptStore;
import app.task4.CallbackList;
import app.task4.MainThreadTaskRunner;
import app.ui2.ToastHelper;
import com.wellenix.common.commonutil.FileUtils;
import urlmatch.UrlPattern;

import com.wellenix.browser.R;
import com.wellenix.web.widget.AssetResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 用户脚本管理器
 */
public class UserScriptManager {

    /**
     * 脚本变化的监听器
     */
    public interface OnScriptsChangedListener {
        /**
         * 变化时触发
         */
        void onScriptsChanged();
    }

    /**
     * 变化监听列表
     */
    public final CallbackList<OnScriptsChangedListener> listeners = new CallbackList<>();

    public AssetResolver panel;

    /**
     * 脚本文件的存储地址
     */
    public File scriptDir;

    /**
     * 上下文
     */
    public Context context;

    /**
     * 单例
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile UserScriptManager instance;

    /**
     * @return 实例
     */
    public static UserScriptManager getInstance() {
        // Double-checked locking on the volatile field ensures at most one manager is created,
        // even when several threads call this at once.
        if (instance == null) {
            synchronized (UserScriptManager.class) {
                if (instance == null) {
                    UserScriptManager manager = new UserScriptManager();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * 将 @match/@include/@exclude 的规则规范化为匹配模式
     */
    public final String normalizeMatchPattern(String pattern) {
        if (pattern.equals("*")) {
            pattern = "<all_urls>";
        } else if (!pattern.equals("<all_urls>") && !pattern.startsWith("urn:") && !pattern.contains("://")) {
            pattern = "*://" + pattern;
        } else if (pattern.startsWith("http*://")) {
            String t = pattern.substring(8);
            if ("**".equals(t) || "*".equals(t)) {
                pattern = "*://*/*";
            } else {
                pattern = "*://" + t;
            }
        } else if (pattern.endsWith("://*")) {
            pattern = pattern + "/*";
        }
        return pattern;
    }

    /**
     * 根据id或者命名空间查询数据库中脚本
     *
     * @param value id或命名空间
     * @param type  0 按id查询，其他按命名空间查询
     * @return 找到的脚本，没有则为null
     */
    public UserScript queryScript(String value, int type) {
        UserScript entity = null;
        UserScriptStore store = UserScriptStore.getInstance();
        try {
            Cursor cursor = null;
            // Type 0 matches the hash column, which is also the script's folder name. Any other
            // type matches namespace.
            if (type == 0) {
                cursor = store.query("tb_user_script", null, "hash=?", new String[]{value}, null);
            } else {
                cursor = store.query("tb_user_script", null, "namespace=?", new String[]{value}, null);
            }
            if (cursor != null) {
                try {
                    // Returns the first row that readFromCursor accepts. Rows it rejects are
                    // skipped. Any exception, including from the query, is swallowed and gives
                    // null.
                    if (cursor.moveToFirst()) {
                        do {
                            UserScript temp = new UserScript();
                            if (temp.readFromCursor(cursor)) {
                                entity = temp;
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }
        return entity;
    }

    /**
     * @return 所有用户脚本
     */
    public List<UserScript> getAllScripts() {
        UserScriptStore store = UserScriptStore.getInstance();
        List<UserScript> list = new ArrayList<>();
        try {
            Cursor cursor = store.query("tb_user_script", null, null, null, null);
            if (cursor != null) {
                try {
                    // Rows that fail readFromCursor are left out. An exception during reading
                    // keeps the rows already added, and a failed query gives an empty list.
                    if (cursor.moveToFirst()) {
                        do {
                            UserScript t = new UserScript();
                            if (t.readFromCursor(cursor)) {
                                list.add(t);
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 查询与链接匹配的脚本
     *
     * @param url   页面链接
     * @param runAt 注入时机
     * @return 匹配且未被排除的脚本
     */
    public List<ScriptInstall> getMatchingScripts(String url, String runAt) {
        ArrayList<ScriptInstall> matchingScripts = new ArrayList<>();
        // Matching needs a host, so an empty URL or a URL with no host returns an empty list.
        if (TextUtils.isEmpty(url)) {
            return matchingScripts;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getHost())) {
            return matchingScripts;
        }
        UserScriptStore store = UserScriptStore.getInstance();
        String host = uri.getHost();
        List<UserScript> scripts = new ArrayList<>();
        Set<String> hostVariants = UrlPattern.getHostVariants(host);
        // 主机名通过参数绑定传入，避免拼接进SQL
        List<String> args = new ArrayList<>();
        // The bound arguments follow the placeholder order in the selection: status "0" (enabled),
        // the requested run_at, the literal "*" for scripts stored as matching every host, then
        // one LIKE argument per host form. The host column can hold a ';'-joined host list, so the
        // %host% substring search finds a host anywhere in that list. Only host rows that do not
        // match, and only if the query is narrower than intended; the pattern checks below decide
        // the result.
        args.add("0");
        args.add(runAt);
        args.add("*");
        StringBuilder hostSelection = new StringBuilder("host LIKE ?");
        args.add("%" + host + "%");
        for (String variant : hostVariants) {
            hostSelection.append(" OR host LIKE ?");
            args.add("%" + variant + "%");
        }
        try {
            // "time DESC" puts newer installs first, and the result list keeps that order.
            Cursor cursor = store.query("tb_user_script", null, "status=? AND run_at=? AND (host=? OR " + hostSelection + ")",
                    args.toArray(new String[0]), "time DESC");
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            UserScript t = new UserScript();
                            if (t.readFromCursor(cursor)) {
                                scripts.add(t);
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }
        for (UserScript script : scripts) {
            // Each candidate is rebuilt from its stored fields, which also creates its folders. A
            // script is kept only if at least one include pattern matches and no exclude pattern
            // matches. A script with no include patterns is therefore never returned, even if its
            // host column is "*".
            ScriptInstall scriptEntity = new ScriptInstall(scriptDir, script);
            boolean shouldInject = false;
            if (!TextUtils.isEmpty(url)) {
                for (String pattern : scriptEntity.includes.keySet()) {
                    if (new UrlPattern(pattern).matches(url)) {
                        shouldInject = true;
                        break;
                    }
                }
            }
            if (shouldInject) {
                boolean isMatchingPattern = false;
                if (!TextUtils.isEmpty(url)) {
                    for (String pattern : scriptEntity.excludes.keySet()) {
                        if (new UrlPattern(pattern).matches(url)) {
                            isMatchingPattern = true;
                            break;
                        }
                    }
                }
                if (!isMatchingPattern) {
                    matchingScripts.add(scriptEntity);
                }
            }
        }
        return matchingScripts;
    }

    /**
     * 安装脚本，并下载其依赖库和资源
     */
    public void installScript(final String url, final String originalUrl, final String id, final int status, web.bridge.ResultCallback<Integer> callback) {
        // The steps form a chain on one runner. This step's runNext(done) hands a Boolean to the
        // main-thread step, which turns it into 0 or -1 for the final callback step. runNext(null)
        // at the end starts the chain.
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new MainThreadTaskRunner.BackgroundTask() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object result) {
                boolean done = false;
                String scriptUrl = null;
                String scriptId = id;
                // An inline install is a base64 JSON object with a required "code" field, itself
                // base64 JavaScript, and an optional "id". The code is re-wrapped as a data URL,
                // so the same downloadTo call below fetches it. A decoding or JSON failure ends
                // the chain with false.
                if (url.startsWith("data:text/user-javascript;base64,")) {
                    try {
                        String jsonText = new String(Base64.decode(url.substring("data:text/user-javascript;base64,".length()), 0));
                        if (!TextUtils.isEmpty(jsonText)) {
                            JSONObject jsonObject = new JSONObject(jsonText);
                            scriptId = jsonObject.optString("id", id);
                            scriptUrl = "data:text/javascript;base64," + jsonObject.getString("code");
                        } else {
                            runner.runNext(done);
                            return;
                        }
                    } catch (Exception e) {
                        runner.runNext(done);
                        return;
                    }
                }
                //初始化信息(实体类中项目)
                UserScript userScript = new UserScript();
                // Any status other than 0 is stored as 1 (disabled). The namespace starts as the
                // URL and is replaced if the script declares @namespace. run_at defaults to
                // document-idle unless @run-at names a supported value.
                userScript.status = status == 0 ? 0 : 1;
                userScript.url = url;
                userScript.namespace = url;
                userScript.hash = TextUtils.isEmpty(scriptId) ? ResourceUtils.md5(url) : scriptId;
                userScript.runAt = "document-idle";
                // The hash becomes both a folder name and a file name under scriptDir. It is
                // checked before ScriptInstall creates any folders, so a value with a separator or
                // "." or ".." creates nothing and ends with false.
                if (!isPlainFileName(userScript.hash)) {
                    runner.runNext(done);
                    return;
                }

                //初始化信息
                ScriptInstall script = new ScriptInstall(scriptDir, userScript);
                if (ResourceUtils.downloadTo(script.scriptFile, TextUtils.isEmpty(scriptUrl) ? userScript.getUrl() : scriptUrl)) {
                    try {
                        //解析脚本
                        String metadata = parseScript(script, new FileInputStream(script.scriptFile), true, false);
                        if (metadata != null) {
                            //导入成功，元数据保存在数据库中
                            userScript.metaData = metadata;
                            done = true;
                        } else {
                            done = false;
                        }
                        if (!done) {
                            //没有标准元数据块时，修正后再解析
                            metadata = parseScript(script, new FileInputStream(script.scriptFile), true, true);
                            if (metadata != null) {
                                userScript.metaData = metadata;
                                done = true;
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (done) {
                        //下载依赖库
                        for (String require : script.requires) {
                            boolean downloaded = ResourceUtils.downloadTo(script.libFile(require), require);
                            if (!downloaded) {
                                done = false;
                                break;
                            }
                        }
                        if (done) {
                            // Resource values are URLs, keyed by the resource names from @resource
                            // lines. Iterating over a copy keeps this loop separate from the map
                            // itself.
                            for (String resource : new ArrayList<>(script.resources.values())) {
                                boolean downloaded = ResourceUtils.downloadTo(script.resFile(resource), resource);
                                if (!downloaded) {
                                    done = false;
                                    break;
                                }
                            }
                        }
                    }
                    if (!done) {
                        FileUtils.deleteFile(script.scriptDir.getPath());
                    } else {
                        // An @original-script value read from the metadata takes precedence over
                        // the originalUrl argument.
                        if (!TextUtils.isEmpty(originalUrl) && TextUtils.isEmpty(script.script.getOriginal())) {
                            script.script.original = originalUrl;
                        }
                        UserScriptStore scriptStore = UserScriptStore.getInstance();
                        script.script.data = script.scriptFile.getAbsolutePath();
                        script.script.time = System.currentTimeMillis();
                        // Each list is written ';'-terminated, with resource names and URLs
                        // Uri-encoded, which is the format the ScriptInstall constructor splits
                        // and decodes when the row is loaded again.
                        StringBuilder requires = new StringBuilder();
                        for (String r : script.requires) {
                            requires.append(r).append(";");
                        }
                        script.script.require = requires.toString();
                        StringBuilder resources = new StringBuilder();
                        for (Map.Entry<String, String> entry : script.resources.entrySet()) {
                            resources.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue())).append(";");
                        }
                        script.script.resource = resources.toString();
                        StringBuilder includes = new StringBuilder();
                        for (String inc : script.includes.keySet()) {
                            includes.append(inc).append(";");
                        }
                        script.script.matchUrl = includes.toString();
                        StringBuilder excludes = new StringBuilder();
                        for (String exc : script.excludes.keySet()) {
                            excludes.append(exc).append(";");
                        }
                        script.script.exclude = excludes.toString();
                        if (script.includes.isEmpty()) {
                            //没有匹配规则时，匹配所有主机
                            script.script.host = "*";
                        } else {
                            // Collects each include's host for the coarse SQL filter in
                            // getMatchingScripts. A wildcard host, or no host at all, stores "*".
                            // Otherwise, if UrlPattern gives a.test and b.test, the column becomes
                            // "a.test;b.test" in HashSet order, and delete removes the last ';'.
                            HashSet<String> hosts = new HashSet<>();
                            for (String inc : script.includes.keySet()) {
                                UrlPattern urlPattern = new UrlPattern(inc);
                                if (!TextUtils.isEmpty(urlPattern.host)) {
                                    hosts.add(urlPattern.host);
                                }
                            }
                            if (hosts.contains("*") || hosts.isEmpty()) {
                                script.script.host = "*";
                            } else {
                                StringBuilder hostBuilder = new StringBuilder();
                                for (String host : hosts) {
                                    hostBuilder.append(host).append(";");
                                }
                                script.script.host = hostBuilder.delete(hostBuilder.length() - 1, hostBuilder.length()).toString();
                            }
                        }
                        // A save result of zero or less reports failure, but the downloaded files
                        // stay on disk.
                        if (scriptStore.saveScript(script.script) <= 0) {
                            done = false;
                        }
                    }
                }
                runner.runNext(done);
            }
        });
        runner.enqueue(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object result) {
                // result is the Boolean from the background step. Success notifies listeners and
                // passes 0 on; failure passes -1. Both paths show a toast using context.
                Boolean flag = (Boolean) result;
                if (flag != null && flag) {
                    notifyScriptsChanged();
                    ToastHelper.showLongToast(context.getString(R.string.install_success));
                    runner.runNext(0);
                } else {
                    ToastHelper.showLongToast(context.getString(R.string.install_failed));
                    runner.runNext(-1);
                }
            }
        });
        runner.enqueue(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object result) {
                // The callback is optional and receives the Integer passed on by the previous
                // step.
                if (callback != null) {
                    callback.onReceiveValue((Integer) result);
                }
            }
        });
        runner.runNext(null);
    }

    /**
     * 判断链接是否为用户脚本
     *
     * @param url 链接
     * @return 是否为用户脚本
     */
    public boolean isUserScriptUrl(String url) {
        // A null URL is not a user script.
        return url != null && (url.endsWith(".user.js") || url.startsWith("data:text/user-javascript;base64,"));
    }

    /**
     * 判断名称是否为单一的文件名(不含路径分隔符，且不是 . 或 ..)
     */
    private static boolean isPlainFileName(String name) {
        // Both '/' and '\\' are rejected, whatever the platform separator is.
        return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(File.separatorChar) < 0;
    }

    /**
     * 监听器触发事件
     */
    public final void notifyScriptsChanged() {
        // Calls onScriptsChanged on each listener registered in the CallbackList.
        listeners.invokeAll(new CallbackList.Callback() {
            @Override
            public void invoke(Object listener, Object[] args) {
                ((OnScriptsChangedListener) listener).onScriptsChanged();
            }
        });
    }

    /**
     * 油猴脚本的解析(输入流和开关设置)
     *
     * @param scriptEntity     解析结果写入的脚本，可为null
     * @param is               脚本输入流
     * @param closeInputStream 解析后是否关闭输入流
     * @param correctMetadata  是否把块注释形式的元数据修正为标准形式
     * @return 元数据文本，未读到完整元数据时为null
     */
    public final String parseScript(ScriptInstall scriptEntity, InputStream is, boolean closeInputStream, boolean correctMetadata) {
        boolean done = false;
        StringBuilder scriptText = new StringBuilder();
        // Each line is trimmed and blank lines are skipped. The returned text is the metadata
        // block only: the opening line, every line inside it, and the closing line. Each line has
        // single quotes escaped and is followed by the two characters backslash and n, not a real
        // newline.
        BufferedReader scriptReader = new BufferedReader(new InputStreamReader(is));
        String line;
        boolean inMetadata = false;
        try {
            while ((line = scriptReader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (correctMetadata) {
                    if (!inMetadata && line.startsWith("/*")) {
                        line = "// ==UserScript==";
                    } else if (inMetadata && line.startsWith("*/")) {
                        line = "// ==/UserScript==";
                    } else if (inMetadata && line.startsWith("* @")) {
                        line = line.replace("* @", "// @");
                        int index = line.indexOf(":");
                        if (index > 0) {
                            line = line.substring(0, index).toLowerCase() + line.substring(index + 1);
                        }
                    }
                }
                if (inMetadata) {
                    scriptText.append(line.replace("'", "\\'")).append("\\n");
                }
                // The opening marker switches parsing on and is added to the text once. Key
                // parsing begins on the following lines.
                if (line.startsWith("// ==UserScript==")) {
                    scriptText.append(line.replace("'", "\\'")).append("\\n");
                    inMetadata = true;
                    continue;
                } else if (inMetadata && line.startsWith("// ==/UserScript==")) {
                    //已经完整的读取了
                    done = true;
                    break;
                }
                // With no ScriptInstall, only the metadata text is collected.
                if (scriptEntity == null) {
                    continue;
                }
                // "@namespace" must be tested before "@name", because "// @namespace" also starts
                // with "// @name". Localized "@name:xx" and "@description:xx" lines are ignored.
                if (inMetadata && line.startsWith("// @namespace")) {
                    String namespace = line.substring("// @namespace".length()).trim();
                    if (!TextUtils.isEmpty(namespace)) {
                        scriptEntity.script.namespace = namespace;
                    }
                } else if (inMetadata && line.startsWith("// @name") && !line.startsWith("// @name:")) {
                    String name = line.substring("// @name".length()).trim();
                    scriptEntity.script.title = name;
                } else if (inMetadata && line.startsWith("// @description") && !line.startsWith("// @description:")) {
                    String description = line.substring("// @description".length()).trim();
                    scriptEntity.script.description = description;
                } else if (inMetadata && line.startsWith("// @author")) {
                    String author = line.substring("// @author".length()).trim();
                    scriptEntity.script.author = author;
                } else if (inMetadata && line.startsWith("// @version")) {
                    String version = line.substring("// @version".length()).trim();
                    scriptEntity.script.version = version;
                } else if (inMetadata && line.startsWith("// @match")) {
                    // @match and @include are treated the same way: both are normalized and become
                    // include patterns.
                    String pattern = line.substring("// @match".length()).trim();
                    pattern = normalizeMatchPattern(pattern);
                    scriptEntity.addInclude(pattern);
                } else if (inMetadata && line.startsWith("// @include")) {
                    String pattern = line.substring("// @include".length()).trim();
                    pattern = normalizeMatchPattern(pattern);
                    scriptEntity.addInclude(pattern);
                } else if (inMetadata && line.startsWith("// @exclude")) {
                    String pattern = line.substring("// @exclude".length()).trim();
                    pattern = normalizeMatchPattern(pattern);
                    if (!TextUtils.isEmpty(pattern)) {
                        scriptEntity.excludes.put(pattern, false);
                    }
                } else if (inMetadata && line.startsWith("// @require")) {
                    String url = line.substring("// @require".length()).trim();
                    if (!TextUtils.isEmpty(url)) {
                        scriptEntity.requires.add(url);
                    }
                } else if (inMetadata && line.startsWith("// @resource")) {
                    // "@resource icon /img/a.png" gives name "icon" and URL "/img/a.png". A line
                    // with only one token is ignored.
                    String[] segs = line.substring("// @resource".length()).trim().split("\\s+");
                    if (segs.length > 1) {
                        String key = segs[0].trim();
                        String value = segs[1].trim();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            scriptEntity.resources.put(key, value);
                        }
                    }
                } else if (inMetadata && line.startsWith("// @run-at")) {
                    String runAt = line.substring("// @run-at".length()).trim();
                    // document-body is treated as document-start. Any value other than the three
                    // supported ones leaves the current runAt unchanged.
                    if ("document-body".equals(runAt)) {
                        runAt = "document-start";
                    }
                    if ("document-start".equals(runAt) || "document-end".equals(runAt) || "document-idle".equals(runAt)) {
                        scriptEntity.script.runAt = runAt;
                    }
                } else if (inMetadata && line.startsWith("// @icon")) {
                    String icon = line.substring("// @icon".length()).trim();
                    scriptEntity.script.icon = icon;
                } else if (inMetadata && line.startsWith("// @original-script")) {
                    String original = line.substring("// @original-script".length()).trim();
                    scriptEntity.script.original = original;
                }
            }
        } catch (IOException e) {
        }
        if (closeInputStream) {
            try {
                // Closing the reader also closes the given stream.
                scriptReader.close();
            } catch (Exception e) {
            }
        }
        if (done) {
            return scriptText.toString();
        } else {
            return null;
        }
    }

    /**
     * 设置开关
     *
     * @param script  脚本
     * @param enabled 是否启用
     */
    public void setScriptEnabled(final UserScript script, final boolean enabled) {
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new MainThreadTaskRunner.BackgroundTask() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object result) {
                // Enabled is written as status 0 and disabled as 1, matching the status "0" filter
                // in getMatchingScripts. The passed object is changed before the save, whether or
                // not the save succeeds.
                script.status = enabled ? 0 : 1;
                boolean ok = (UserScriptStore.getInstance().saveScript(script) > 0);
                runner.runNext(ok);
            }
        });
        runner.enqueue(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object result) {
                Boolean ok = (Boolean) result;
                // Listeners are notified only after a successful save.
                if (ok != null && ok) {
                    notifyScriptsChanged();
                }
            }
        });
        runner.runNext(null);
    }

}

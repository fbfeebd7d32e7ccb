/*
 * Builds the working view of one installed script: its folders under a base directory, and
 * in-memory include, exclude, require and resource collections read from the script's
 * ';'-separated stored fields. Metadata parsing later adds to the same collections, and
 * installation writes them back in that ';' form, so this constructor and the install step share
 * one text format. Building an instance always creates its folders on disk.
 */
package app.userscript;

import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.storage.UserScript;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 脚本安装
 */
public class ScriptInstall {

    /**
     * js脚本的内容
     */
    public final UserScript script;

    /**
     * js脚本的存放地址
     */
    public final File scriptFile;

    /**
     * 包含脚本的文件夹
     */
    public final File scriptDir;

    /**
     * 依赖库类的文件夹
     */
    public final File libDir;

    /**
     * 资源类的文件夹
     */
    public final File resDir;

    /**
     * 包含的链接
     */
    public final Map<String, Boolean> includes;

    /**
     * 排除的链接
     */
    public final Map<String, Boolean> excludes;

    /**
     * 资源的集合
     */
    public final Map<String, String> resources;

    /**
     * 依赖库的集合
     */
    public final List<String> requires;

    /**
     * The layout is baseDir/<hash>/ with lib and res inside it and the script stored as
     * <hash>.user.js. mkdirs runs on every construction, including plain lookups, and does nothing
     * when the folders already exist.
     */
    public ScriptInstall(File baseDir, UserScript script) {
        this.script = script;
        this.scriptDir = new File(baseDir, script.hash);
        this.scriptDir.mkdirs();
        this.libDir = new File(this.scriptDir, "lib");
        this.libDir.mkdirs();
        this.resDir = new File(this.scriptDir, "res");
        this.resDir.mkdirs();
        this.scriptFile = new File(this.scriptDir, script.hash + ".user.js");
        this.includes = new ArrayMap<String, Boolean>();
        this.excludes = new ArrayMap<String, Boolean>();
        this.resources = new ArrayMap<>();
        this.requires = new ArrayList<>();

        String require = script.require;
        if (!TextUtils.isEmpty(require)) {
            // Stored lists end with ';', so "a.js;b.js;" gives two entries: split drops the
            // trailing empty piece, and any empty middle pieces are skipped.
            for (String url : require.split(";")) {
                if (!TextUtils.isEmpty(url)) {
                    requires.add(url);
                }
            }
        }
        String res = script.resource;
        if (!TextUtils.isEmpty(res)) {
            for (String r : res.split(";")) {
                if (!TextUtils.isEmpty(r)) {
                    // Each resource is stored as encoded-name=encoded-URL. Decoding only after
                    // splitting lets names and URLs contain '=' or ';'.
                    String[] segs = r.split("=");
                    String key = Uri.decode(segs[0]);
                    String value = Uri.decode(segs[1]);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        resources.put(key, value);
                    }
                }
            }
        }
        // Patterns go through addInclude, which drops empty pieces. As map keys, duplicate
        // patterns collapse to one entry, and every value stored is false.
        String matches = script.matchUrl;
        if (!TextUtils.isEmpty(matches)) {
            String[] urls = matches.split(";");
            for (String url : urls) {
                addInclude(url);
            }
        }
        String exclude = script.exclude;
        if (!TextUtils.isEmpty(exclude)) {
            String[] toks = exclude.split(";");
            for (String s : toks) {
                if (!TextUtils.isEmpty(s)) {
                    excludes.put(s, false);
                }
            }
        }
    }

    /**
     * 加入需要匹配的链接
     *
     * @param url 匹配规则
     */
    public void addInclude(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        includes.put(url, false);
    }

    /**
     * 返回依赖库链接对应的本地文件
     */
    public File libFile(String url) {
        // Only the last segment of the URL path is kept, so a require whose path is /x/lib.js maps
        // to lib/lib.js. The host and query are ignored.
        Uri uri = Uri.parse(url);
        File file = new File(uri.getPath());
        return new File(this.libDir, file.getName());
    }

    public String getNamespace() {
        return script.getTitle();
    }

    /**
     * 返回资源链接对应的本地文件
     *
     * @param url 资源链接
     * @return 本地文件
     */
    public File resFile(String url) {
        Uri uri = Uri.parse(url);
        File file = new File(uri.getPath());
        return new File(resDir, file.getName());
    }

    public String getName() {
        return script.getVersion();
    }

}

/*
 * Turns a URI shared by another app's file provider into a local file system path. The single
 * static method picks a branch by searching the whole URI string for a provider authority. It then
 * strips that provider's fixed prefix from the raw path, percent-decodes the rest, and either
 * joins it to a storage root or uses it as an absolute path. Some branches return a path only if
 * the file exists, while others return it unchecked. A URI that matches no branch, lacks the
 * expected prefix, or points to a missing file where this is checked yields null.
 */
package app.download4;

import android.os.Environment;
import android.text.TextUtils;

import com.wellenix.common.commonutil.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;

public class UriPathResolver {


    /**
     * uri must be non-null because toString is called on it first, and callers must handle a null
     * result.
     */
    public static String resolveFilePath(URI uri) {

        String resultPath = null;

        String uriStr = uri.toString();

        // The raw path keeps percent escapes, so prefixes are matched and cut on the encoded form
        // and only the remainder is decoded.
        String uriPath = uri.getRawPath();

        // An opaque URI has no raw path, so it skips every branch and returns null.
        if (uriPath != null) {
            // Authorities are matched with contains on the whole URI string, so the order of these
            // checks decides which branch wins when more than one string could match.
            if (uriStr.contains("com.tencent.mm.external.fileprovider")) {
                //path:/external[相对外存的路径]，拼接外存根目录
                if (uriPath.startsWith("/external")) {
                    String substr = uriPath.substring("/external".length());
                    try {
                        // Example: raw path /external/Download/a%20b.txt leaves /Download/a b.txt,
                        // which is appended to the external storage path; URLDecoder also turns a
                        // plus sign into a space.
                        substr = URLDecoder.decode(substr, "utf-8");
                        File file = new File(FileUtils.getExternalStoragePath() + substr);
                        if (file.exists()) {
                            resultPath = FileUtils.getExternalStoragePath() + substr;
                        }
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is always available, so this handler is not reached in practice;
                        // if it were, resultPath would stay null.
                        e.printStackTrace();
                    }
                }
            } else if (uriStr.contains("com.estrongs.android.pop.fileprovider")) {
                //path:/ext[相对外存的路径]，拼接外存根目录
                if (uriPath.startsWith("/ext")) {
                    // The /ext prefix is short, so any raw path that begins with these four
                    // characters, including /external, is cut after them.
                    String substr = uriPath.substring("/ext".length());
                    try {
                        substr = URLDecoder.decode(substr, "utf-8");
                        File file = new File(FileUtils.getExternalStoragePath() + substr);
                        if (file.exists()) {
                            resultPath = FileUtils.getExternalStoragePath() + substr;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else if (uriStr.contains("com.android.chrome.FileProvider")) {
                //path:/downloads[文件名]，对应外存的Download目录
                if (uriPath.startsWith("/downloads")) {
                    String substr = uriPath.substring("/downloads".length());
                    try {
                        substr = URLDecoder.decode(substr, "utf-8");
                        // In this provider's paths, the part after the prefix is a file name
                        // inside the Download folder of external storage.
                        File file = new File(FileUtils.getExternalStoragePath() + "Download/" + substr);
                        if (file.exists()) {
                            resultPath = FileUtils.getExternalStoragePath() + "Download/" + substr;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else if (uriStr.contains("sogou.mobile.explorer.fileProvider")) {

                if (uriPath.startsWith("/root-path")) {
                    //path:/root-path[绝对路径]
                    String substr = uriPath.substring("/root-path".length());
                    try {
                        // Here the decoded remainder is taken as an absolute path and returned
                        // without checking that the file exists.
                        resultPath = substr = URLDecoder.decode(substr, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

            } else {
                // This prefix test runs before every authority check in this branch. As a result,
                // any provider not listed above whose path starts with /root is treated as an
                // absolute path.
                if (uriPath.startsWith("/root")) {

                    //path:/root[绝对路径]
                    String substr = uriPath.substring("/root".length());
                    try {
                        // resultPath is set first and then replaced by the existence check, so
                        // only an existing file's path survives.
                        resultPath = substr = URLDecoder.decode(substr, "utf-8");

                        File file = new File(substr);
                        if (file.exists()) {
                            resultPath = substr;
                        } else {
                            resultPath = null;
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else if (uriPath.startsWith("/device_storage") && uriStr.contains("com.sec.android.app.myfiles.FileProvider")) {
                    String cleanSrc = Environment.getExternalStorageDirectory().getPath();
                    // A trailing separator is ensured before joining; if substr also starts with
                    // one, File collapses the doubled separator and getAbsolutePath returns the
                    // tidied form.
                    if (!cleanSrc.endsWith(File.separator)) {
                        cleanSrc = cleanSrc + File.separator;
                    }
                    String substr = uriPath.substring("/device_storage".length());
                    try {
                        substr = URLDecoder.decode(substr, "utf-8");
                        File file = new File(cleanSrc + substr);
                        if (file.exists()) {
                            resultPath = file.getAbsolutePath();
                        } else {
                            resultPath = null;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (uriStr.contains("com.tencent.mobileqq.fileprovider") || uriStr.contains("com.tencent.qqlite.fileprovider")) {
                    if (uriPath.startsWith("/external_files")) {
                        String substring = uriPath.substring("/external_files".length());
                        try {
                            // The decoded remainder is first tried as an absolute path, and it is
                            // kept as is when that file exists.
                            resultPath = substring = URLDecoder.decode(substring, "utf-8");
                            File file = new File(resultPath);
                            if (!file.exists()) {
                                // 目录名大小写不一致时改用小写的tencent再试
                                int index = substring.indexOf("Tencent");
                                if (index >= 0) {
                                    // Only the first occurrence is replaced, and 7 is the length
                                    // of Tencent. Example:
                                    // /storage/emulated/0/Tencent/QQfile_recv/a.doc becomes
                                    // /storage/emulated/0/tencent/QQfile_recv/a.doc.
                                    substring = substring.substring(0, index) + "tencent" + substring.substring(index + 7, substring.length());
                                }
                                file = new File(substring);
                                if (file.exists()) {
                                    resultPath = substring;
                                } else {
                                    // If neither spelling exists, or the path has no Tencent
                                    // segment, the result is null.
                                    resultPath = null;
                                }
                            }
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else if (uriStr.contains("com.quark.browser.fileprovider")) {
                    if (uriPath.startsWith("/external_root")) {
                        String substring = uriPath.substring("/external_root".length());
                        try {
                            substring = URLDecoder.decode(substring, "utf-8");
                            // This branch and the next three join the decoded remainder to the
                            // external storage path without checking that the file exists.
                            resultPath = FileUtils.getExternalStoragePath() + substring;
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else if (uriStr.contains("com.baidu.searchbox.fileprovider") || uriStr.contains("com.baidu.searchbox.lite.fileprovider")) {
                    // The prefix is matched exactly as written, so paths without it leave the
                    // result null.
                    if (uriPath.startsWith("/baiddpath")) {
                        String substring = uriPath.substring("/baiddpath".length());
                        try {
                            substring = URLDecoder.decode(substring, "utf-8");
                            resultPath = FileUtils.getExternalStoragePath() + substring;
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else if (uriStr.contains("com.UCMobile.fileProvider")) {
                    if (uriPath.startsWith("/external_files")) {
                        String substring = uriPath.substring("/external_files".length());
                        try {
                            substring = URLDecoder.decode(substring, "utf-8");
                            resultPath = FileUtils.getExternalStoragePath() + substring;
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else if (uriStr.contains("com.allzeus.browser.FileProvider")) {
                    // 不解析
                } else if (uriStr.contains("com.mx.browser.provider")) {
                    if (uriPath.startsWith("/external_files")) {
                        String substring = uriPath.substring("/external_files".length());
                        try {
                            substring = URLDecoder.decode(substring, "utf-8");
                            resultPath = FileUtils.getExternalStoragePath() + substring;
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else if (uriStr.contains("com.baidu.browser.fileprovider")) {
                    if (uriPath.startsWith("/external_root")) {
                        String substring = uriPath.substring("/external_root".length());
                        try {
                            substring = URLDecoder.decode(substring, "utf-8");
                            resultPath = FileUtils.getExternalStoragePath() + substring;
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else if (uriStr.contains("com.wellenix.uikit.provider.XLFileProvider")) {
                    if (uriPath.startsWith("/external-files-path")) {
                        String substring = uriPath.substring("/external-files-path".length());
                        try {
                            substring = URLDecoder.decode(substring, "utf-8");
                            // The decoded remainder is appended to a fixed app files directory
                            // instead of the external storage path, again without an existence
                            // check.
                            resultPath = "/storage/emulated/0/Android/data/com.wellenix.mobile/files" + substring;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

        if (!TextUtils.isEmpty(resultPath)) {
            File file = new File(resultPath);
            file.exists();
        }
        return resultPath;

    }

}

/*
 * Static file helpers for the log code: copying bytes, writing text, recursive delete and size,
 * and zipping. zipFiles opens one ZipOutputStream and passes each source to one of two helpers.
 * addDirToZip recurses and builds entry names from the folder path, and addFileToZip writes a
 * single entry. Only zipFiles closes the stream. Errors while zipping are caught and dropped, so a
 * caller gets no signal of a partial archive.
 */
package app.log;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * targetFile is created or truncated. Both streams close through try-with-resources, and an
     * IOException reaches the caller.
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        try (FileInputStream input = new FileInputStream(sourceFile);
             FileOutputStream output = new FileOutputStream(targetFile)) {
            byte[] buffer = new byte[1024]; // 缓冲区
            int read;
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
        }
    }

    /**
     * Writes text to the file at path, after what it holds when append is set; false when it
     * can't be written.
     */
    public static boolean writeText(String path, String content, boolean append) {
        // Without append the file is truncated first. A path that can't be opened, such as one in
        // a missing folder, gives false.
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 删除指定路径下的文件
     */
    public static boolean deleteFile(String path) {
        // 是否路径为空
        if (TextUtils.isEmpty(path)) {
            // A null or empty path, or one that doesn't exist, counts as already deleted and gives
            // true.
            return true;
        }

        // 是否文件存在
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }

        // 是否文件
        if (file.isFile()) {
            return file.delete();
        }

        // 是否文件夹
        if (!file.isDirectory()) {
            return false;
        }

        File[] childFiles = file.listFiles();
        // listFiles gives null when the folder can't be read, and that is reported as failure.
        if (childFiles == null) {
            return false;
        }

        // 删除文件夹下的文件
        for (File parseFile : childFiles) {
            // Child results are ignored. If any child stays, deleting the still non-empty folder
            // returns false.
            if (parseFile.isFile()) {
                parseFile.delete();
            } else if (parseFile.isDirectory()) {
                deleteFile(parseFile.getAbsolutePath());
            }
        }

        // 删除文件夹
        return file.delete();
    }

    /**
     * 递归算出文件夹大小
     */
    public static long getFolderSize(File dir) {
        // A missing path gives 0 and a plain file gives its own length. Example: files of 10 and
        // 20 bytes plus a subfolder holding 5 bytes give 35.
        if (!dir.exists()) {
            return 0;
        }

        if (!dir.isDirectory()) {
            return dir.length();
        }

        long result = 0;
        File[] children = dir.listFiles();
        if (null != children) {
            for (File child : children) {
                if (child.isFile()) {
                    result += child.length();
                } else {
                    result += getFolderSize(child);
                }
            }
        }
        return result;
    }

    /**
     * 压缩文件为zip
     *
     * @param zipFile zip文件
     * @param filter  未使用，子项均不过滤
     * @param src     待压缩的文件
     */
    public static void zipFiles(File zipFile, FileFilter filter, File... src) {
        ZipOutputStream out = null;
        boolean isOpen = false;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            isOpen = true;
        } catch (Exception e) {
        }

        if (isOpen) {
            for (File f : src) {
                // Dot names are skipped. A folder's entries start with its own name, loose files
                // sit at the archive root, and missing files are skipped.
                if (f.getName().equals(".") || f.getName().equals("..")) {

                } else {
                    if (f.isDirectory()) {
                        addDirToZip(f, f.getName(), out, null);
                    } else {
                        if (f.exists()) {
                            addFileToZip("", f, out, null);
                        }
                    }
                }
            }

            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 递归 添加文件夹
     */
    public static void addDirToZip(File dir, String fatherPath, ZipOutputStream out, FileFilter filter) {
        File[] ff = dir.listFiles();
        if (ff == null) {
            return;
        }

        // With fatherPath logs, a subfolder x recurses with logs/x, and its file b.txt becomes
        // logs/x/b.txt. An empty folder adds no entry.
        for (File f : ff) {
            if (f.getName().equals(".") || f.getName().equals("..")) {
            }
            else if (f.isDirectory()) {
                String addFatherPath = fatherPath + "/" + f.getName();
                addDirToZip(f, addFatherPath, out, filter);
            }
            else {
                String fatherPathFile = fatherPath + "/";
                addFileToZip(fatherPathFile, f, out, filter);
            }
        }
    }

    /**
     * 添加文件
     */
    public static void addFileToZip(String fatherPath, File file, ZipOutputStream out, FileFilter filter) {
        // 判断是否需要过滤
        if (filter != null) {
            // A file the filter accepts is left out.
            if (filter.accept(file)) {
                return;
            }
        }

        BufferedInputStream in = null;
        boolean isOpen = false;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            isOpen = true;
        } catch (Exception e) {
            return;
        }

        if (isOpen) {
            try {
                ZipEntry entry = new ZipEntry(fatherPath + file.getName());
                // putNextEntry closes the previous entry. A name already used throws, so that file
                // is skipped while the rest go on.
                out.putNextEntry(entry);
                int count;
                byte data[] = new byte[1024 * 4];
                while ((count = in.read(data, 0, 1024 * 4)) != -1) {
                    out.write(data, 0, count);
                }
            } catch (Exception e) {
            }

            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }
}

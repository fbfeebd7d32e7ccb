/*
 * Writes and reads a whole text file given a directory and a file name, using UTF-8 in both
 * directions. writeText reports failure through an int code instead of throwing, and readText
 * returns the text it collected instead of throwing.
 */
package com.wellenix.download.proguard;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class TextFileUtils {
    /**
     * Returns 0 on success and 10002 when path is not an existing directory, in which case nothing
     * is created. Returns 10001 if creating or writing the file throws. An existing file is
     * overwritten, because FileOutputStream opens it without append.
     */
    public static int writeText(String path, String name, String text) {
        int ret = 0;
        File parentDir = new File(path);
        if (!parentDir.exists() || !parentDir.isDirectory()) {
            ret = 10002;
            return ret;
        }
        try {
            // 创建文件
            File file = new File(path, name);
            if (!file.exists()) {
                file.createNewFile();
            }
            // 打开文件输出流
            FileOutputStream outStream = new FileOutputStream(file);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outStream, "UTF-8"));
            try {
                writer.write(text);
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 10001;
        }
        return ret;
    }

    /**
     * Joins lines without line separators, which keeps single-line JSON intact. A missing file or
     * a read error returns whatever was read so far, which is at least "".
     */
    public static String readText(String path, String name) {
        String text = "";
        try {
            File file = new File(path, name);
            FileInputStream inStream = new FileInputStream(file);
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    text += line;
                }
            } finally {
                // 关闭文件输入流
                inStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
        return text;
    }
}

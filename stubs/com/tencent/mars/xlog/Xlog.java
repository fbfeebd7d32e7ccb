// Stand-in for Tencent Mars xlog, whose native library does not load on the JVM. open() starts a
// plain-text log file in the log folder (prefix_yyyyMMdd.xlog); Log writes each line there and to
// android.util.Log. Lines are not compressed or encrypted.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {
    private static Writer writer;

    public static synchronized void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                                         String namePrefix, String pubKey) throws IOException {
        File dir = new File(logDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make log dir " + logDir);
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        close();
        writer = new FileWriter(new File(dir, namePrefix + "_" + day + ".xlog"), true);
    }

    static synchronized void write(String level, String tag, String msg) {
        if (writer == null) {
            return;
        }
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write("[" + level + "][" + time + "][" + tag + "] " + msg + "\n");
            writer.flush();
        } catch (IOException e) {
            writer = null;
        }
    }

    static synchronized void close() throws IOException {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}

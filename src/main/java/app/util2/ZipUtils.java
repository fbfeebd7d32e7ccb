/*
 * Writes files and directory trees into a zip archive. zipFiles opens the output, adds each plain
 * input file at the archive root, and adds each directory recursively under its own name.
 * Directories are walked by addDirectoryToZipOut, and each file entry is copied by
 * addFileToZipOut. Errors are swallowed; stack traces are printed only when verbose is set.
 */
package app.util2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@SuppressWarnings("unused")
public class ZipUtils {
    /**
     * Controls only whether caught exceptions are printed; it never changes what is written.
     */
    public static boolean verbose = false;

    /**
     * Compress files.
     *
     * @param outputFile the output zip file
     * @param inFiles    the input files
     */
    public static void zipFiles(File outputFile, File... inFiles) {
        ZipOutputStream zipOutputStream;
        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(outputFile));
        } catch (Exception e) {
            if (ZipUtils.verbose) {
                e.printStackTrace();
            }
            zipOutputStream = null;
        }

        // If the output cannot be opened, nothing is written and the caller gets no error.
        if (null == zipOutputStream) {
            return;
        }

        for (File inFile : inFiles) {
            if (inFile.getName().equals(".") || inFile.getName().equals("..")) {
                continue;
            }
            if (inFile.isDirectory()) {
                // The directory's own name becomes the entry prefix: dir "logs" holding a.txt
                // gives "logs/a.txt". Empty directories produce no entry, since only files get
                // entries.
                ZipUtils.addDirectoryToZipOut(inFile, inFile.getName(), zipOutputStream, null);
            } else {
                // Inputs that are neither directories nor existing files are skipped.
                if (inFile.exists()) {
                    ZipUtils.addFileToZipOut("", inFile, zipOutputStream, null);
                }
            }
        }

        try {
            zipOutputStream.close();
        } catch (Exception e) {
            if (ZipUtils.verbose) {
                e.printStackTrace();
            }
        }
    }

    /**
     * inDirReal is the path prefix inside the archive, not on disk; listFiles gives null when
     * inDir is not a readable directory, which leaves it out.
     */
    public static void addDirectoryToZipOut(File inDir, String inDirReal, ZipOutputStream zipOutputStream, FileFilter filter) {
        File[] lists = inDir.listFiles();
        if (null == lists) {
            return;
        }

        for (File list : lists) {
            if (list.getName().equals(".") || list.getName().equals("..")) {
                continue;
            }
            if (list.isDirectory()) {
                // Each nesting level extends the prefix, as "logs/sub" for the file entry
                // "logs/sub/b.txt".
                ZipUtils.addDirectoryToZipOut(list, inDirReal + "/" + list.getName(), zipOutputStream, filter);
            } else {
                ZipUtils.addFileToZipOut(inDirReal + "/", list, zipOutputStream, filter);
            }
        }
    }

    public static void addFileToZipOut(String reldir, File inFile, ZipOutputStream zipOutputStream, FileFilter filter) {
        // Files accepted by the filter are left out of the archive.
        if (null != filter) {
            if (filter.accept(inFile)) {
                return;
            }
        }

        if (ZipUtils.verbose) {
            inFile.toString();
        }
        BufferedInputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(inFile));
        } catch (Exception e) {
            if (ZipUtils.verbose) {
                e.printStackTrace();
            }
        }

        if (null == is) {
            return;
        }

        try {
            // No closeEntry is called; the next putNextEntry or closing the stream ends this
            // entry.
            zipOutputStream.putNextEntry(new ZipEntry(reldir + inFile.getName()));
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of file.
            for (int read; (read = is.read(buf)) != -1; ) {
                zipOutputStream.write(buf, 0, read);
            }
        } catch (Exception e) {
            if (ZipUtils.verbose) {
                e.printStackTrace();
            }
        }

        try {
            is.close();
        } catch (Exception e) {
            if (ZipUtils.verbose) {
                e.printStackTrace();
            }
        }
    }
}

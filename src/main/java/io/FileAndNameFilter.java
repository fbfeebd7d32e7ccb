/*
 * Combines FileFilter and FilenameFilter so that one object can serve as either, and implementers
 * must supply both accept methods.
 */
package io;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

public interface FileAndNameFilter extends FileFilter, FilenameFilter {
    @Override  // java.io.FileFilter
    boolean accept(File file);

    @Override  // java.io.FilenameFilter
    boolean accept(File dir, String name);
}

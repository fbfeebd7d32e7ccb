/*
 * Builds the two I/O back ends: an AHttp created with a null argument, and an ALocalFile wrapping
 * a given file descriptor.
 */
package com.veltato.io;

import com.veltato.Log;

import java.io.FileDescriptor;

public class ExtIOFactory {
    public static ExtIOBase createAhttpExtIO() {
        Log.i("APlayer", "createAhttpExtIO");
        return new AHttp(null);
    }

    public static ExtIOBase createALocalFileExtIO(FileDescriptor fd) {
        return new ALocalFile(fd);
    }
}

// Stand-in for the APlayer engine's local file IO source: the engine's native side that reads
// through it is not here.
package com.veltato.io;

import java.io.FileDescriptor;

public class ALocalFile extends ExtIOBase {
    public ALocalFile(FileDescriptor fd) {
    }
}

/*
 * Holds process-wide static service references that this class never assigns and that are read
 * without any locking.
 */
package app.cytebex;

import app.player5.PlayReport;
import filestore.FileStore;

public class ServiceHolder {

    public static PlayReport storageService;

    public static FileStore primaryDevice;
    public static FileOpener fileOpener;
}

/*
 * Accepts any file whose name contains server.log anywhere; null names are rejected.
 */
package app.dialog3

import java.io.File
import java.io.FilenameFilter

class ServerLogFilter : FilenameFilter {
    override fun accept(dir: File?, name: String?): Boolean {
        return name != null && name.contains("server.log")
    }
}

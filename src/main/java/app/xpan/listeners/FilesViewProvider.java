/*
 * Supplies the files view for a navigate view, starting at the given file.
 */
package app.xpan.listeners;

import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.xpan.widget.XPanFileNavigateView;
import com.solvetia.mobile.xpan.widget.XPanFilesView;

public interface FilesViewProvider {

    XPanFilesView getFilesView(XPanFileNavigateView navigateView, XFile startFile);
}

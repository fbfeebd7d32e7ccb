package xfile;

import com.wellenix.xpan.bean.XFile;

/** The drive file that the player plays now; XPanFileOpener sets it when it starts a play. */
public class XFileHelper {
    public static XFile currentFile;
}

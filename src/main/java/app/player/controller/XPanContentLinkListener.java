/*
 * When a file lookup finishes, this pushes a fresh content link and token into the running player.
 * It starts from the file's primary media. If the file also holds the media whose ID the
 * controller's data source is playing, that media's link and token replace the primary ones. Both
 * values then go to the player as options, with the token passed through the controller's
 * buildXPanToken.
 */
package app.player.controller;

import com.wellenix.xpan.bean.XFile;
import com.wellenix.xpan.bean.XMedia;

import app.drive.ResultListenerAdapter;
import app.util.AppLogger;

public class XPanContentLinkListener extends ResultListenerAdapter {
    public final XPanVodController controller;

    public XPanContentLinkListener(XPanVodController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onXPanOpDone(int taskId, Object userParam, int errno, String errMsg, Object data) {
        // userParam is cast to a String, but the value is not used after this.
        String fsId = (String) userParam;
        XFile newFile = (XFile) data;
        if (errno == 0) {
            XMedia mainMedia = newFile.getPrimaryMedia();
            // A file with no primary media leaves the player unchanged, even when the call
            // succeeds.
            if (mainMedia != null) {
                String newUri = mainMedia.getContentLink();
                String token = mainMedia.getContentLinkToken();
                AppLogger.target.debug("XPanVodController", "changeContentLink, mediaId : "
                        + controller.dataSource.getXMediaId() + " url : " + newUri + ", token:" + token);
                XMedia media = newFile.findMedia(controller.dataSource.getXMediaId());
                if (media != null) {
                    newUri = media.getContentLink();
                    token = media.getContentLinkToken();
                }
                // The options are skipped if the controller or its player has already gone away.
                if (controller.getController() != null && controller.getController().player != null) {
                    controller.getController().player.setOptionBoolean(8002, newUri, true);
                    controller.getController().player.setOptionBoolean(8001, controller.buildXPanToken(token), true);
                }
            }
        } else {
            AppLogger.error("XPanVodController", "changeContentLink error : " + errMsg);
        }
        // This always returns false, whether the call succeeded or failed.
        return false;
    }
}

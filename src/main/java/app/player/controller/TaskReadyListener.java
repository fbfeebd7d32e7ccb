package app.player.controller;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.util.NetworkUtil;

public class TaskReadyListener implements MediaPlayerImpl.PrepareFailedListener {
        public final VodPlayerController controller;
        public TaskReadyListener(VodPlayerController controller)
        {
            this.controller = controller;
        }
        @Override
        public void onPrepareFailed(PlayerControl player)
        {
            // The task is restarted only when the data source holds task info; with no
            // data source or no task info a failed prepare does nothing.
            if(controller.dataSource2 != null && controller.dataSource2.getTaskInfo() != null)
            {

                boolean allowMobileNetwork = false;
                // Mobile data is allowed only when Wi-Fi is down and the user has allowed it once
                // or the player is in picture-in-picture; otherwise the task is started Wi-Fi
                // only.
                if(!NetworkUtil.isWifiConnected() && (controller.networkOnceAllowed || controller.isInPipMode()))
                {
                    allowMobileNetwork = true;
                }
                controller.startBxbbTask(allowMobileNetwork);
            }
        }
    }

package pipcontrol;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Collections;

import app.player.Player;
import app.player.control.PlayerControlWrapper;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;
import video.player.VideoPlayerView2;
import app.player.VideoViewListener;

/**
 * The picture-in-picture window's play/pause button for the browser's player: an invisible control
 * component that keeps the window's action in step with the play state, and runs the action when
 * the window's button is pressed ("media_control" broadcasts, control_type 1 plays, 2 pauses).
 */
public class PlayerControllerManager implements VideoPlayerView2 {

    public static final String ACTION_MEDIA_CONTROL = "media_control";
    public static final String EXTRA_CONTROL_TYPE = "control_type";

    public final Activity activity;
    public final PictureInPictureParams.Builder paramsBuilder;
    public PlayerControlWrapper playerControl;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PlayerControlWrapper control = playerControl;
            if (control == null || intent == null) {
                return;
            }
            int controlType = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0);
            if (controlType == 1) {
                control.start();
            } else if (controlType == 2) {
                control.pause();
            }
        }
    };

    public PlayerControllerManager(Activity activity, PictureInPictureParams.Builder paramsBuilder) {
        this.activity = activity;
        this.paramsBuilder = paramsBuilder;
        ContextCompat.registerReceiver(activity, receiver, new IntentFilter(ACTION_MEDIA_CONTROL),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** The activity is going: its receiver is dropped and the player let go. */
    public void release() {
        try {
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
        playerControl = null;
    }

    /**
     * Puts one action into the window's params: a button with the icon and title that broadcasts
     * controlType back to this app. With apply, the activity's window takes the params at once.
     */
    public static void updateAction(Activity activity, int iconId, String title, int controlType,
            int requestCode, PictureInPictureParams.Builder builder, boolean apply) {
        Intent intent = new Intent(ACTION_MEDIA_CONTROL).setPackage(activity.getPackageName())
                .putExtra(EXTRA_CONTROL_TYPE, controlType);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Icon icon = Icon.createWithResource(activity, iconId);
        builder.setActions(Collections.singletonList(new RemoteAction(icon, title, title, pendingIntent)));
        if (apply) {
            activity.setPictureInPictureParams(builder.build());
        }
    }

    /** Playing shows the pause button, anything else the play button. */
    @Override
    public void setPlaybackState(int state) {
        PlayerControlWrapper control = playerControl;
        if (control == null || activity.isFinishing()) {
            return;
        }
        if (control.isPlaying()) {
            updateAction(activity, com.wellenix.browser.R.drawable.common_600_pause, "Pause", 2, 2, paramsBuilder, true);
        } else {
            updateAction(activity, com.wellenix.browser.R.drawable.common_600_play, "Play", 1, 1, paramsBuilder, true);
        }
    }

    @Override
    public void setViewState(@NonNull PlayerControlWrapper playerControlWrapper) {
        this.playerControl = playerControlWrapper;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void updateProgress(int position, int bufferedPosition) {
    }

    @Override
    public void updateBuffer(int bufferPercent, int seekPostion) {
    }

    @Override
    public void setLocked(boolean locked) {
    }

    @Override
    public void setCurrentResolution(XLVideoPlayInfo videoPlayInfo) {
    }

    @Override
    public void setDragSeekbarStatus(boolean enabled) {
    }

    @Override
    public void setPlayInfo(Player player, boolean flag) {
    }

    @Override
    public void setOnVideoViewListener(@Nullable VideoViewListener videoViewListener) {
    }

    @Override
    public void setVolume(int volume) {
    }

    @Override
    public void startAnimation(boolean start, Animation animation) {
    }
}

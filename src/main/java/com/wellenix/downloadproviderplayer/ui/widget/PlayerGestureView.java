package com.wellenix.downloadproviderplayer.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.wellenix.downloadproviderplayer.ui.contro.PlayerCenterViewGroup;

import app.overlay.ActivityHelper;
import app.player.controller.VodPlayerController;
import app.player2.PlayerControl;
import app.player4.PreviewCallback;

/**
 * The touch layer over the picture. It turns touches into the player's gestures: a tap, a double
 * tap, a long press, three fingers, and drags. A horizontal drag seeks (the whole width is two
 * minutes, the target shows in the center pop-up and the seek happens when the finger lifts); a
 * vertical drag sets the brightness on the left half and the volume on the right half (the whole
 * height is the whole range; the level shows in the center pop-up).
 */
public class PlayerGestureView extends FrameLayout {

    public static final int SEEK_WIDTH_MS = 120000;

    private static final int MODE_NONE = 0;
    private static final int MODE_POSITION = 1;
    private static final int MODE_LIGHT = 2;
    private static final int MODE_VOLUME = 3;

    public OnGestureListener gestureListener;
    public VodPlayerController playerController;
    public PlayerCenterViewGroup centerViewGroup;
    public PreviewCallback previewCallback;
    public boolean shouldDetectorGesture = true;
    public boolean shouldDetectorGestureMove = true;

    private final GestureDetector detector;
    private int mode = MODE_NONE;
    private boolean longPressing = false;
    private float downX;
    private int seekStartPosition;
    private int seekPosition;
    /** The brightness or volume, from 0 to 1, when the vertical drag began. */
    private float levelStart;

    public PlayerGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onSingleTapUp(e);
                    return gestureListener.onSingleClick(e);
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return gestureListener != null && gestureListener.onDoubleClick(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                longPressing = true;
                if (gestureListener != null) {
                    gestureListener.onLongPress(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return gestureListener != null && gestureListener.onFling(e2);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!shouldDetectorGestureMove || gestureListener == null || e1 == null) {
                    return false;
                }
                if (mode == MODE_NONE) {
                    startMode(e1, distanceX, distanceY);
                }
                gestureListener.onScroll(e2, distanceX, distanceY);
                gestureListener.onMove(e2, e2.getX() - e1.getX(), e2.getY() - e1.getY());
                if (mode == MODE_POSITION) {
                    updateSeek(e2);
                } else if (mode != MODE_NONE) {
                    updateLevel(e1.getY() - e2.getY());
                }
                return true;
            }
        });
    }

    private void startMode(MotionEvent e1, float distanceX, float distanceY) {
        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
            gestureListener.onHorizontalScroll();
            if (gestureListener.onEnterPositionState()) {
                mode = MODE_POSITION;
                downX = e1.getX();
                PlayerControl player = playerController != null ? playerController.player : null;
                seekStartPosition = player != null ? player.getPosition() : 0;
                seekPosition = seekStartPosition;
                showPop();
            }
        } else {
            gestureListener.onVerticalScroll();
            boolean entered = e1.getX() < getWidth() / 2f
                    ? gestureListener.onEnterLightState() : gestureListener.onEnterVolumeState();
            if (entered) {
                mode = e1.getX() < getWidth() / 2f ? MODE_LIGHT : MODE_VOLUME;
                levelStart = mode == MODE_LIGHT ? brightness() : (float) audio().getStreamVolume(AudioManager.STREAM_MUSIC)
                        / Math.max(1, audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                showPop();
            }
        }
    }

    private void showPop() {
        if (centerViewGroup != null) {
            centerViewGroup.showPopView();
        }
    }

    private AudioManager audio() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** The window's brightness, or the system's while the window follows it. */
    private float brightness() {
        Activity activity = ActivityHelper.getActivity(getContext());
        float level = activity != null ? activity.getWindow().getAttributes().screenBrightness : -1f;
        if (level >= 0) {
            return level;
        }
        return Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
    }

    /** An upward drag of the whole height raises the level from none to full. */
    private void updateLevel(float upDistance) {
        float level = Math.max(0f, Math.min(1f, levelStart + upDistance / Math.max(getHeight(), 1)));
        if (mode == MODE_LIGHT) {
            Activity activity = ActivityHelper.getActivity(getContext());
            if (activity != null) {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.screenBrightness = Math.max(0.01f, level);
                activity.getWindow().setAttributes(params);
            }
        } else {
            int max = audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audio().setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(level * max), 0);
        }
        PlayerGestureCenterPopView pop = centerViewGroup != null ? centerViewGroup.popView : null;
        if (pop != null) {
            pop.timeText.setText(Math.round(level * 100) + "%");
            pop.levelBar.setProgress(Math.round(level * 100));
        }
    }

    private void updateSeek(MotionEvent e) {
        PlayerControl player = playerController != null ? playerController.player : null;
        int duration = player != null ? player.getDuration() : 0;
        int width = Math.max(getWidth(), 1);
        int shift = (int) ((e.getX() - downX) * SEEK_WIDTH_MS / width);
        seekPosition = Math.max(0, duration > 0 ? Math.min(duration, seekStartPosition + shift) : seekStartPosition + shift);
        if (previewCallback != null) {
            previewCallback.showSeekPreview(shift >= 0 ? 1 : -1, seekPosition, seekPosition);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!shouldDetectorGesture || gestureListener == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mode = MODE_NONE;
            longPressing = false;
            gestureListener.onDown(event);
        } else if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 3) {
            gestureListener.onThreeFingerDown(event);
        }
        detector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mode == MODE_POSITION) {
                if (playerController != null) {
                    playerController.seekTo(seekPosition);
                }
                gestureListener.onSeekUp(seekStartPosition, seekPosition);
            }
            if (mode != MODE_NONE) {
                if (centerViewGroup != null) {
                    centerViewGroup.hidePopView();
                }
                gestureListener.onScrollEnd(event);
            }
            if (longPressing) {
                longPressing = false;
                gestureListener.onLongPressEnd();
            }
            gestureListener.onTouchUp(event);
            mode = MODE_NONE;
        }
        return true;
    }

    public void setOnGestureListener(OnGestureListener listener) {
        gestureListener = listener;
    }

    public void setPlayController(VodPlayerController controller) {
        playerController = controller;
    }

    public void setPlayerCenterViewGroup(PlayerCenterViewGroup group) {
        centerViewGroup = group;
    }

    public void setPreViewCallback(PreviewCallback callback) {
        previewCallback = callback;
    }

    public void setShouldDetectorGesture(boolean detect) {
        shouldDetectorGesture = detect;
    }

    public void setShouldDetectorGestureMove(boolean detectMove) {
        shouldDetectorGestureMove = detectMove;
    }

    /**
     * Every gesture the view reports. GestureListenerAdapter answers the first group with "not
     * handled"; the rest do nothing until a listener overrides them.
     */
    public interface OnGestureListener {
        void onDown(MotionEvent event);

        boolean onFling(MotionEvent event);

        boolean onSingleTapUp(MotionEvent event);

        void onScrollEnd(MotionEvent event);

        boolean onLongPressEnd();

        boolean onHorizontalScroll();

        boolean onVerticalScroll();

        default boolean onSingleClick(MotionEvent event) {
            return false;
        }

        default boolean onDoubleClick(MotionEvent event) {
            return false;
        }

        default void onLongPress(MotionEvent event) {
        }

        default void onThreeFingerDown(MotionEvent event) {
        }

        default void onTouchUp(MotionEvent event) {
        }

        default void onScroll(MotionEvent event, float distanceX, float distanceY) {
        }

        default void onMove(MotionEvent event, float deltaX, float deltaY) {
        }

        default boolean onEnterPositionState() {
            return false;
        }

        default boolean onEnterLightState() {
            return false;
        }

        default boolean onEnterVolumeState() {
            return false;
        }

        default void onSeekUp(int currentPosition, int newPosition) {
        }
    }
}

package app.player.control;

import android.widget.SeekBar;

/**
 * contains control methods for player view.
 */
public interface ControlOverlay {
    /**
     * Toggles the visibility of the controls
     */
    void toggleControls();


    /**
     * Set whether or not it is in picture-in-picture mode
     *
     * @param inPictureInPicture true or false
     */
    void setPictureInPicture(boolean inPictureInPicture);


    /**
     * Sets whether the controls are locked.
     */
    void setLocked(boolean locked);

    /**
     * 更新进度
     */
    void updateProgress();

    /**
     * 显示控制器
     */
    void show();

    /**
     * 隐藏控制器
     */
    void hide();

    /**
     * This reports whether the controls are currently visible, as changed by show(), hide() and
     * toggleControls().
     */
    boolean isShowing();

    void refreshState();

    boolean isLocked();

    void resetOverlay();

    boolean isTouching();

    /**
     * These three match SeekBar.OnSeekBarChangeListener, so seek bar events can be forwarded
     * unchanged.
     */
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);
}

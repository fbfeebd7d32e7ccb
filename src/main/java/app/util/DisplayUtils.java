package app.util;

/** Display sizes that views animate across. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * How far past its own width a sweeping highlight travels: the screen's width, so that it
     * leaves a bar of any width before the next pass.
     */
    public static float trailOffset() {
        return ScreenUtil.getScreenWidth();
    }
}

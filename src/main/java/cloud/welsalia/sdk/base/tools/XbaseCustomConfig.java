package cloud.welsalia.sdk.base.tools;

/**
 * Look of the review (captcha) panel. By default it fills the activity; with floating set it is a
 * panel of the given size in dp, and a size of 0 or less takes ReviewActivity's default.
 */
public class XbaseCustomConfig {
    public static boolean xbase_review_panel_floating = false;
    public static float xbase_review_panel_width = 0;
    public static float xbase_review_panel_height = 0;
}

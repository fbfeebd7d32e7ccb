package home.layout;

/**
 * The page that hosts the home list's rows (a HomePageContainerFragment); rows keep it to reach
 * the page they sit on.
 */
public interface ActionHandler {
    /** The id of the browser page that this handler's home page shows, or null before it has one. */
    String getTabId();
}

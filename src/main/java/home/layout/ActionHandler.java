package home.layout;

/**
 * The page that hosts the home list's rows (a HomePageContainerFragment); rows keep it to reach
 * the page they sit on.
 */
public interface ActionHandler {
}

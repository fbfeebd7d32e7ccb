package webmenu;

/**
 * State of one setCookie request from a page, handed to its BooleanCallback.
 */
public class CookieState {
}

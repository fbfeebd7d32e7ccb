package app.deeplink;

/**
 * One route of the app's own links (xeagleapp://wellenix.com/...), chosen by its path.
 */
public abstract class RouteHandler extends BaseDispatcher {
}

package provider;

/**
 * Stands for the app's HTTP client in the sniffers' set of helpers; the client itself is
 * XLOkHttp's.
 */
public class OkHttpProvider {
}

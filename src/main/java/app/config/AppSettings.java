package app.config;

/**
 * The app's settings as AppConfig gives them; the app reads no setting through it yet.
 */
public interface AppSettings {
}

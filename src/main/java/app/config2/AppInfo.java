/*
 * Read-only description of an app entry: name, description, icon and enabled flag.
 */
package app.config2;

public interface AppInfo {
    String getName();
    String getDescription();
    String getIcon();
    boolean isEnabled();
}

/*
 * Supplies the current user's id to code that needs it.
 */
package app.drive;

public interface UserIdProvider{
    String getUserId();
}

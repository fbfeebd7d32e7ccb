/*
 * Contract for switching trial mode on or off.
 */
package app.download;

public interface TrialSwitch extends Service2 {

    void setTrialEnabled(boolean enabled);
}

/*
 * Declares no members of its own, so all behavior comes from ConfigStore.
 */
package app.config5;

import app.config3.ConfigStore;

public class HomeFallbackConfig extends ConfigStore {
}

/*
 * Declares an empty class with no fields or methods.
 */
package cloud.welsalia.sdk.sync;

public class SyncApis {
}

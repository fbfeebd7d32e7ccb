/*
 * Adds no members to DhNullKey, so instances start with validated false.
 */
package app.crypto.dh;

public class DhDefaultKey extends DhNullKey {
}

/*
 * Adds no members to DhEmptyParams, so instances start unvalidated.
 */
package app.crypto.dh;

public class DhDefaultParams extends DhEmptyParams {
}

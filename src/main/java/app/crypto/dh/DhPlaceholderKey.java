/*
 * Protected group-key base that is unvalidated and has a null extra.
 */
package app.crypto.dh;

public class DhPlaceholderKey extends DhGroupKey {
    protected DhPlaceholderKey() {
        super(false);
    }
}

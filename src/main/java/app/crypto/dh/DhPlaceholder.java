/*
 * Protected base that fixes validated to false and adds nothing else.
 */
package app.crypto.dh;

public class DhPlaceholder extends DhKeyBase {
    protected DhPlaceholder() {
        super(false);
    }
}

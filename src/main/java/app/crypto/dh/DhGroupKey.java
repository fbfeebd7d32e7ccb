/*
 * Key base with an untyped extra slot, holding DhParameters from the two-argument constructor and
 * null otherwise.
 */
package app.crypto.dh;

public class DhGroupKey extends DhKeyBase {
    public Object extra;

    public DhGroupKey(boolean validated) {
        super(validated);
        this.extra = null;
    }

    public DhGroupKey(boolean validated, DhParameters dhParameters) {
        super(validated);
        this.extra = dhParameters;
    }
}

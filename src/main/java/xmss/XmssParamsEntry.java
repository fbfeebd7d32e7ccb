package xmss;

/**
 * A registered XMSS parameter set: its identifier and its name.
 */
public final class XmssParamsEntry {
    public final int oid;
    public final String name;

    public XmssParamsEntry(int oid, String name) {
        this.oid = oid;
        this.name = name;
    }
}

package params;

/** What one transfer copies: a source and the path it goes to. */
public class TransferParams {
    public final String source;
    public final String target;

    public TransferParams(String source, String target) {
        this.source = source;
        this.target = target;
    }
}

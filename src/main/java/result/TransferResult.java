package result;

/** How a finished transfer ended: the file written and its size. */
public class TransferResult {
    public final String path;
    public final long bytes;

    public TransferResult(String path, long bytes) {
        this.path = path;
        this.bytes = bytes;
    }
}

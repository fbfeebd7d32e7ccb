package payload;

/**
 * A value that a CacheFileHelper can hold as its store (CacheFileHelper(Payload)); the first commit
 * names it only there and builds none.
 */
public class Payload {
}

package app.collect;

/**
 * What the collection and history cards report to the fragment that lists them.
 */
public interface WebsiteCardListener {
}

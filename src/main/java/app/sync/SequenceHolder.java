/*
 * Single volatile long, so reads and writes are atomic and visible across threads.
 */
package app.sync;

public class SequenceHolder {
    public volatile long sequenceNumber;
}

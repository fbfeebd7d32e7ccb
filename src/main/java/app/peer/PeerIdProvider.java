/*
 * Supplies a peer identifier string to callers through a single getter.
 */
package app.peer;

public interface PeerIdProvider {
    public String getPeerId();
}

/*
 * Ties one gcid lookup to its GcidManager and listener; GcidQueryCompleteTask reads all three
 * fields when the query ends.
 */
package app.download2;

public class GcidRequest implements GcidManager.GcidRequestListener {
    public final GcidManager manager;
    public final String gcid;
    public final GcidManager.GcidQueryListener listener;

    public GcidRequest(GcidManager manager, String gcid, GcidManager.GcidQueryListener listener) {
        this.manager = manager;
        this.gcid = gcid;
        this.listener = listener;
    }
}

package playstate;

/** Where the last started play stood when its start was reported, in ms. */
public final class PlayPosition {

    public static long lastPosition = 0;

    private PlayPosition() {
    }
}

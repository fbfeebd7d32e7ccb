/*
 * Holds one global slot, player, typed by the empty marker interface Tag.
 */
package app.player;

public class PlayerRegistry {
    public static Tag player;

    public interface Tag {
    }
}

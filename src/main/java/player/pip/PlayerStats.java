/*
 * Holds a position-report hook whose body is empty, so calls to it have no effect.
 */
package player.pip;

public final class PlayerStats {

    public static void reportPosition(PlayerStatsSource player, long position) {
        // 空实现
    }
}

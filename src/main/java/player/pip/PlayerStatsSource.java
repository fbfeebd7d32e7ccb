/*
 * Contract for a player that exposes two string maps of statistics and accepts a playback
 * position.
 */
package player.pip;

import java.util.Map;

public interface PlayerStatsSource {
    Map<String, String> getStatisticsData();
    Map<String, String> getPlayerInnerStatistics();
    void setPosition(long position);
}

/*
 * Mutable start and end times, both zero until set, with no check on their order.
 */
package app.player.controller;

public final class TimeRange {

    public long startTime = 0;
    public long endTime = 0;
}

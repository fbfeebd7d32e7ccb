/*
 * Holds the int ids of compiled XML resources, packed as 0x7F15xxxx. file_paths is 2132082688,
 * which is entry 0x0000.
 */
package com.wellenix.downloader;

public final class R$xml {
    public static final int file_paths = 2132082688;
    public static final int standalone_badge = 2132082691;
    public static final int standalone_badge_gravity_bottom_end = 2132082692;
    public static final int standalone_badge_gravity_bottom_start = 2132082693;
    public static final int standalone_badge_gravity_top_start = 2132082694;
    public static final int standalone_badge_offset = 2132082695;
}

/*
 * Maps XML resource names to the int ids Android resource APIs take; each field is a compile-time
 * constant that javac copies into callers, in ascending order.
 */
package com.wellenix.account;

public final class R$xml {
	public static final int file_paths = 0x7f150000;
	public static final int standalone_badge = 0x7f150003;
	public static final int standalone_badge_gravity_bottom_end = 0x7f150004;
	public static final int standalone_badge_gravity_bottom_start = 0x7f150005;
	public static final int standalone_badge_gravity_top_start = 0x7f150006;
	public static final int standalone_badge_offset = 0x7f150007;
}

package file.restore;

import java.util.Locale;

/** Byte counts and speeds as the app shows them: 1024 steps, B up to TB. */
public final class SizeTimeFormatter {

    public static final String[] sizeUnits = {"B", "KB", "MB", "GB", "TB"};
    public static final String[] speedUnits = {"B/s", "KB/s", "MB/s", "GB/s", "TB/s"};

    private SizeTimeFormatter() {
    }

    public static String formatSize(long size) {
        return formatSize(size, 2);
    }

    public static String formatSize(long size, int digits) {
        String[] parts = split(size, digits, sizeUnits);
        return parts[0] + parts[1];
    }

    public static String formatSpeed(long bytesPerSecond) {
        String[] parts = splitSpeed(bytesPerSecond);
        return parts[0] + parts[1];
    }

    /** The speed as its number and its unit. */
    public static String[] splitSpeed(long bytesPerSecond) {
        return split(bytesPerSecond, 2, speedUnits);
    }

    private static String[] split(long value, int digits, String[] units) {
        double scaled = Math.max(value, 0);
        int unit = 0;
        while (scaled >= 1024 && unit < units.length - 1) {
            scaled /= 1024;
            unit++;
        }
        String number = unit == 0 ? String.valueOf((long) scaled)
                : String.format(Locale.US, "%." + digits + "f", scaled);
        return new String[]{number, units[unit]};
    }
}

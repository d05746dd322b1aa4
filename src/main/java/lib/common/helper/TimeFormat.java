package lib.common.helper;

import java.util.Locale;

/**
 * Formats playback times.
 */
public class TimeFormat {
    /**
     * "mm:ss", or "h:mm:ss" from one hour on; "-" in front when negative (the remaining time).
     */
    public static String formatDuration(long ms, boolean negative) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        String text = hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        return negative ? "-" + text : text;
    }
}

package lib.common.helper;

import java.util.HashMap;

/**
 * Builds the entries of the video grid.
 */
public class VideoEntry {
    /**
     * A new entry with "path", "timestamp" and "size"; album and duration are not kept.
     */
    public static HashMap<String, String> buildEntry(String album, String path, String timestamp, String duration, String size) {
        HashMap<String, String> entry = new HashMap<>();
        entry.put("path", path);
        entry.put("timestamp", timestamp);
        entry.put("size", size);
        return entry;
    }
}

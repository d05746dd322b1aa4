package app.data.playback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the player screen plays: the list it was opened with, the entry now playing, and whether
 * the playlist panel is open.
 */
public class PlaybackState {
    public static ArrayList<HashMap<String, String>> videoList = new ArrayList<>();
    public static int currentIndex;
    public static boolean fromExternal;
    public static boolean videoListVisible;
}

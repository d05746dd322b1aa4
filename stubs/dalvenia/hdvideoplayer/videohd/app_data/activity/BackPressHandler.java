/*
 * Stand-in: the body of the grid's back-press hook is not in the source, and nothing reads
 * anything from it, so it does nothing.
 */
package dalvenia.hdvideoplayer.videohd.app_data.activity;

public class BackPressHandler {
    public static void handle() {
    }
}

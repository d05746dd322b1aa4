package dalvenia.hdvideoplayer.videohd;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import dalvenia.hdvideoplayer.videohd.app_data.activity.VideoFolders;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on this machine, hosted by Robolectric: the media store holds one row for each
 * file under the folder named by -Dvideos, the launcher opens as the phone would, and the folders
 * it lists are printed. Not a test: mvn -q test -Dtest=Start -Dvideos=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        TestApp.setUp();
        Deque<File> folders = new ArrayDeque<>();
        folders.push(new File(System.getProperty("videos", ".")));
        while (!folders.isEmpty()) {
            File[] files = folders.pop().listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.isDirectory()) {
                    folders.push(file);
                } else {
                    TestApp.row(file.getPath(), file.length(), file.lastModified() / 1000, file.getParentFile().getName());
                }
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(VideoFolders.readPermission());
        VideoFolders launcher = Robolectric.buildActivity(VideoFolders.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Video folders:");
        for (String row : TestApp.folderRows(launcher)) {
            System.out.println("  " + row);
        }
    }
}

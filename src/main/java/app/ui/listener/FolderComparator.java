/*
 * Sorts folders by name with String.compareTo, which is case-sensitive, so "Zoo" comes before
 * "apple". A folder with a null name throws NullPointerException.
 */
package app.ui.listener;

import dalvenia.hdvideoplayer.videohd.app_data.activity.VideoFolders;
import app.ui.folder.VideoFolder;

import java.util.Comparator;

public class FolderComparator implements Comparator<VideoFolder> {

    public FolderComparator(VideoFolders.FolderLoader loader) {
    }

    @Override
    public int compare(VideoFolder video_folder, VideoFolder video_folder1) {
        return video_folder.name.compareTo(video_folder1.name);
    }
}

package app.ui.folder;

/**
 * One bucket of the media store: its name and how many videos it holds.
 */
public class VideoFolder {
    public String name;
    public int count;

    public VideoFolder(String name) {
        this.name = name;
    }
}

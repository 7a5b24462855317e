package files;

public final class FileUtils {
    /**
     * The path's last segment, after its last '/'.
     */
    public static String fileName(String path) {
        // With no '/', lastIndexOf gives -1 and the whole path returns.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}

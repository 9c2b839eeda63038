/*
 * Holds an archive and its destination path, creating that destination directory on construction.
 */
package app.sticker.download;

import android.util.Log;

import java.io.File;

public class UnzipUtil {
    public File zipFile;
    public String destDir;

    public UnzipUtil(File zipFile, String destDir) {
        this.zipFile = zipFile;
        this.destDir = destDir;
        createDirectory(destDir);
    }

    /**
     * Existing directories are left as they are; this is also used for directory entries inside
     * the archive.
     */
    public final void createDirectory(String dirPath) {
        File f = new File(dirPath);
        Log.i("UNZIPUTIL", "creating dir " + dirPath);
        if (dirPath.length() >= 0) {
            if (!f.isDirectory()){
                f.mkdirs();
            }

        }
    }
}

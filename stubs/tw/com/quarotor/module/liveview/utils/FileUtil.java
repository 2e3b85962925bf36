// Stand-in for the app maker's cloud/device library (tw.com.quarotor), used because no package
// registry serves that library. File helper: copies the content behind a content URI into a file.
package tw.com.quarotor.module.liveview.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** Copies the content behind uri into file (parent folders are created); false on failure. */
    public static boolean copyFromPublicFolderToPrivateFolder(Context context, Uri uri, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}

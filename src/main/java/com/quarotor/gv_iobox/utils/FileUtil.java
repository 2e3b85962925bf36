/*
 * Copies a file in 8 KB chunks, creating the target's folders first and only logging I/O errors.
 */
package com.quarotor.gv_iobox.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Copies the file at fromPath to toPath, creating the target folder when needed.
     */
    public static void copyFile(String fromPath, String toPath) {
        File toFile = new File(toPath);
        // The result of mkdirs is ignored; an existing folder is fine.
        toFile.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the file, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // The caller is not told about a failure, and the target may be left partly written.
            Log.e(TAG, "copyFile failed: " + fromPath + " -> " + toPath, e);
        }
    }
}

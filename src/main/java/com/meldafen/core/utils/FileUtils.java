/*
 * Static file helpers on java.io.File. getSaveFolder roots paths at external storage, saveFile
 * copies a stream in 8 KB chunks, and a recursive walk sums or deletes files. Size and clear skip
 * folders that listFiles cannot read, and failed deletes are not reported.
 */
package com.meldafen.core.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Folders under external storage, their sizes, and saving a stream to a file.
 */
public class FileUtils {

    /**
     * The folder at relativePath under external storage, created if missing.
     */
    public static File getSaveFolder(String relativePath) {
        File folder = new File(Environment.getExternalStorageDirectory(), relativePath);
        // mkdirs returns false when the folder already exists, so its result is not checked.
        folder.mkdirs();
        return folder;
    }

    /**
     * Writes the stream to folder/fileName, creating the folder; the stream is closed.
     */
    public static void saveFile(InputStream in, String folder, String fileName) throws IOException {
        File dir = new File(folder);
        // A folder that is missing and cannot be made, for example without storage permission,
        // becomes an IOException before any file is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + folder);
        }
        // An existing file of that name is truncated and overwritten.
        FileOutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            // Both streams are closed even when a read or write throws, including the caller's
            // input stream.
            out.close();
            in.close();
        }
    }

    /**
     * Bytes of the file, or of every file under the folder.
     */
    public static long getFileOrFilesSize(String path) {
        return size(new File(path));
    }

    private static long size(File file) {
        // A missing path counts as 0 bytes.
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        // listFiles is null when the folder cannot be read, which then counts as 0.
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /**
     * Deletes the file, or everything inside the folder (the folder itself stays).
     */
    public static void clearFileOrFiles(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // The recursion empties a subfolder first, because File.delete removes only
                    // empty folders.
                    clearFileOrFiles(child.getAbsolutePath());
                    child.delete();
                }
            }
        } else {
            // On a missing path delete returns false and nothing changes.
            file.delete();
        }
    }
}

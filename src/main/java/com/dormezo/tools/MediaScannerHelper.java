/*
 * Collects a file or folder path, plus every existing entry beneath it, and passes them all to the
 * Android media scanner so the scanner can find the files. The public method builds the list
 * through a recursive helper and then starts one scan for all of the paths.
 */
package com.dormezo.tools;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class MediaScannerHelper {

    public static void notifyMediaScannerOfNewImageFiles(Context context, String path) {

        final Collection<String> paths = new ArrayList<>();
        preparePathsForMediaScanning(path, paths, true);

        final String[] pathsAsArr = paths.toArray(new String[paths.size()]);
        // The application context is used so the scan is not tied to the caller's context. Null
        // MIME types and a null callback mean the types are not specified and no completion is
        // reported.
        MediaScannerConnection.scanFile(context.getApplicationContext(), pathsAsArr, null, null);
    }

    /**
     * Appends to outputPathList in place; a null, empty or missing path adds nothing.
     */
    private static void preparePathsForMediaScanning(String srcDirPath, Collection<String> outputPathList, boolean isRecursive) {
        if (TextUtils.isEmpty(srcDirPath)) {
            return;
        }

        final File srcDir = new File(srcDirPath);
        if (!srcDir.exists()) {
            return;
        }

        // A plain file that exists is added and then the method returns; a directory is added
        // ahead of its contents.
        outputPathList.add(srcDirPath);

        if (!srcDir.isDirectory()) {
            return;
        }

        final File[] listFiles = srcDir.listFiles();
        // listFiles returns null when the directory cannot be read, so that case is treated the
        // same as an empty folder.
        if (listFiles == null || listFiles.length == 0) {
            return;
        }

        for (File file : listFiles) {
            if (file.exists()) {
                final String filePath = file.getAbsolutePath();
                outputPathList.add(filePath);

                if (isRecursive && file.isDirectory()) {
                    preparePathsForMediaScanning(filePath, outputPathList, true);
                }
            }
        }
    }
}

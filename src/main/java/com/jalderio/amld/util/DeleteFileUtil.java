package com.jalderio.amld.util;

import java.io.File;

public class DeleteFileUtil {

    /**
     * Deletes a folder and everything under it. A missing folder is left alone.
     */
    public static void delFolder(String folderPath) {
        delete(new File(folderPath));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}

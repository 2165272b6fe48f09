package com.cyvadex.common.library.util;

import java.io.File;

public class FileOperation {

    /**
     * Makes the directory at path with its missing parents. True when it exists afterwards.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}

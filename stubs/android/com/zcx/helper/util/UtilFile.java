// Stand-in for the zcx helper framework: creates a directory path.
package com.zcx.helper.util;

import java.io.File;

public class UtilFile {

    public static File createPathFile(String path) {
        File file = new File(path);
        file.mkdirs();
        return file;
    }
}

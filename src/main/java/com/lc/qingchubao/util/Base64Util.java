/*
 * Reads a whole file into one byte array and returns it as Base64 text; the stream is closed even
 * if reading fails.
 */
package com.lc.qingchubao.util;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Base64 text of a file's bytes.
 */
public class Base64Util {

    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        byte[] buffer = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(buffer);
        } finally {
            in.close();
        }
        // DEFAULT wraps the output text with line breaks.
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }
}

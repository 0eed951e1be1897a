/*
 * Decompresses a whole gzip file into memory and returns its contents as UTF-8 text in one static
 * call.
 */
package com.quaderia.sdk.internal.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads a gzip-compressed UTF-8 file, as the breakpoint cache writes them, into a string.
 */
public final class GzipFiles {
    public static String readString(File file) throws IOException {
        InputStream in = new GZIPInputStream(new FileInputStream(file));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // A read can return fewer bytes than the 8192-byte buffer holds, so only the first n
            // bytes are copied, until -1 marks the end.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding waits until all bytes are collected, so a multi-byte character split across
            // two chunks still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

/*
 * Maps each image URI to a file named by the FileNameGenerator, placed in cacheDir, or in
 * reserveCacheDir when cacheDir cannot be found or created. Both save methods write to a ".tmp"
 * sibling and rename it onto the final name only after a successful write, deleting the temp file
 * otherwise, so an interrupted write never appears under the cached name. Subclasses can tune the
 * protected buffer size, compress format and quality.
 */
package com.quaderia.sdk.dependencies.imageloader.cache.disk.impl;

import android.graphics.Bitmap;

import com.quaderia.sdk.dependencies.imageloader.cache.disk.ExtendedFileCache;
import com.quaderia.sdk.dependencies.imageloader.cache.disk.naming.FileNameGenerator;
import com.quaderia.sdk.dependencies.imageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base file cache. Provides basic functionality for storing and retrieving images in cache that which based on {@link
 * FileNameGenerator}.
 *
 */
public abstract class BaseFileCache implements ExtendedFileCache {

    /**
     * {@value}
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

    /**
     * {@value}
     */
    protected static final int DEFAULT_COMPRESS_QUALITY = 100;
    /**
     * {@value}
     */
    protected static final int DEFAULT_BUFFER_SIZE = 32 * 1024; // 32 Kb

    protected final File cacheDir;
    /**
     * May be null, in which case resolveFile only ever uses cacheDir.
     */
    protected final File reserveCacheDir;
    protected final FileNameGenerator fileNameGenerator;

    /**
     * Used both as the BufferedOutputStream size and as the chunk size passed to copyStream.
     */
    protected int bufferSize = DEFAULT_BUFFER_SIZE;

    protected Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    protected int compressQuality = DEFAULT_COMPRESS_QUALITY;

    /**
     * @param cacheDir Directory for file caching
     * @param reserveCacheDir Reserve Directory for file caching. It's used when the primary directory isn't available.
     * @param fileNameGenerator {@link FileNameGenerator} - used for
     * 		generation names of files in cache
     */
    public BaseFileCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }

        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public final File getFile(String imageUri) {
    	return resolveFile(imageUri);
    }

    @Override
    public final boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
    	File file = resolveFile(imageUri);
    	
    	// For example, a cache file "/cache/abc" is written first as "/cache/abc.tmp".
    	final File tmpFile = new File(file.getAbsolutePath() + ".tmp");
    	boolean saved = false;
    	try {
			OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
	        try {
		        saved = IoUtils.copyStream(imageStream, os, listener, bufferSize);
	        } finally {
	            IoUtils.closeSilently(os);
	        }
		} finally {
	    	// The caller's stream is always closed here, whether or not the copy succeeded.
	    	IoUtils.closeSilently(imageStream);
			// A failed rename turns a completed copy into a false result and a deleted temp file.
			if (saved && !tmpFile.renameTo(file)) {
	            saved = false;
	        }
			if (!saved) {
				tmpFile.delete();
			}
		}
		
		return saved;
    }

    @Override
    public final boolean save(String imageUri, Bitmap bitmap) throws FileNotFoundException {
    	final File file = resolveFile(imageUri);
    	final File tmpFile = new File(file.getAbsolutePath() + ".tmp");
    	// Opened outside the try, so if the temp file cannot be created, FileNotFoundException
    	// propagates before the bitmap is recycled.
    	final OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
        boolean savedSuccessfully = false;
        try {
        	savedSuccessfully = bitmap.compress(compressFormat, compressQuality, os);
		} finally {
            IoUtils.closeSilently(os);
            if (savedSuccessfully && !tmpFile.renameTo(file)) {
                savedSuccessfully = false;
            }
            if (!savedSuccessfully) {
				tmpFile.delete();
			}
		}
        // Recycled after every save that returns normally, successful or not, so callers must not
        // use the bitmap afterwards.
        bitmap.recycle();
        
        return savedSuccessfully;
    }
    
    private File resolveFile(String imageUri) {
        String fileName = fileNameGenerator.generate(imageUri);
        
		File dir;
		// mkdirs runs only when the directory is missing. If neither directory can be made, the
		// missing cacheDir is still returned, and the later write fails when the file is opened.
		if (cacheDir.exists() || cacheDir.mkdirs()) {
			dir = cacheDir;
		} else if (reserveCacheDir != null
				&& (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
			dir = reserveCacheDir;
		} else {
			// No existing dir
			dir = cacheDir;
		}
        return new File(dir, fileName);
    }
}

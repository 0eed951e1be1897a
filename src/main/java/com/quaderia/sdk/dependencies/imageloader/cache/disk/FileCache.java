package com.quaderia.sdk.dependencies.imageloader.cache.disk;

import android.graphics.Bitmap;

import com.quaderia.sdk.dependencies.imageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * @see ExtendedFileCache
 */
@Deprecated
public interface FileCache {

	/**
	 * Returns file object which is mapped to incoming URI<br />
	 * Note! File may be absent
	 *
	 * @param imageUri Image URI (i.e. image's UR)
	 * @return {@link File} object in file cache
	 */
	File getFile(String imageUri);

	/**
	 * Saves image stream in file cache.
	 *
	 * @param imageUri Image URI (i.e. image's UR)
	 * @param imageStream Image stream
	 * @param listener      Listener for saving progress, can be ignored if save progress not necessary
	 * @return <b>true</b> - if image was saved successfully; <b>false</b> - if image wasn't saved in cache.
	 * @throws java.io.IOException
	 */
	boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

	/**
	 * Saves bitmap in file cache.
	 *
	 * @param imageUri Image URI (i.e. image's UR)
	 * @param bitmap   {@link Bitmap} to save
	 * @return <b>true</b> - if bitmap was saved successfully; <b>false</b> - if bitmap wasn't saved in cache.
	 * @throws java.io.IOException
	 */
	boolean save(String imageUri, Bitmap bitmap) throws IOException;
}

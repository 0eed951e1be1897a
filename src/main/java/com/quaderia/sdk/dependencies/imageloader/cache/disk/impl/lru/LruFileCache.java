/*
 * Builds a DefaultFileCache from the cache, reserve and naming settings on each call, and adds
 * eviction on top of it. getFile refreshes an existing file's modification time, which stands for
 * its last use. Each save then trims the saved file's directory, deleting the oldest files first.
 * trim is synchronized, so two saves never evict at the same time.
 */
package com.quaderia.sdk.dependencies.imageloader.cache.disk.impl.lru;

import android.graphics.Bitmap;

import com.quaderia.sdk.dependencies.imageloader.cache.disk.impl.DefaultFileCache;
import com.quaderia.sdk.dependencies.imageloader.cache.disk.ExtendedFileCache;
import com.quaderia.sdk.dependencies.imageloader.cache.disk.naming.FileNameGenerator;
import com.quaderia.sdk.dependencies.imageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk cache limited in total size and file count: after each save the least recently used files
 * are deleted until both limits hold (a limit of zero or less is no limit). reserveCacheDir is the
 * reserve directory, used when the cache directory can't be created.
 */
public class LruFileCache implements ExtendedFileCache {
	/**
	 * Read on every call through files(), so a value set after construction takes effect on the
	 * next call.
	 */
	public File reserveCacheDir;
	private final File cacheDir;
	private final FileNameGenerator fileNameGenerator;
	private final long maxSize;
	private final int maxFileCount;

	public LruFileCache(File cacheDir, FileNameGenerator fileNameGenerator, long maxSize, int maxFileCount) {
		this.cacheDir = cacheDir;
		this.fileNameGenerator = fileNameGenerator;
		this.maxSize = maxSize;
		this.maxFileCount = maxFileCount;
	}

	private ExtendedFileCache files() {
		return new DefaultFileCache(cacheDir, reserveCacheDir, fileNameGenerator);
	}

	@Override
	public File getFile(String imageUri) {
		File file = files().getFile(imageUri);
		// Only an existing file is touched; a missing one is returned unchanged, so the caller can
		// see it isn't cached.
		if (file.exists()) {
			file.setLastModified(System.currentTimeMillis());
		}
		return file;
	}

	@Override
	public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
		boolean saved = files().save(imageUri, imageStream, listener);
		// Trims the directory the file actually landed in, which may be the reserve directory.
		// Trimming also runs when the save returned false.
		trim(files().getFile(imageUri).getParentFile());
		return saved;
	}

	@Override
	public boolean save(String imageUri, Bitmap bitmap) throws IOException {
		boolean saved = files().save(imageUri, bitmap);
		trim(files().getFile(imageUri).getParentFile());
		return saved;
	}

	private synchronized void trim(File dir) {
		// listFiles gives null when the directory is missing or can't be listed; nothing is
		// trimmed then.
		File[] cached = dir.listFiles();
		if (cached == null) {
			return;
		}
		Arrays.sort(cached, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		long size = 0;
		for (File file : cached) {
			size += file.length();
		}
		int count = cached.length;
		// Example: maxSize 100 with files of 40 (oldest), 30 and 50 bytes totals 120. Deleting the
		// 40-byte file leaves 80, and the loop stops. A file that fails to delete stays counted in
		// size and count, and the loop moves on to the next one.
		for (int i = 0; i < cached.length && ((maxSize > 0 && size > maxSize) || (maxFileCount > 0 && count > maxFileCount)); i++) {
			long length = cached[i].length();
			if (cached[i].delete()) {
				size -= length;
				count--;
			}
		}
	}
}

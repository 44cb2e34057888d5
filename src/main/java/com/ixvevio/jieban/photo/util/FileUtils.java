/*
 * Writes a bitmap as a JPEG at quality 90 to the ixvevio_jieban folder on external storage. It
 * records the absolute path under that bitmap in a weak map, so ImageItem.setBitmap can later give
 * a pathless item its saved file. Entries are dropped once the bitmap is no longer referenced, and
 * the map is read and written only under its own lock.
 */
package com.ixvevio.jieban.photo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.WeakHashMap;

/** Saves a camera bitmap as <sdcard>/ixvevio_jieban/<name>.jpg and remembers the file of each bitmap saved. */
public class FileUtils {

	private static final Map<Bitmap, String> savedPaths = new WeakHashMap<Bitmap, String>();

	public static void saveBitmap(Bitmap bm, String picName) {
		// A null bitmap is skipped, and any write failure is swallowed without recording a path.
		if (bm == null) return;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "ixvevio_jieban");
			if (!dir.exists()) dir.mkdirs();
			File f = new File(dir, picName + ".jpg");
			FileOutputStream out = new FileOutputStream(f);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
			// The path is recorded only after the stream has been written and closed without an
			// exception.
			synchronized (savedPaths) {
				savedPaths.put(bm, f.getAbsolutePath());
			}
		} catch (Exception e) {
		}
	}

	// 该图已存的文件路径（ImageItem.setBitmap 用），未存过为 null
	static String savedpath(Bitmap bm) {
		if (bm == null) return null;
		synchronized (savedPaths) {
			return savedPaths.get(bm);
		}
	}
}

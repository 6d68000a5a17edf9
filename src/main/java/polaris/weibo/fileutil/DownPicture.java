package polaris.weibo.fileutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import polaris.download.FileUtils;
import polaris.download.HttpDownloader;

public class DownPicture {
	private static final String FOLDER = "/sdcard/myNBA/Weibo/";

	/**
	 * Gives null for an empty or unknown url, a missing picture or data that cannot be decoded.
	 */
	public static Bitmap getUserImage(String url) {
		if (url == null || url.equals(""))
			return null;
		try {
			InputStream input = new HttpDownloader().getInputStreamFromUrl(url);
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Saves the picture at path, making its folder, and returns path. When nothing could be saved
	 * it returns the folder's path, which callers check for.
	 */
	public static String loadImageFromWeb(String url, String path) {
		File file = new File(path);
		try {
			InputStream input = new HttpDownloader().getInputStreamFromUrl(url);
			FileUtils utils = new FileUtils();
			// path is absolute, so the folder is taken from the file system's root.
			utils.setSDCardRoot("");
			File saved = utils.write2SDFromInput(file.getParent(), file.getName(), input);
			input.close();
			if (saved != null)
				return path;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return FOLDER;
	}
}

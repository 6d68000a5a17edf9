/*
 * Builds folders and files under a root path, by default the external storage directory with a
 * trailing separator, and copies a stream into a new file there. Paths come from plain string
 * joining of root, path and filename. write2SDFromInput first creates the folder, then the empty
 * file, then streams the bytes into it, because createNewFile needs the folder to exist.
 */
package polaris.download;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	private String SDCardRoot;
	
	public FileUtils() {
		SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}
	
	public String getSDCardRoot() {
		return SDCardRoot;
	}

	public void setSDCardRoot(String sDCardRoot) {
		SDCardRoot = sDCardRoot;
	}

	public File createFileInSDCard(String filename, String path)
			                                                    throws IOException {
		// createNewFile returns false without error when the file already exists, and throws
		// IOException when the parent folder is missing.
		File file = new File(SDCardRoot + path+ File.separator + filename);
		file.createNewFile();
		return file;

	}
	
	public File creatSDDir(String dirName) {
		File dir = new File(SDCardRoot + dirName);
		// mkdirs also creates missing parents; it prints false when the folder already exists.
		System.out.println("mkdirs------>" + dir.mkdirs());
		return dir;
	}
	
	public boolean isFileExist(String filename, String path) {
		File file = new File(SDCardRoot + path + File.separator + filename);
		return file.exists();
	}
	
	/**
	 * The caller still owns input and must close it. The result is null if the file could not be
	 * created or written whole; a partly written file is deleted.
	 */
	public File write2SDFromInput(String path, String filename,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			creatSDDir(path);
			file = createFileInSDCard(filename, path);
			output = new FileOutputStream(file);
			// Copies in 4096-byte chunks and writes only temp bytes of each read, since the last
			// chunk is usually shorter.
			byte buffer[] = new byte[4096];
			int temp = 0;
			while ((temp = input.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}
			output.flush();
		} 
		catch (Exception e) {
			e.printStackTrace();
			if (file != null)
				file.delete();
			file = null;
		} 
		finally {
			try {
				output.close();
			} 
			catch (Exception e) {
				e.printStackTrace(); 
			}
		}
		return file;
	}
}

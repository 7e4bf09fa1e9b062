/*
 * Helpers that turn a failed delete into an IOException and list a directory's files by name
 * suffix.
 */
package lorvedex.addons.gcov;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class FileUtil {

	public static void delete(File f) throws Throwable {
		if (!f.delete()) throw new IOException("Cannot delete " + f);
	}

	public static File[] list(File dir, String ext) throws Throwable {
		File[] files = dir.listFiles(f -> f.isFile() && f.getName().endsWith(ext));
		// Sorting gives callers name order, which listFiles does not promise.
		Arrays.sort(files);
		return files;
	}
}

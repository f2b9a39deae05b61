/*
 * Writes a parsed MacBinaryFile's forks into a folder under the file's name and returns the file
 * written.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a MacBinary file out as a file of its own in a folder. The data fork is written; the
 * resource fork is kept as name/..namedfork/rsrc only where the file system has one (Mac OS).
 */
public class MacBinaryExtractor {
	public static File extract(MacBinaryFile file, String folder) throws IOException {
		// An existing file of that name is overwritten. The name comes from the header unless the
		// MacBinaryFile was given one.
		File target = new File(folder, file.getName());
		try (FileOutputStream out = new FileOutputStream(target)) {
			out.write(file.getDataFork());
		}
		if (InstallerUtil.isMacOS && file.getResourceFork().length > 0) {
			// On Mac OS, name/..namedfork/rsrc addresses the resource fork of the file just
			// written, so this write must follow the data-fork write. An empty resource fork is
			// skipped.
			try (FileOutputStream out = new FileOutputStream(new File(target, "..namedfork/rsrc"))) {
				out.write(file.getResourceFork());
			}
		}
		return target;
	}
}

/*
 * A ZipFile opened by path or by File; both constructors pass straight through, so a failure to
 * open surfaces as an IOException.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * The installer's archive (Installer.zip): the files of the product, under their archive paths.
 */
public class ZipArchive extends ZipFile {
	public ZipArchive(String name) throws IOException {
		super(name);
	}

	public ZipArchive(File file) throws IOException {
		super(file);
	}
}

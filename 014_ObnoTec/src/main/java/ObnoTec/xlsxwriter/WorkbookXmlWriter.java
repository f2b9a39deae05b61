/*
 * Carries the VBA project part as opaque bytes. read loads xl/vbaProject.bin whole into a
 * TreeNode, and write copies that node's getData() into a new part made by Parts.create, so the
 * bytes pass through unchanged.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.Parser.TreeNode;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Reads and writes the VBA project of a macro-enabled workbook, the part xl/vbaProject.bin, kept
 * as a {@link TreeNode} holding its bytes.
 */
public class WorkbookXmlWriter {

	/**
	 * Reads the VBA project of the xl folder {@code baseStr}.
	 *
	 * @return a TreeNode named "vbaProject.bin" holding the part's bytes, or null when the
	 *         workbook has no VBA project
	 * @throws IllegalStateException if the part cannot be read
	 */
	public Object read(String baseStr, String osPath) {
		File f = new File(baseStr + osPath + "vbaProject.bin");
		// isFile is false for a missing path or a directory, and both give null.
		if (!f.isFile()) {
			return null;
		}
		try {
			return new TreeNode("vbaProject.bin", Files.readAllBytes(f.toPath()));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + f, e);
		}
	}

	/**
	 * Writes the VBA project into the xl folder {@code baseDir}.
	 */
	public void write(String baseDir, String osPath, TreeNode vbaProject) throws IOException {
		try (OutputStream out = Parts.create(baseDir + osPath + "vbaProject.bin")) {
			out.write(vbaProject.getData());
		}
	}
}

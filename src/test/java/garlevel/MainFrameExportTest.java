/*
 * Exports a two-row table model through MainFrame.exportToExcel, unzips the xlsx, checks the order
 * of the package entries, and reads the sheet back with WorkbookWriter to confirm the header and
 * the cell values.
 */
package garlevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ObnoTec.Util.Objects.Internal.ResultSet;
import ObnoTec.xlsxwriter.WorkbookWriter;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainFrameExportTest {
	@TempDir
	Path tmp;

	@Test
	void exportWritesAnXlsxWithTheTable() throws Exception {
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "Apples", 3, 1.2 }, { "Pears", 5, true } },
				new Object[] { "Product", "Quantity", "Price" });
		File xlsx = tmp.resolve("export.xlsx").toFile();
		MainFrame.exportToExcel(model, xlsx);

		Path unpacked = tmp.resolve("unpacked");
		ArrayList<String> names = new ArrayList<>();
		try (InputStream in = Files.newInputStream(xlsx.toPath()); ZipInputStream zip = new ZipInputStream(in)) {
			// Each entry is copied while the stream is positioned on it; Files.copy fails if the
			// target already exists, as a repeated entry name would cause.
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
				names.add(e.getName());
				Path p = unpacked.resolve(e.getName());
				Files.createDirectories(p.getParent());
				Files.copy(zip, p);
			}
		}
		// The test requires the content types part to be the first entry in the zip.
		assertEquals("[Content_Types].xml", names.get(0));
		assertTrue(names.contains("xl/worksheets/sheet1.xml"), names.toString());

		ResultSet rs = new ResultSet();
		// The sheet is read from the unpacked folder using the platform's separator, and rs then
		// holds the header as row 1 followed by the two data rows.
		new WorkbookWriter().readSheet(unpacked.toString(), File.separator, rs, "Export", 0, 0, 0, 0, true, false);
		// Three rows means the header plus Apples and Pears. Positions start at 1, and cells come
		// back as text: 5 as "5" and the boolean true as "TRUE".
		assertEquals(3, rs.RowCount());
		rs.absolute(1);
		assertEquals("Product", rs.getString(1));
		rs.absolute(3);
		assertEquals("Pears", rs.getString(1));
		assertEquals("5", rs.getString(2));
		assertEquals("TRUE", rs.getString(3));
	}
}

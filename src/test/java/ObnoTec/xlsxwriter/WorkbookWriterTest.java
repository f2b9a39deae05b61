/*
 * Exercises WorkbookWriter on a small two-sheet workbook built in memory by writeSample.
 * writePackage lays the workbook out as an xlsx folder tree. The guarded-IF test reads sheet1.xml
 * without calling PackageContext.save, so the sheet parts come from writePackage itself. The other
 * tests read that folder three ways: as raw UTF-8 parts, back into a fresh ExcelDocument through
 * writeWorkbook, and as cell values loaded into a ResultSet through readSheet.
 */
package ObnoTec.xlsxwriter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ObnoTec.Drawings.ExcelComment;
import ObnoTec.ExcelCell;
import ObnoTec.ExcelDocument;
import ObnoTec.ExcelStyle;
import ObnoTec.ExcelTable;
import ObnoTec.ExcelWorksheet;
import ObnoTec.Util.Objects.Internal.ResultSet;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkbookWriterTest {
	/**
	 * JUnit injects a new temporary directory for each test method, so every writeSample call
	 * writes into its own folder.
	 */
	@TempDir
	Path tmp;

	/** Writes a workbook with two sheets, a style, a comment and formulas, and returns its folder. */
	private String writeSample() throws Exception {
		ExcelDocument doc = new ExcelDocument();
		ExcelTable sales = doc.easy_addWorksheet("Sales").easy_getExcelTable();
		ExcelTable notes = doc.easy_addWorksheet("Notes").easy_getExcelTable();
		ExcelStyle header = new ExcelStyle();
		header.setBold(true);
		// The background is given as six hex digits, and the round-trip test expects exactly this
		// string back.
		header.setBackground("FFFF00");
		sales.easy_getCell("A1").setValue("Item");
		sales.easy_getCell("A1").setStyle(header);
		sales.easy_getCell("B1").setValue("Amount");
		sales.easy_getCell("A2").setValue("Apples");
		// An integer in B2 and a double in B3 make B4's sum 3 + 4.5 = 7.5, the cached value the
		// tests look for.
		sales.easy_getCell("B2").setValue(3);
		sales.easy_getCell("A3").setValue("Pears");
		sales.easy_getCell("B3").setValue(4.5);
		// A value starting with "=" is kept as a formula; the round trip returns it with the "="
		// and the sheet XML stores it without.
		sales.easy_getCell("B4").setValue("=SUM(B2:B3)");
		sales.easy_getCell("B4").setComment(new ExcelComment("Sum of the amounts"));
		// This cross-sheet formula depends on B4, so the expected result is 7.5 * 2 = 15.
		notes.easy_getCell("A1").setValue("=Sales!B4*2");

		String dir = tmp.resolve("book").toString();
		PackageContext context = new PackageContext();
		// The context filled here is then saved into the same folder with the same separator, so
		// save has to follow writePackage.
		new WorkbookWriter().writePackage(dir, File.separator, doc, null, context, null, false);
		context.save(dir, File.separator);
		return dir;
	}

	/**
	 * Part names use forward slashes, which java.io.File accepts as separators on every platform.
	 */
	private static String read(String dir, String part) throws Exception {
		return new String(Files.readAllBytes(new File(dir, part).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void writePackageWritesThePartsOfAnXlsx() throws Exception {
		String dir = writeSample();
		for (String part : new String[] { "[Content_Types].xml", "_rels/.rels", "xl/workbook.xml", "xl/_rels/workbook.xml.rels",
				"xl/worksheets/sheet1.xml", "xl/worksheets/sheet2.xml", "xl/worksheets/_rels/sheet1.xml.rels",
				"xl/styles.xml", "xl/sharedStrings.xml", "xl/theme/theme1.xml", "xl/comments1.xml",
				"xl/drawings/vmlDrawing1.vml" }) {
			// The part name is the failure message, so a failing run names the missing part.
			assertTrue(new File(dir, part).isFile(), part);
		}
		String sheet = read(dir, "xl/worksheets/sheet1.xml");
		// The formula is written without its leading "=", and its value 7.5 is computed and cached
		// when the package is written.
		assertTrue(sheet.contains("<c r=\"B4\"><f>SUM(B2:B3)</f><v>7.5</v></c>"), sheet);
		// The legacyDrawing reference ties the sheet to the VML drawing that shows the comment
		// box.
		assertTrue(sheet.contains("<legacyDrawing r:id="), sheet);
		String types = read(dir, "[Content_Types].xml");
		assertTrue(types.contains("Extension=\"vml\""), types);
		assertTrue(types.contains("PartName=\"/xl/comments1.xml\""), types);
		// Sheet ids follow the order in which the sheets were added, so Notes gets 2.
		assertTrue(read(dir, "xl/workbook.xml").contains("<sheet name=\"Notes\" sheetId=\"2\""));
		assertTrue(read(dir, "xl/comments1.xml").contains("Sum of the amounts"));
	}

	@Test
	void writeWorkbookReadsThePackageBack() throws Exception {
		String dir = writeSample();
		ExcelDocument back = new ExcelDocument();
		// This one-element array is an out-parameter for macro content; it stays null for a
		// package without macros.
		Object[] vba = new Object[1];
		// Despite its name, writeWorkbook loads the folder into back and returns true on success.
		assertTrue(new WorkbookWriter().writeWorkbook(dir, File.separator, back, null, vba, false));

		assertEquals(2, back.SheetCount());
		assertEquals("Sales", back.easy_getSheetAt(0).getSheetName());
		assertEquals("Notes", back.easy_getSheetAt(1).getSheetName());
		ExcelTable sales = ((ExcelWorksheet) back.easy_getSheetAt(0)).easy_getExcelTable();
		assertEquals("Item", sales.easy_getCell("A1").getValue());
		assertTrue(sales.easy_getCell("A1").getStyle().isBold());
		assertEquals("FFFF00", sales.easy_getCell("A1").getStyle().getBackground());
		// B3 comes back as a number rather than a string.
		assertEquals(4.5, sales.easy_getCell("B3").getNumber());
		ExcelCell total = sales.easy_getCell("B4");
		assertEquals("=SUM(B2:B3)", total.getValue());
		assertEquals("7.5", total.getFormulaResult());
		assertEquals("Sum of the amounts", total.getComment().getText());
		ExcelTable notes = ((ExcelWorksheet) back.easy_getSheetAt(1)).easy_getExcelTable();
		// The 15 is written without a decimal part, while B4's value keeps its ".5".
		assertEquals("15", notes.easy_getCell("A1").getFormulaResult());
		assertEquals(null, vba[0]);
	}

	@Test
	void writePackageComputesOnlyTheChosenBranchOfIf() throws Exception {
		ExcelDocument doc = new ExcelDocument();
		ExcelTable t = doc.easy_addWorksheet("Calc").easy_getExcelTable();
		// B1 is empty, so B1=0 holds and only the 0 branch may be evaluated; evaluating 10/B1
		// would divide by zero.
		t.easy_getCell("A1").setValue("=IF(B1=0,0,10/B1)");
		String dir = tmp.resolve("guarded").toString();
		PackageContext context = new PackageContext();
		new WorkbookWriter().writePackage(dir, File.separator, doc, null, context, null, false);
		String sheet = read(dir, "xl/worksheets/sheet1.xml");
		assertTrue(sheet.contains("<f>IF(B1=0,0,10/B1)</f><v>0</v>"), sheet);
	}

	@Test
	void readSheetLoadsCellsIntoAResultSet() throws Exception {
		String dir = writeSample();
		ResultSet all = new ResultSet();
		// With these arguments the whole used range A1:B4 arrives, header row included: 4 rows by
		// 2 columns, with numbers returned as text.
		assertTrue(new WorkbookWriter().readSheet(dir, File.separator, all, "Sales", 0, 0, 0, 0, true, false));
		assertEquals(4, all.RowCount());
		assertEquals(2, all.ColumnCount());
		all.absolute(2);
		assertEquals("Apples", all.getString(1));
		assertEquals("3", all.getString(2));
		all.absolute(4);
		assertEquals("7.5", all.getString(2));

		ResultSet range = new ResultSet(2, 1);
		// The values land as B2 and B3, so these bounds count rows and columns from zero, both
		// ends inclusive; ResultSet positions themselves count from one.
		new WorkbookWriter().readSheet(dir, File.separator, range, "Sales", 1, 1, 2, 1, false, false);
		range.absolute(1);
		assertEquals("3", range.getString(1));
		range.absolute(2);
		assertEquals("4.5", range.getString(1));
	}
}

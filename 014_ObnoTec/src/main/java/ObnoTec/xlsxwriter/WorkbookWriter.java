/*
 * Moves workbooks between ExcelDocument objects and the unpacked 07+ folder layout under an xl
 * folder below a given path. The reading methods load styles, shared strings and relationships
 * before sheet parts, and writeWorkbook also loads the theme first. They then use
 * ContentTypesWriter to locate sheet parts and pass each sheet to a chart or worksheet reader.
 * Single-sheet calls go instead to a result-set loader or to SheetXmlStreamer. writePackage goes
 * the other way: it walks the sheets once, writing each worksheet with its comments and pivot
 * tables and numbering parts with counters shared across sheets. Drawings, styles and shared
 * strings are collected and written only after the loop. An XLSB flag is passed down to the
 * helpers throughout.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.ExcelChartSheet;
import ObnoTec.ExcelCondition;
import ObnoTec.ExcelConditionalFormatting;
import ObnoTec.ExcelDocument;
import ObnoTec.ExcelOptions;
import ObnoTec.ExcelSheet;
import ObnoTec.ExcelTable;
import ObnoTec.ExcelWorksheet;
import ObnoTec.Parser.StringTokenizer;
import ObnoTec.Parser.TreeNode;
import ObnoTec.Themes.ExcelTheme;
import ObnoTec.Util.List;
import ObnoTec.Util.Objects.Internal.ObjectMap;
import ObnoTec.Util.Objects.Internal.ResultSet;
import ObnoTec.biff.BiffWorkbook;
import ObnoTec.processing.DocumentFinalizer;
import ObnoTec.processing.WorksheetPreparer;

import java.io.File;
import java.io.OutputStream;

import lombok.SneakyThrows;

/**
 * Reads and writes the unpacked parts of Excel documents in the 07+ format.
 * 
 */
public class WorkbookWriter {
	/**
	 * Defaults to the working directory and is handed to ContentTypesWriter by the reading
	 * methods.
	 */
	String basePath = System.getProperty("user.dir");

	public WorkbookWriter() {
	}

	public WorkbookWriter(String path) {
		basePath = path;
	}

	/**
	 * Loads the unpacked parts of a workbook in the 07+ format into the Excel document.
	 * 
	 * @param array
	 *            receives in its first position the value returned for the workbook part
	 * @return false if the workbook part could not be read, true otherwise
	 */
	public boolean writeWorkbook(String file, String osPath, ExcelDocument excelDoc, BiffWorkbook biffWorkbook, Object[] array,
			boolean XLSB) {
		String baseStr = file + osPath + "xl";

		ThemeWriter themeWriter = new ThemeWriter();
		ExcelTheme theme = new ExcelTheme();

		// The theme is read first because the StyleTable and shared-string reading both receive
		// it.
		themeWriter.readTheme(baseStr, osPath, theme);

		excelDoc.setTheme(theme);

		StyleTable styleWriter = new StyleTable(false, theme);

		styleWriter.readStyles(baseStr, osPath, theme, XLSB);

		SharedStrings sharedStrings = new SharedStrings();

		sharedStrings.readStrings(baseStr, osPath, styleWriter, theme, XLSB);

		RelationshipWriter relWriter = new RelationshipWriter();
		relWriter.readRelationships(baseStr, osPath, XLSB);

		ContentTypesWriter contentWriter = new ContentTypesWriter(basePath);

		List paths = new List();
		List sheetIds = new List();
		List sheetRIds = new List();

		// Fills paths, sheetIds and sheetRIds. The loop below reads paths.elementAt(i) for the
		// i-th sheet, and the two id lists go to every worksheet reader.
		if (!contentWriter.read(baseStr, osPath, excelDoc, biffWorkbook, relWriter, paths, sheetIds, sheetRIds, XLSB)) {
			return false;
		}

		int sheetCount = excelDoc.SheetCount();

		ExcelSheet sheet = null;

		// One map is shared by all sheet readers and then given to DocumentFinalizer, so it holds
		// entries from every sheet.
		ObjectMap map = new ObjectMap();

		for (int i = 0; i < sheetCount; i++) {
			if (excelDoc.easy_getSheetAt(i) instanceof ExcelChartSheet) {
				ChartWriter chartWriter = new ChartWriter();

				// Chart-sheet paths have their slashes replaced by osPath; worksheet paths below
				// are used as stored.
				chartWriter.readChartSheet((ExcelChartSheet) excelDoc.easy_getSheetAt(i), baseStr + osPath +
						StringTokenizer.replaceNoRegex((String) paths.elementAt(i), "/", osPath), osPath, styleWriter, themeWriter,
						theme, map, XLSB);
			} else if (excelDoc.easy_getSheetAt(i) instanceof ExcelWorksheet) {
				WorksheetWriter worksheetWriter = new WorksheetWriter();

				worksheetWriter.readWorksheet(baseStr + osPath + (String) paths.elementAt(i), osPath, excelDoc,
						(ExcelWorksheet) excelDoc.easy_getSheetAt(i), styleWriter, themeWriter, theme, sharedStrings, contentWriter,
						sheetIds, sheetRIds, basePath, map, XLSB);
			}
		}

		// Called only after every sheet has been read with the same StyleTable.
		styleWriter.finishReading();

		new DocumentFinalizer().finish(excelDoc, map);

		if (XLSB) {
			contentWriter.applySheetIds(excelDoc, sheetIds, sheetRIds);
		}

		// The caller receives the workbook part's result through the array's first slot, because
		// the return value only reports success.
		array[0] = new WorkbookXmlWriter().read(baseStr, osPath);

		return true;
	}

	/**
	 * Reads the cells of the named sheet into the result set.
	 * 
	 * @return true if the sheet was read; an exception is thrown if the sheet is not found
	 */
	public boolean readSheet(String path, String osPath, ResultSet resultSet, String sheetName, int firstRow, int firstCol,
			int lastRow, int lastCol, boolean includeAll, boolean XLSB) throws Exception {
		String baseStr = path + osPath + "xl";

		// A new theme named Office Theme is used instead of the package theme.
		StyleTable styleWriter = new StyleTable(false, new ExcelTheme("Office Theme"));
		styleWriter.readStyles(baseStr, osPath, XLSB);

		SharedStrings sharedStrings = new SharedStrings();

		sharedStrings.readStrings(baseStr, osPath, XLSB);
		RelationshipWriter relWriter = new RelationshipWriter();
		relWriter.readRelationships(baseStr, osPath, XLSB);

		ContentTypesWriter contentWriter = new ContentTypesWriter(basePath);

		// Returns null when no sheet has the given name.
		String sheet = contentWriter.findSheetPath(baseStr, osPath, relWriter, sheetName, XLSB);

		if (sheet == null) {
			if (ExcelOptions.DisplayErrors()) {
				System.out.println("Sheet not found!");
			}

			// The message is printed only when DisplayErrors is on, but the exception is thrown in
			// both cases.
			throw new Exception("Sheet not found!");
		}

		if (XLSB) {
			new WorksheetWriter().readToResultSet(baseStr + osPath + sheet, firstRow, firstCol, lastRow, lastCol, includeAll,
					sharedStrings, styleWriter, resultSet, true);
		} else {
			SheetXmlParser sheetParser = new SheetXmlParser(baseStr + osPath + sheet);

			sheetParser.loadSheetData(firstRow, firstCol, lastRow, lastCol, includeAll, sharedStrings, styleWriter, resultSet);
		}

		return true;
	}

	/**
	 * Writes the cells of the named sheet to the stream.
	 * 
	 * @return true if the sheet was processed; an exception is thrown if the sheet is not found
	 */
	@SneakyThrows
	public boolean writeSheetToStream(String path, String osPath, OutputStream stream, String sheet, int firstRow, int firstCol,
			int lastRow, int lastCol, boolean includeAll, boolean XLSB)

	{
		// SneakyThrows lets the sheet-not-found exception and checked exceptions from the readers
		// leave without a throws clause.
		String baseStr = path + osPath + "xl";

		StyleTable styleWriter = new StyleTable(false, new ExcelTheme("Office Theme"));
		styleWriter.readStyles(baseStr, osPath, XLSB);

		SharedStrings sharedStrings = new SharedStrings();

		sharedStrings.readStrings(baseStr, osPath, XLSB);

		RelationshipWriter relWriter = new RelationshipWriter();
		relWriter.readRelationships(baseStr, osPath, XLSB);

		ContentTypesWriter contentWriter = new ContentTypesWriter(basePath);

		String sheetStr = contentWriter.findSheetPath(baseStr, osPath, relWriter, sheet, XLSB);

		if (sheetStr == null) {
			if (ExcelOptions.DisplayErrors()) {
				System.out.println("Sheet not found!");
			}

			throw new Exception("Sheet not found!");
		}

		if (XLSB) {
			new WorksheetWriter().writeSheet(baseStr + osPath + sheetStr, stream, firstRow, firstCol, lastRow, lastCol, includeAll,
					sharedStrings, styleWriter, true);
		} else {
			// Slashes in the part path become osPath before SheetXmlStreamer opens it as a File.
			// Its boolean result is not returned, so true only means the sheet was found.
			new SheetXmlStreamer(baseStr + osPath + StringTokenizer.replaceNoRegex(sheetStr, "/", osPath)).writeSheet(stream,
					firstRow, firstCol, lastRow, lastCol, includeAll, sharedStrings, styleWriter);
		}

		return true;
	}

	/**
	 * Writes an Excel document to the package. In other words, creates all the necessary files added to a
	 * .xlsx.
	 * 
	 * @param file
	 *            the path where the package will be created
	 * @param osPath
	 *            the operating system's path separator
	 * @param excelDoc
	 *            the Excel document to be written
	 * @param context
	 *            the Package context
	 * @param VBAProject
	 *            the VBA project, or null if there is none
	 */
	public void writePackage(String file, String osPath, ExcelDocument excelDoc, BiffWorkbook biffWorkbook,
			
			PackageContext context,
			
			TreeNode VBAProject, boolean XLSB) throws Exception {
		String baseDir = file + osPath + "xl";

		File dir = new File(baseDir);

		// An existing xl folder makes the method return without writing or throwing; the message
		// appears only with DisplayErrors.
		if (dir.exists()) {
			if (ExcelOptions.DisplayErrors()) {
				System.out.println("The " + baseDir + " directory already exists.");
			}

			return;
		}

		dir.mkdir();

		RelationshipWriter relWriter = new RelationshipWriter();
		ContentTypesWriter contentWriter = new ContentTypesWriter();

		// The same relWriter is passed to contentWriter.write after the loop and later receives
		// the pivot, theme, style, shared-string and VBA relationships.
		contentWriter.setRelationships(relWriter);

		ThemeWriter themeWriter = new ThemeWriter();
		themeWriter.writeTheme(baseDir, osPath, excelDoc.getTheme());

		// Created in write mode. It is filled by the register calls for each worksheet and written
		// once all sheets are done.
		StyleTable styleIndex = new StyleTable(true, excelDoc.getTheme());

		ExcelSheet sheet = null;
		int rowCount, columnCount;
		int sheetCount = excelDoc.SheetCount();

		SharedStrings sharedStrings = new SharedStrings();

		DrawingWriter drawingWriter = new DrawingWriter();

		Object obj = null;

		// Part numbers run across all sheets and start at 1, so the second sheet with comments
		// gets comments2, and so on.
		int commentsPos = 1, pivotPos = 1, chartPos = 1;

		ExcelChartSheet chartSheet;
		ExcelWorksheet worksheet;
		// Incremented before use, so the first worksheet and the first chart sheet are both
		// numbered 1.
		int worksheetPos = 0;
		int chartsheetPos = 0;
		int drawingPos = 1;
		WorksheetWriter worksheetWriter;
		String commentPath;

		String worksheetsDir = baseDir + osPath + "worksheets";
		File f = new File(worksheetsDir);

		f.mkdir();

		String chartsheetsDir = baseDir + osPath + "chartsheets";

		// Running count of differential formats from earlier sheets, passed so each sheet's
		// formats follow those already written.
		int dxfCount = 0;
		// Makes sure the vml Default content type is added only once, however many sheets have
		// comments.
		boolean VMLWritten = false;

		for (int i = 0; i < sheetCount; i++) {
			sheet = excelDoc.easy_getSheetAt(i);

			if (sheet instanceof ExcelWorksheet) {
				worksheet = (ExcelWorksheet) sheet;

				ExcelTable table = worksheet.easy_getExcelTable();
				table.validate();

				rowCount = table.RowCount();
				columnCount = table.ColumnCount();

				// 1048576 rows and 16384 columns are the format's sheet limits; a larger table
				// throws before this sheet is written.
				if (rowCount > 1048576) {
					if (ExcelOptions.DisplayErrors()) {
						System.out.println("Maximum number of rows exceeded!");
					}
					throw new Exception("Maximum number of rows exceeded!");
				}

				if (columnCount > 16384) {
					if (ExcelOptions.DisplayErrors()) {
						System.out.println("Maximum number of columns exceeded!");
					}
					throw new Exception("Maximum number of columns exceeded!");
				}

				// compute formulas
				if (excelDoc.easy_getOptions().CalculateFormulas()) {
					computeFormulas(worksheet, excelDoc);
				}

				// Preparation and style registration happen before writeWorksheet, so the
				// worksheet can refer to registered styles.
				new WorksheetPreparer().prepare(worksheet, false);

				styleIndex.registerStyles(worksheet);
				
				styleIndex.registerFormats(worksheet);

				styleIndex.registerThemeStyles(worksheet, excelDoc.getTheme());

				System.gc();

				// write worksheet
				worksheetWriter = new WorksheetWriter();

				worksheetPos++;
				// dxfCount here covers only earlier sheets; this sheet's conditions are added in
				// the loop below.
				worksheetWriter.writeWorksheet(worksheetsDir, osPath, excelDoc, worksheet, contentWriter, worksheetPos,
						drawingPos, sharedStrings, styleIndex, commentsPos, dxfCount, pivotPos,
						
						XLSB);

				for (int j = 0; j < worksheet.ConditionalFormattingCount(); j++) {
					ExcelConditionalFormatting format = worksheet.easy_getConditionalFormattingAt(j);

					for (int k = 0; k < format.ConditionCount(); k++) {
						ExcelCondition condition = format.getConditionAt(k);

						// Only conditions with border, font or pattern formatting add a
						// differential format.
						if (condition.ContainsBorderFormatting() || condition.ContainsFontFormatting() ||
								condition.ContainsPatternFormatting()) {
							dxfCount++;
						}
					}
				}

				int chartCount = worksheet.ChartCount();

				// A worksheet gets a drawing only if it has images, charts or shapes. chartPos
				// then advances by its chart count so chart numbers stay unique.
				if (worksheet.ImageCount() > 0 || chartCount > 0 || worksheet.ShapeCount() > 0)
				{
					DrawingObject drawingObj = new DrawingObject(excelDoc, worksheet, worksheetPos, drawingPos, 1, chartPos);
					chartPos += chartCount;

					drawingWriter.addDrawing(drawingObj);

					drawingPos++;
				}

				if (worksheetWriter.commentCount() != 0) {
					commentPath = "comments" + commentsPos +
							(XLSB ? ".bin"
								: ".xml");

					// Cuts worksheetsDir at its last separator, giving baseDir, so comments and
					// the drawings folder sit beside worksheets.
					String commentsDir = worksheetsDir.substring(0, 0 + worksheetsDir.lastIndexOf(osPath));

					new CommentsWriter().writeComments(commentsDir, osPath, commentPath, worksheet, styleIndex,
							excelDoc.getTheme(),
							
							XLSB);

					new VmlCommentWriter().writeCommentsVml(commentsDir + osPath + "drawings", osPath, "vmlDrawing" +
							commentsPos + ".vml", worksheet, worksheetWriter.commentCount());

					if (!VMLWritten) {
						context.addEntry("Default", "Extension", "vml", "ContentType",
								"application/vnd.openxmlformats-officedocument.vmlDrawing", true);
						VMLWritten = true;
					}

					commentsPos++;
				}

				// write pivot
				int currPivotCount = worksheet.PivotTableCount();

				if (worksheet.PivotTableCount() > 0)
				{
					String pivotDir = worksheetsDir.substring(0, 0 + worksheetsDir.lastIndexOf(osPath));

					for (int j = 0; j < currPivotCount; j++) {
						// commentPath is reused here to hold the pivot table file name.
						commentPath = "pivotTable" + pivotPos +
								(XLSB ? ".bin"
									: ".xml");

						new PivotTableWriter().writePivotTable(pivotDir, osPath, commentPath, worksheet.easy_getPivotTableAt(j),
								pivotPos, excelDoc, styleIndex,

								XLSB);

						new PivotTablesWriter().write(pivotDir + osPath + "pivotTables", osPath, j + 1, pivotPos, XLSB);

						// Each pivot table gets its own cache definition. The rId returned by
						// addRelationship is registered with contentWriter under the same number.
						Relationship cacheRelationship = new Relationship();
						cacheRelationship.setTarget("pivotCache/pivotCacheDefinition" + pivotPos +
								(XLSB ? ".bin"
									: ".xml"));
						cacheRelationship.setType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheDefinition");

						contentWriter.addPivotCache(ObnoTec.Util.Conversion.NumberConversion.toText(pivotPos),
								"rId" + relWriter.addRelationship(cacheRelationship));

						new PivotCacheDefinitionWriter().write(pivotDir, osPath, "pivotCacheDefinition" + pivotPos +
								(XLSB ? ".bin"
									: ".xml"),
								worksheet.easy_getPivotTableAt(j), excelDoc,
								
								XLSB);

						pivotPos++;
					}
				}
			} else if (sheet instanceof ExcelChartSheet)
			{
				chartSheet = (ExcelChartSheet) sheet;
				chartsheetPos++;

				// The charts folder is placed beside worksheets, under baseDir.
				String chartDir = worksheetsDir.substring(0, 0 + worksheetsDir.lastIndexOf(osPath)) + osPath + "charts";

				f = new File(chartsheetsDir);
				// The first chart sheet creates both the chartsheets and charts folders; later
				// chart sheets find them already there.
				if (!f.exists()) {
					f.mkdir();

					String relDir = chartsheetsDir + osPath + "_rels";

					f = new File(chartDir);

					f.mkdir();
				}

				// Type 2 marks a chart-sheet drawing, and chartPos advances by one per chart
				// sheet.
				DrawingObject drawingObj = new DrawingObject(excelDoc, sheet, chartsheetPos, drawingPos, 2, chartPos);
				chartPos++;

				// A chart sheet with images uses one extra drawing number.
				if (chartSheet.ImageCount() > 0) {
					drawingPos++;
				}

				drawingWriter.addDrawing(drawingObj);

				drawingPos++;
			}
		}

		// Runs after the loop, once every pivot cache has been registered with contentWriter.
		contentWriter.write(baseDir, osPath, excelDoc, biffWorkbook, relWriter, 
				
				XLSB);

		// These relationships are added after contentWriter.write and before writeRelationships,
		// so they are part of the written relationships file.
		Relationship rTheme = new Relationship();
		rTheme.setTarget("theme/theme1.xml");
		rTheme.setType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
		relWriter.addRelationship(rTheme);

		Relationship rStyle = new Relationship();
		rStyle.setTarget("styles." + (XLSB ? "bin" : "xml"));
		rStyle.setType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");

		relWriter.addRelationship(rStyle);

		Relationship rSharedStrings = new Relationship();
		rSharedStrings.setTarget("sharedStrings." + (XLSB ? "bin" : "xml"));
		rSharedStrings.setType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");

		relWriter.addRelationship(rSharedStrings);

		if (VBAProject != null) {
			Relationship rVBA = new Relationship();
			rVBA.setTarget("vbaProject.bin");
			rVBA.setType("http://schemas.microsoft.com/office/2006/relationships/vbaProject");

			relWriter.addRelationship(rVBA);
		}

		relWriter.writeRelationships(baseDir, osPath, 
				
				XLSB);

		// write drawings
		drawingWriter.writeDrawings(baseDir, osPath, excelDoc, context, styleIndex,
				
				XLSB);

		// write sharedStrings
		sharedStrings.writeStrings(baseDir, osPath, XLSB, styleIndex, excelDoc.getTheme());

		// write style index
		styleIndex.writeStyles(baseDir, osPath, excelDoc,
				
				XLSB);

		// Runs after writeStyles, the last use of styleIndex. Drawings and shared strings are
		// written earlier because both take styleIndex.
		styleIndex.Dispose();

		new ExternalLinksWriter().write(baseDir, osPath, excelDoc.getExternalLinks(),
				
				XLSB);

		// The VBA workbook part is written only when a project was given, matching the
		// relationship added above.
		if (VBAProject != null) {
			new WorkbookXmlWriter().write(baseDir, osPath, VBAProject);
		}
	}

	/**
	 * Computes the worksheet's formulas. An empty message means no errors, and any other message
	 * is only printed, so writing continues.
	 */
	private void computeFormulas(ExcelWorksheet ws, ExcelDocument doc) {
		String errorMsg = ws.easy_computeFormulas(doc, false);

		if (errorMsg.length() != 0) {
			if (ExcelOptions.DisplayErrors()) {
				System.out.println(errorMsg);
			}
		}
	}

}

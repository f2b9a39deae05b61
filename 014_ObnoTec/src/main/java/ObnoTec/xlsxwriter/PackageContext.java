/*
 * Collects content-type entries from part writers and, once the xl folder is complete, writes the
 * package's content-types part and its root relationships. save first adds entries by walking
 * every file under xl and mapping each path to a type, then writes Default entries before Override
 * ones. Each entry is one array of five strings: the element, two attribute names and their
 * values. An entry is skipped only when one with the same element and first value exists already,
 * so entries that writers registered first win over the scan.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.Util.xml.XmlWriter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The package-level parts of a workbook package: the content types ([Content_Types].xml) and the
 * package relationships (_rels/.rels). Part writers add content-type entries while the package is
 * written; {@link #save(String, String)} then writes both parts, adding an entry for every part
 * found under the xl folder that has none yet.
 */
public class PackageContext {
	private static final String SHEET_ML = "application/vnd.openxmlformats-officedocument.spreadsheetml.";

	private final ArrayList<String[]> entries = new ArrayList<>();

	/**
	 * Adds a content-type entry, an element with two attributes, such as ("Default", "Extension",
	 * "vml", "ContentType", "application/vnd.openxmlformats-officedocument.vmlDrawing").
	 *
	 * @param unique true to skip the entry when one with the same element and first attribute
	 *            value is there already
	 */
	public void addEntry(String element, String attribute1, String value1, String attribute2, String value2,
			boolean unique) {
		// The check walks the whole list and compares the first value ignoring case, so
		// "/xl/Charts/chart1.xml" counts as a duplicate of "/xl/charts/chart1.xml".
		if (unique && find(element, value1) != null) {
			return;
		}
		entries.add(new String[] { element, attribute1, value1, attribute2, value2 });
	}

	private String[] find(String element, String value1) {
		for (String[] e : entries) {
			if (e[0].equals(element) && e[2].equalsIgnoreCase(value1)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Writes [Content_Types].xml and _rels/.rels into the package folder {@code file}, whose xl
	 * folder {@link WorkbookWriter#writePackage} has written. Zipping the folder's content then
	 * gives an .xlsx file (an .xlsm one when the workbook has a VBA project).
	 */
	public void save(String file, String osPath) throws IOException {
		File xl = new File(file, "xl");
		// Failing here, before anything is written, keeps a folder without a workbook part from
		// getting content types.
		if (!new File(xl, "workbook.xml").isFile()) {
			throw new IOException("No workbook part under " + xl);
		}
		addEntry("Default", "Extension", "rels", "ContentType", "application/vnd.openxmlformats-package.relationships+xml", true);
		addEntry("Default", "Extension", "xml", "ContentType", "application/xml", true);
		// A vbaProject.bin beside the workbook switches the workbook part to the macro-enabled
		// content type.
		boolean macros = new File(xl, "vbaProject.bin").isFile();
		ArrayList<String> parts = new ArrayList<>();
		list(xl, "/xl", parts);
		for (String part : parts) {
			String type = contentType(part, macros);
			// VML parts get one Default entry for their extension rather than an Override for each
			// file.
			if (part.endsWith(".vml")) {
				addEntry("Default", "Extension", "vml", "ContentType", "application/vnd.openxmlformats-officedocument.vmlDrawing", true);
			} else if (type != null) {
				addEntry("Override", "PartName", part, "ContentType", type, true);
			}
		}

		try (OutputStream out = Parts.create(file + osPath + "[Content_Types].xml")) {
			XmlWriter w = Parts.begin(out, "Types", "xmlns", "http://schemas.openxmlformats.org/package/2006/content-types");
			// Two passes over the list write every Default before any Override, whatever order the
			// entries were added in.
			for (String element : new String[] { "Default", "Override" }) {
				for (String[] e : entries) {
					if (e[0].equals(element)) {
						w.startElement(e[0]);
						w.addAttribute(e[1], e[2]);
						w.addAttribute(e[3], e[4]);
						w.closeStartElement();
						w.endElement(e[0]);
					}
				}
			}
			w.endElement("Types");
			w.endDocument();
		}

		RelationshipWriter rels = new RelationshipWriter();
		Relationship main = new Relationship();
		main.setType(Parts.REL_TYPE + "officeDocument");
		main.setTarget("xl/workbook.xml");
		rels.addRelationship(main);
		rels.write(file + osPath + "_rels" + osPath + ".rels");
	}

	private static void list(File dir, String prefix, ArrayList<String> out) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// Sorting makes the scan, and so the order of the added overrides, the same on every file
		// system.
		Arrays.sort(files);
		for (File f : files) {
			String name = prefix + "/" + f.getName();
			if (f.isDirectory()) {
				list(f, name, out);
			} else {
				out.add(name);
			}
		}
	}

	/** The content type of a part written by this library, or null for one it does not know. */
	private static String contentType(String part, boolean macros) {
		if (part.endsWith(".rels")) {
			return null;
		}
		if (part.equals("/xl/workbook.xml")) {
			return macros ? "application/vnd.ms-excel.sheet.macroEnabled.main+xml" : SHEET_ML + "sheet.main+xml";
		}
		// Exact names are tested before the .xml check, which is what lets vbaProject.bin get a
		// type; every later rule needs a .xml ending.
		if (part.equals("/xl/vbaProject.bin")) {
			return "application/vnd.ms-office.vbaProject";
		}
		if (part.equals("/xl/styles.xml")) {
			return SHEET_ML + "styles+xml";
		}
		if (part.equals("/xl/sharedStrings.xml")) {
			return SHEET_ML + "sharedStrings+xml";
		}
		if (!part.endsWith(".xml")) {
			return null;
		}
		if (part.startsWith("/xl/worksheets/")) {
			return SHEET_ML + "worksheet+xml";
		}
		if (part.startsWith("/xl/chartsheets/")) {
			return SHEET_ML + "chartsheet+xml";
		}
		if (part.startsWith("/xl/theme/")) {
			return "application/vnd.openxmlformats-officedocument.theme+xml";
		}
		// Only comments parts directly under xl match, such as /xl/comments3.xml; other files
		// there fall through to null.
		if (part.matches("/xl/comments[0-9]+\\.xml")) {
			return SHEET_ML + "comments+xml";
		}
		if (part.startsWith("/xl/drawings/")) {
			return "application/vnd.openxmlformats-officedocument.drawing+xml";
		}
		if (part.startsWith("/xl/charts/")) {
			return "application/vnd.openxmlformats-officedocument.drawingml.chart+xml";
		}
		if (part.startsWith("/xl/pivotTables/")) {
			return SHEET_ML + "pivotTable+xml";
		}
		if (part.startsWith("/xl/pivotCache/pivotCacheDefinition")) {
			return SHEET_ML + "pivotCacheDefinition+xml";
		}
		if (part.startsWith("/xl/pivotCache/pivotCacheRecords")) {
			return SHEET_ML + "pivotCacheRecords+xml";
		}
		if (part.startsWith("/xl/externalLinks/")) {
			return SHEET_ML + "externalLink+xml";
		}
		// Unknown parts get no Override and rely on the Default for their extension, if there is
		// one.
		return null;
	}
}

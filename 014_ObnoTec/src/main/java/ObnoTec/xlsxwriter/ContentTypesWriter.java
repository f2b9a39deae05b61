package ObnoTec.xlsxwriter;

import ObnoTec.ExcelChartSheet;
import ObnoTec.ExcelDocument;
import ObnoTec.ExcelName;
import ObnoTec.ExcelSheet;
import ObnoTec.ExcelWorksheet;
import ObnoTec.Formula;
import ObnoTec.Util.List;
import ObnoTec.Util.xml.XmlWriter;
import ObnoTec.biff.BiffWorkbook;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The workbook part, xl/workbook.xml: the list of sheets with their relationships, the defined
 * names, the workbook settings and the pivot caches and external references. It names the parts
 * of every sheet, which is why the package's content follows from it.
 */
public class ContentTypesWriter {
	private final String basePath;
	private RelationshipWriter relationships;
	private final ArrayList<String[]> pivotCaches = new ArrayList<>();

	/** A writer whose base path is the JVM's working folder. */
	public ContentTypesWriter() {
		this(System.getProperty("user.dir"));
	}

	/**
	 * @param basePath the folder the package was opened from; it is kept for callers and not
	 *            used to resolve any part
	 */
	public ContentTypesWriter(String basePath) {
		this.basePath = basePath;
	}

	/** The folder given when the writer was made. */
	public String getBasePath() {
		return basePath;
	}

	/** The workbook's relationships, which {@link #write} adds the sheets to. */
	public void setRelationships(RelationshipWriter relationships) {
		this.relationships = relationships;
	}

	/** Records a pivot cache: its id and the id of its relationship from the workbook. */
	public void addPivotCache(String cacheId, String relationshipId) {
		pivotCaches.add(new String[] { cacheId, relationshipId });
	}

	// ------------------------------------------------------------------ reading

	/**
	 * Reads the workbook part of the xl folder {@code baseStr} and adds its sheets to the empty
	 * document, worksheets and chart sheets in tab order (other kinds of sheets are skipped).
	 * Fills {@code paths} with each added sheet's part, relative to the xl folder, and
	 * {@code sheetIds} and {@code sheetRIds} with its sheetId and relationship id.
	 *
	 * @return false if the workbook part is missing or cannot be parsed
	 * @throws IllegalArgumentException if the document already has sheets
	 */
	public boolean read(String baseStr, String osPath, ExcelDocument excelDoc, BiffWorkbook biffWorkbook,
			RelationshipWriter relWriter, List paths, List sheetIds, List sheetRIds, boolean XLSB) {
		Parts.checkNotBinary(XLSB);
		if (excelDoc.SheetCount() != 0) {
			throw new IllegalArgumentException("The document to read into must have no sheets.");
		}
		Document doc;
		try {
			doc = Parts.parse(baseStr + osPath + "workbook.xml");
		} catch (Exception e) {
			return false;
		}
		if (doc == null) {
			return false;
		}
		Element root = doc.getDocumentElement();

		Element pr = Parts.child(root, "workbookPr");
		if (pr != null && biffWorkbook != null) {
			biffWorkbook.setDate1904(Parts.isTrue(pr.getAttribute("date1904")));
		}

		ArrayList<Integer> indexOfFileSheet = new ArrayList<>();
		for (Element s : Parts.children(Parts.child(root, "sheets"), "sheet")) {
			String rid = Parts.attribute(s, "id");
			Relationship rel = rid == null ? null : relWriter.getRelationship(rid);
			ExcelSheet sheet = null;
			if (rel != null && rel.getType().endsWith("/worksheet")) {
				sheet = new ExcelWorksheet(s.getAttribute("name"));
			} else if (rel != null && rel.getType().endsWith("/chartsheet")) {
				sheet = new ExcelChartSheet(s.getAttribute("name"));
			}
			if (sheet == null) {
				indexOfFileSheet.add(-1);
				continue;
			}
			indexOfFileSheet.add(excelDoc.SheetCount());
			excelDoc.easy_addSheet(sheet);
			paths.addElement(relativeToXl(rel.getTarget()));
			sheetIds.addElement(s.getAttribute("sheetId"));
			sheetRIds.addElement(rid);
		}

		Element view = Parts.child(Parts.child(root, "bookViews"), "workbookView");
		if (view != null && !view.getAttribute("activeTab").isEmpty()) {
			int tab = Integer.parseInt(view.getAttribute("activeTab"));
			if (tab >= 0 && tab < indexOfFileSheet.size() && indexOfFileSheet.get(tab) >= 0) {
				excelDoc.setActiveSheet(indexOfFileSheet.get(tab));
			}
		}

		for (Element n : Parts.children(Parts.child(root, "definedNames"), "definedName")) {
			String local = n.getAttribute("localSheetId");
			if (local.isEmpty()) {
				continue;
			}
			int fileIndex = Integer.parseInt(local);
			if (fileIndex < 0 || fileIndex >= indexOfFileSheet.size() || indexOfFileSheet.get(fileIndex) < 0) {
				continue;
			}
			ExcelSheet sheet = excelDoc.easy_getSheetAt(indexOfFileSheet.get(fileIndex));
			if (!(sheet instanceof ExcelWorksheet)) {
				continue;
			}
			ExcelName name = new ExcelName();
			String text = n.getAttribute("name");
			if (text.equals("_xlnm.Print_Area")) {
				name.setBuildInName(true);
				text = "\u0006";
			} else if (text.equals("_xlnm.Print_Titles")) {
				name.setBuildInName(true);
				text = "\u0007";
			}
			name.setNameText(text);
			name.setSheetIndex(indexOfFileSheet.get(fileIndex) + 1);
			name.setRefersTo("=" + n.getTextContent());
			((ExcelWorksheet) sheet).easy_addName(name);
		}

		for (Element e : Parts.children(Parts.child(root, "externalReferences"), "externalReference")) {
			Relationship rel = relWriter.getRelationship(Parts.attribute(e, "id"));
			if (rel == null) {
				continue;
			}
			String part = baseStr + osPath + relativeToXl(rel.getTarget());
			RelationshipWriter linkRels = new RelationshipWriter();
			File pf = new File(part);
			try {
				linkRels.read(new File(pf.getParentFile(), "_rels" + File.separator + pf.getName() + ".rels").getPath());
			} catch (Exception ex) {
				continue;
			}
			Relationship path = linkRels.findByType("externalLinkPath");
			if (path != null) {
				excelDoc.getExternalLinks().addElement(path.getTarget());
			}
		}
		return true;
	}

	/**
	 * Finds the part of the sheet with the given name (ignoring case) in the workbook part of the
	 * xl folder {@code baseStr}.
	 *
	 * @return the part's path relative to the xl folder, with '/' separators, or null if there is
	 *         no such sheet
	 */
	public String findSheetPath(String baseStr, String osPath, RelationshipWriter relWriter, String sheetName,
			boolean XLSB) throws Exception {
		Parts.checkNotBinary(XLSB);
		Document doc = Parts.parse(baseStr + osPath + "workbook.xml");
		if (doc == null) {
			return null;
		}
		for (Element s : Parts.children(Parts.child(doc.getDocumentElement(), "sheets"), "sheet")) {
			if (s.getAttribute("name").equalsIgnoreCase(sheetName)) {
				Relationship rel = relWriter.getRelationship(Parts.attribute(s, "id"));
				return rel == null ? null : relativeToXl(rel.getTarget());
			}
		}
		return null;
	}

	/**
	 * Gives the sheets the ids read from a binary workbook. Binary workbooks are not supported,
	 * so this always throws.
	 */
	public void applySheetIds(ExcelDocument excelDoc, List sheetIds, List sheetRIds) {
		Parts.checkNotBinary(true);
	}

	private static String relativeToXl(String target) {
		if (target.startsWith("/xl/")) {
			return target.substring(4);
		}
		if (target.startsWith("/")) {
			return ".." + target;
		}
		return target;
	}

	// ------------------------------------------------------------------ writing

	/**
	 * Writes the workbook part into the xl folder {@code baseDir}, and adds a relationship for
	 * each sheet and each external link to {@code relWriter}. Worksheets are numbered from 1 as
	 * worksheets/sheetN.xml and chart sheets separately as chartsheets/sheetN.xml, in tab order.
	 */
	public void write(String baseDir, String osPath, ExcelDocument excelDoc, BiffWorkbook biffWorkbook,
			RelationshipWriter relWriter, boolean XLSB) throws IOException {
		Parts.checkNotBinary(XLSB);
		if (relWriter == null) {
			relWriter = relationships;
		}
		if (excelDoc.SheetCount() == 0) {
			throw new IllegalArgumentException("A workbook needs at least one sheet.");
		}
		try (OutputStream out = Parts.create(baseDir + osPath + "workbook.xml")) {
			XmlWriter w = Parts.begin(out, "workbook", "xmlns", Parts.MAIN_NS, "xmlns:r", Parts.REL_NS);
			w.startElement("workbookPr");
			if (biffWorkbook != null && biffWorkbook.IsDate1904()) {
				w.addAttribute("date1904", "1");
			}
			w.closeStartElement();
			w.endElement("workbookPr");

			int active = excelDoc.getActiveSheet();
			if (active < 0 || active >= excelDoc.SheetCount()) {
				active = 0;
			}
			w.startElement("bookViews");
			w.closeStartElement();
			w.writeElement("workbookView", "activeTab", Integer.toString(active), null);
			w.endElement("bookViews");

			w.startElement("sheets");
			w.closeStartElement();
			int worksheets = 0;
			int chartsheets = 0;
			for (int i = 0; i < excelDoc.SheetCount(); i++) {
				ExcelSheet sheet = excelDoc.easy_getSheetAt(i);
				Relationship rel = new Relationship();
				if (sheet instanceof ExcelChartSheet) {
					rel.setType(Parts.REL_TYPE + "chartsheet");
					rel.setTarget("chartsheets/sheet" + (++chartsheets) + ".xml");
				} else {
					rel.setType(Parts.REL_TYPE + "worksheet");
					rel.setTarget("worksheets/sheet" + (++worksheets) + ".xml");
				}
				relWriter.addRelationship(rel);
				w.startElement("sheet");
				w.addAttribute("name", sheet.getSheetName());
				w.addAttribute("sheetId", Integer.toString(i + 1));
				w.addAttribute("r:id", rel.getId());
				w.closeStartElement();
				w.endElement("sheet");
			}
			w.endElement("sheets");

			List links = excelDoc.getExternalLinks();
			if (!links.isEmpty()) {
				w.startElement("externalReferences");
				w.closeStartElement();
				for (int i = 0; i < links.size(); i++) {
					Relationship rel = new Relationship();
					rel.setType(Parts.REL_TYPE + "externalLink");
					rel.setTarget("externalLinks/externalLink" + (i + 1) + ".xml");
					relWriter.addRelationship(rel);
					w.writeElement("externalReference", "r:id", rel.getId(), null);
				}
				w.endElement("externalReferences");
			}

			boolean names = false;
			for (int i = 0; i < excelDoc.SheetCount(); i++) {
				if (!(excelDoc.easy_getSheetAt(i) instanceof ExcelWorksheet)) {
					continue;
				}
				ExcelWorksheet ws = (ExcelWorksheet) excelDoc.easy_getSheetAt(i);
				for (int j = 0; j < ws.NameCount(); j++) {
					ExcelName n = ws.easy_getNameAt(j);
					String refersTo = n.getRefersTo();
					if (refersTo.isEmpty() || refersTo.equals("=")) {
						continue;
					}
					if (!names) {
						w.startElement("definedNames");
						w.closeStartElement();
						names = true;
					}
					String text = n.getNameText();
					if (text.equals("\u0006")) {
						text = "_xlnm.Print_Area";
					} else if (text.equals("\u0007")) {
						text = "_xlnm.Print_Titles";
					}
					w.startElement("definedName");
					w.addAttribute("name", text);
					w.addAttribute("localSheetId", Integer.toString(i));
					w.closeStartElement();
					w.writeText(toA1(refersTo.startsWith("=") ? refersTo.substring(1) : refersTo));
					w.endElement("definedName");
				}
			}
			if (names) {
				w.endElement("definedNames");
			}

			w.startElement("calcPr");
			w.addAttribute("calcId", "191029");
			if (!excelDoc.easy_getOptions().CalculateFormulas()) {
				w.addAttribute("fullCalcOnLoad", "1");
			}
			w.closeStartElement();
			w.endElement("calcPr");

			if (!pivotCaches.isEmpty()) {
				w.startElement("pivotCaches");
				w.closeStartElement();
				for (String[] c : pivotCaches) {
					w.startElement("pivotCache");
					w.addAttribute("cacheId", c[0]);
					w.addAttribute("r:id", c[1]);
					w.closeStartElement();
					w.endElement("pivotCache");
				}
				w.endElement("pivotCaches");
			}
			w.endElement("workbook");
			w.endDocument();
		}
	}

	/**
	 * Rewrites the absolute R1C1 references of a defined name (as ExcelPageSetup may store them)
	 * in A1 notation, which the workbook part requires: R1C2 gives $B$1, R1:R3 gives $1:$3 and
	 * C1:C2 gives $A:$B. An area with a '$' is taken as A1 already and stays as it is.
	 */
	static String toA1(String refersTo) {
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i <= refersTo.length(); i++) {
			char c = i < refersTo.length() ? refersTo.charAt(i) : ',';
			if (c == '\'') {
				quoted = !quoted;
			} else if (c == ',' && !quoted) {
				String area = refersTo.substring(start, i);
				int bang = area.lastIndexOf('!');
				String tail = bang >= 0 ? area.substring(bang + 1) : area;
				sb.append(bang >= 0 ? area.substring(0, bang + 1) : "").append(tail.contains("$") ? tail : rewrite(tail));
				if (i < refersTo.length()) {
					sb.append(',');
				}
				start = i + 1;
			}
		}
		return sb.toString();
	}

	private static String rewrite(String area) {
		if (Formula.Is2DRangeR1C1style(area) || Formula.Is2DCellReferenceR1C1style(area)) {
			StringBuilder sb = new StringBuilder();
			for (String cell : area.split(":")) {
				int[] cr = Formula.get2DCellElementsR1C1style(cell, 0, 0);
				if (sb.length() > 0) {
					sb.append(':');
				}
				sb.append('$').append(Formula.getLettersFromColumnNumber(cr[0] + 1)).append('$').append(cr[1] + 1);
			}
			return sb.toString();
		}
		if (Formula.Is2DRowRangeR1C1style(area)) {
			String[] p = area.split(":");
			return "$" + p[0].substring(1) + ":$" + p[1].substring(1);
		}
		if (Formula.Is2DColumnRangeR1C1style(area)) {
			String[] p = area.split(":");
			return "$" + Formula.getLettersFromColumnNumber(Integer.parseInt(p[0].substring(1))) + ":$"
					+ Formula.getLettersFromColumnNumber(Integer.parseInt(p[1].substring(1)));
		}
		return area;
	}
}

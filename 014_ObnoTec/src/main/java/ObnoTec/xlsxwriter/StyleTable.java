/*
 * Maps cell styles to the numbered records of xl/styles.xml in both directions, and an instance is
 * made for one direction only. For writing, registerStyles and registerFormats run per worksheet
 * first, giving styles xf indexes from 1 and custom number formats ids from 164. writeStyles then
 * derives the shared fonts and fills, writes xf 0 as the default and one xf per style in
 * registration order, and adds a dxf for each condition that has formatting. For reading,
 * readStyles fills lists indexed by xf and dxf number, and getStyle, isDateStyle and getDxf answer
 * from them until finishReading clears them.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.ExcelCell;
import ObnoTec.ExcelCondition;
import ObnoTec.ExcelConditionalFormatting;
import ObnoTec.ExcelDocument;
import ObnoTec.ExcelStyle;
import ObnoTec.ExcelTable;
import ObnoTec.ExcelWorksheet;
import ObnoTec.Themes.ExcelTheme;
import ObnoTec.Util.xml.XmlWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The styles part, xl/styles.xml. When writing, the styles of the cells are registered sheet by
 * sheet and each distinct {@link ExcelStyle} gets one cell format (xf) index; cells without a
 * style use index 0. When reading, each cell format becomes an {@link ExcelStyle}, and the
 * differential formats (dxf) of conditional formatting are kept as styles too.
 */
public class StyleTable {
	/**
	 * Indexed by built-in number format id. Ids not set here stay null and match no code, so such
	 * formats are registered as custom ones.
	 */
	private static final String[] BUILT_IN_FORMATS = new String[50];

	static {
		BUILT_IN_FORMATS[0] = "General";
		BUILT_IN_FORMATS[1] = "0";
		BUILT_IN_FORMATS[2] = "0.00";
		BUILT_IN_FORMATS[3] = "#,##0";
		BUILT_IN_FORMATS[4] = "#,##0.00";
		BUILT_IN_FORMATS[9] = "0%";
		BUILT_IN_FORMATS[10] = "0.00%";
		BUILT_IN_FORMATS[11] = "0.00E+00";
		BUILT_IN_FORMATS[12] = "# ?/?";
		BUILT_IN_FORMATS[13] = "# ??/??";
		BUILT_IN_FORMATS[14] = "mm-dd-yy";
		BUILT_IN_FORMATS[15] = "d-mmm-yy";
		BUILT_IN_FORMATS[16] = "d-mmm";
		BUILT_IN_FORMATS[17] = "mmm-yy";
		BUILT_IN_FORMATS[18] = "h:mm AM/PM";
		BUILT_IN_FORMATS[19] = "h:mm:ss AM/PM";
		BUILT_IN_FORMATS[20] = "h:mm";
		BUILT_IN_FORMATS[21] = "h:mm:ss";
		BUILT_IN_FORMATS[22] = "m/d/yy h:mm";
		BUILT_IN_FORMATS[37] = "#,##0 ;(#,##0)";
		BUILT_IN_FORMATS[38] = "#,##0 ;[Red](#,##0)";
		BUILT_IN_FORMATS[39] = "#,##0.00;(#,##0.00)";
		BUILT_IN_FORMATS[40] = "#,##0.00;[Red](#,##0.00)";
		BUILT_IN_FORMATS[45] = "mm:ss";
		BUILT_IN_FORMATS[46] = "[h]:mm:ss";
		BUILT_IN_FORMATS[47] = "mmss.0";
		BUILT_IN_FORMATS[48] = "##0.0E+0";
		BUILT_IN_FORMATS[49] = "@";
	}

	/**
	 * The font size that writing treats as the default: fontOf stores it as 0, and writeFont
	 * writes 0 as this size.
	 */
	private static final double DEFAULT_FONT_SIZE = 11;

	/**
	 * Fixed at construction. The writing methods throw when it is false; the reading ones do not
	 * check it.
	 */
	private final boolean writing;
	/**
	 * Never null: the constructor falls back to a new ExcelTheme, and later calls replace it only
	 * with a non-null theme.
	 */
	private ExcelTheme theme;

	// writing
	private final LinkedHashMap<ExcelStyle, Integer> xfIndex = new LinkedHashMap<>();
	/**
	 * Maps a format code to its custom id, from 164 upward in order of first use; the insertion
	 * order is the order in which numFmts are written.
	 */
	private final LinkedHashMap<String, Integer> customFormats = new LinkedHashMap<>();

	// reading
	private final ArrayList<ExcelStyle> readXfs = new ArrayList<>();
	/**
	 * Parallel to readXfs: "date" where the xf's number format shows dates or times, otherwise
	 * empty.
	 */
	private final ArrayList<String> readXfFormats = new ArrayList<>();
	private final ArrayList<ExcelStyle> readDxfs = new ArrayList<>();

	/**
	 * @param writing true for a table that registers and writes styles, false for one that reads
	 *            them
	 */
	public StyleTable(boolean writing, ExcelTheme theme) {
		this.writing = writing;
		this.theme = theme == null ? new ExcelTheme() : theme;
	}

	// ------------------------------------------------------------------ reading

	/**
	 * Reads the styles part of the xl folder {@code baseStr}, resolving theme colors with the
	 * given theme. A package without a styles part leaves the table empty.
	 *
	 * @throws IllegalStateException if the part cannot be parsed
	 */
	public void readStyles(String baseStr, String osPath, ExcelTheme theme, boolean XLSB) {
		Parts.checkNotBinary(XLSB);
		// A null theme keeps the one from the constructor.
		if (theme != null) {
			this.theme = theme;
		}
		String path = baseStr + osPath + "styles.xml";
		Document doc;
		try {
			doc = Parts.parse(path);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + path, e);
		}
		// A missing styles part returns before anything is added, so every lookup then gives null
		// or false.
		if (doc == null) {
			return;
		}
		Element root = doc.getDocumentElement();

		HashMap<Integer, String> formats = new HashMap<>();
		// collect reads its parent's children without a null check, so when numFmts is missing a
		// new empty element is searched instead, which gives no custom formats.
		for (Element f : Parts.descendants(Parts.child(root, "numFmts") == null ? doc.createElement("x")
				: Parts.child(root, "numFmts"), "numFmt")) {
			formats.put(Integer.parseInt(f.getAttribute("numFmtId")), f.getAttribute("formatCode"));
		}
		ArrayList<ExcelStyle> fonts = new ArrayList<>();
		for (Element f : Parts.children(Parts.child(root, "fonts"), "font")) {
			ExcelStyle s = new ExcelStyle();
			readFont(f, s);
			fonts.add(s);
		}
		ArrayList<String> fills = new ArrayList<>();
		for (Element f : Parts.children(Parts.child(root, "fills"), "fill")) {
			fills.add(readFill(f, false));
		}
		ArrayList<Boolean> borders = new ArrayList<>();
		for (Element b : Parts.children(Parts.child(root, "borders"), "border")) {
			borders.add(readBorder(b));
		}
		// Font 0 is the workbook default, and xf fonts are stored only where they differ from it.
		ExcelStyle defaultFont = fonts.isEmpty() ? new ExcelStyle() : fonts.get(0);

		for (Element xf : Parts.children(Parts.child(root, "cellXfs"), "xf")) {
			ExcelStyle s = new ExcelStyle();
			int fontId = intAttribute(xf, "fontId");
			// Font 0 and ids out of range add nothing, so the style keeps its own defaults.
			if (fontId > 0 && fontId < fonts.size()) {
				ExcelStyle f = fonts.get(fontId);
				// Name and size are kept only when they differ from font 0, so size 11 under a
				// default of 11 stays unset.
				if (f.getFontName() != null && !f.getFontName().equals(defaultFont.getFontName())) {
					s.setFontName(f.getFontName());
				}
				if (f.getFontSize() != 0 && f.getFontSize() != defaultFont.getFontSize()) {
					s.setFontSize(f.getFontSize());
				}
				s.setBold(f.isBold());
				s.setItalic(f.isItalic());
				s.setUnderline(f.isUnderline());
				s.setFontColor(f.getFontColor());
			}
			int fillId = intAttribute(xf, "fillId");
			// Fill 0 is included too: readFill returns null for any fill that is not solid, so a
			// fill with pattern none gives a null background.
			if (fillId >= 0 && fillId < fills.size()) {
				s.setBackground(fills.get(fillId));
			}
			int borderId = intAttribute(xf, "borderId");
			if (borderId >= 0 && borderId < borders.size()) {
				s.setBorder(borders.get(borderId));
			}
			int numFmtId = intAttribute(xf, "numFmtId");
			// Custom codes are checked first, then the built-in table. For example, numFmtId 14
			// without a custom entry gives "mm-dd-yy" and marks the xf as a date, while an id
			// found in neither gives null.
			String code = formats.containsKey(numFmtId) ? formats.get(numFmtId)
					: numFmtId >= 0 && numFmtId < BUILT_IN_FORMATS.length ? BUILT_IN_FORMATS[numFmtId] : null;
			// Id 0 (General) leaves the format unset.
			if (numFmtId > 0) {
				s.setFormat(code);
			}
			readXfFormats.add(isDateCode(numFmtId, code) ? "date" : "");
			Element alignment = Parts.child(xf, "alignment");
			if (alignment != null) {
				// "general" is the default alignment and is not kept.
				if (alignment.hasAttribute("horizontal") && !alignment.getAttribute("horizontal").equals("general")) {
					s.setHorizontalAlignment(alignment.getAttribute("horizontal"));
				}
				s.setWrap(Parts.isTrue(alignment.getAttribute("wrapText")));
			}
			readXfs.add(s);
		}

		// Differential formats keep every font setting read, without comparing it to font 0.
		for (Element dxf : Parts.children(Parts.child(root, "dxfs"), "dxf")) {
			ExcelStyle s = new ExcelStyle();
			Element font = Parts.child(dxf, "font");
			if (font != null) {
				readFont(font, s);
			}
			Element fill = Parts.child(dxf, "fill");
			if (fill != null) {
				s.setBackground(readFill(fill, true));
			}
			Element border = Parts.child(dxf, "border");
			if (border != null) {
				s.setBorder(readBorder(border));
			}
			readDxfs.add(s);
		}
	}

	/** Reads the styles part with the table's own theme. */
	public void readStyles(String baseStr, String osPath, boolean XLSB) {
		readStyles(baseStr, osPath, null, XLSB);
	}

	/** Drops what was kept only for reading; the styles already given to cells stay. */
	public void finishReading() {
		readXfs.clear();
		readXfFormats.clear();
		readDxfs.clear();
	}

	/**
	 * The style of a cell format index read from a package; null for index 0 (the default) or an
	 * index out of range.
	 */
	public ExcelStyle getStyle(int index) {
		// Index 0 gives null, so the default xf maps to no style.
		return index > 0 && index < readXfs.size() ? readXfs.get(index) : null;
	}

	/** The differential format read at the given index, or null. */
	public ExcelStyle getDxf(int index) {
		// Unlike in getStyle, index 0 is a real entry here.
		return index >= 0 && index < readDxfs.size() ? readDxfs.get(index) : null;
	}

	/** Whether the cell format index read from a package formats dates or times. */
	public boolean isDateStyle(int index) {
		// Indexes out of range are not dates.
		return index >= 0 && index < readXfFormats.size() && readXfFormats.get(index).equals("date");
	}

	/** Same as {@link #isDateStyle(int)}. */
	public boolean isDateFormat(int index) {
		return isDateStyle(index);
	}

	private void readFont(Element f, ExcelStyle s) {
		Element name = Parts.child(f, "name");
		if (name != null) {
			s.setFontName(name.getAttribute("val"));
		}
		Element sz = Parts.child(f, "sz");
		if (sz != null) {
			// A non-numeric val throws NumberFormatException.
			s.setFontSize(Double.parseDouble(sz.getAttribute("val")));
		}
		s.setBold(flag(Parts.child(f, "b")));
		s.setItalic(flag(Parts.child(f, "i")));
		Element u = Parts.child(f, "u");
		// A u element without val counts as underlined, because the empty value differs from
		// "none".
		s.setUnderline(u != null && !"none".equals(u.getAttribute("val")));
		s.setFontColor(color(Parts.child(f, "color")));
	}

	/** The RGB color of a solid fill, or null. Differential fills keep it in bgColor. */
	private String readFill(Element fill, boolean differential) {
		Element p = Parts.child(fill, "patternFill");
		if (p == null) {
			return null;
		}
		// A missing patternType reads as empty, and a differential fill accepts any type.
		String type = p.getAttribute("patternType");
		if (!differential && !type.equals("solid")) {
			return null;
		}
		// A cell fill takes fgColor first and a differential fill takes bgColor first, each
		// falling back to the other; writeStyles writes dxf fills with bgColor to match.
		String c = color(Parts.child(p, differential ? "bgColor" : "fgColor"));
		if (c == null) {
			c = color(Parts.child(p, differential ? "fgColor" : "bgColor"));
		}
		return c;
	}

	/**
	 * True when any of the four sides has a style other than none. Diagonals and colors are
	 * ignored, so every border reads as just on or off.
	 */
	private static boolean readBorder(Element b) {
		for (String side : new String[] { "left", "right", "top", "bottom" }) {
			Element e = Parts.child(b, side);
			if (e != null && e.hasAttribute("style") && !e.getAttribute("style").equals("none")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An element without val, such as a bare b, is true. With val it follows isTrue, so val="0" is
	 * false, and a missing element is false.
	 */
	private static boolean flag(Element e) {
		return e != null && (!e.hasAttribute("val") || Parts.isTrue(e.getAttribute("val")));
	}

	private static final String[] INDEXED = { "000000", "FFFFFF", "FF0000", "00FF00", "0000FF", "FFFF00", "FF00FF",
			"00FFFF" };

	private String color(Element c) {
		if (c == null) {
			return null;
		}
		if (c.hasAttribute("rgb")) {
			String rgb = c.getAttribute("rgb");
			// An ARGB value gives its last six digits, so "FFAABBCC" gives "AABBCC"; shorter
			// values give null.
			return rgb.length() >= 6 ? rgb.substring(rgb.length() - 6) : null;
		}
		if (c.hasAttribute("theme")) {
			// Theme colors are looked up by index in the current theme.
			return theme.getStyleColor(Integer.parseInt(c.getAttribute("theme")));
		}
		if (c.hasAttribute("indexed")) {
			int i = Integer.parseInt(c.getAttribute("indexed"));
			// Indexes below 16 wrap onto the eight table entries, so 10 gives INDEXED[2]; 16 and
			// above, 64 included, give null.
			return i < 16 ? INDEXED[i % 8] : null;
		}
		return null;
	}

	private static int intAttribute(Element e, String name) {
		String v = e.getAttribute(name);
		// A missing attribute reads as empty and so as 0; a non-numeric value throws
		// NumberFormatException.
		return v.isEmpty() ? 0 : Integer.parseInt(v);
	}

	/**
	 * Whether a number format shows a date or time: the built-in date formats, or a code with a
	 * day, month, year, hour or second part outside quotes and brackets.
	 */
	static boolean isDateCode(int id, String code) {
		// Ids in these ranges count as dates whatever their code.
		if ((id >= 14 && id <= 22) || (id >= 27 && id <= 36) || (id >= 45 && id <= 47) || (id >= 50 && id <= 58)) {
			return true;
		}
		// A null code is not a date, and neither is an id from 1 to 163 that has a built-in entry,
		// such as 2. Id 0 and custom ids go on to the code test.
		if (code == null || id < 164 && id != 0 && BUILT_IN_FORMATS.length > id && BUILT_IN_FORMATS[id] != null) {
			return false;
		}
		// Quoted text, backslash escapes and bracketed sections are dropped, except brackets
		// holding only h, m or s letters, such as [h] or [mm]. For example, "[Red]0.00" becomes
		// "0.00", which is not a date.
		String c = code.replaceAll("\"[^\"]*\"", "").replaceAll("\\\\.", "").replaceAll("\\[(?![hHmMsS]+\\])[^\\]]*\\]", "");
		int semicolon = c.indexOf(';');
		// Only the first section before ';' decides.
		if (semicolon >= 0) {
			c = c.substring(0, semicolon);
		}
		// For example, "mm:ss" and "yyyy-mm-dd" match, while "0.00" and General do not.
		return !c.equalsIgnoreCase("General") && c.matches(".*[dDmMyYhHsS].*");
	}

	// ------------------------------------------------------------------ writing

	/**
	 * Gives each distinct style of the worksheet's cells a cell format index.
	 */
	public void registerStyles(ExcelWorksheet worksheet) {
		checkWriting();
		ExcelTable t = worksheet.easy_getExcelTable();
		// Walks every cell within the row and column counts, row by row, so the index order
		// follows first appearance.
		for (int r = 0; r < t.RowCount(); r++) {
			for (int c = 0; c < t.ColumnCount(); c++) {
				ExcelCell cell = t.easy_getCellAt(r, c);
				if (cell != null && cell.getStyle() != null && !xfIndex.containsKey(cell.getStyle())) {
					// Indexes start at 1 because xf 0 is the default and is written first. A copy
					// is stored, so later changes to the cell's style object do not alter the key.
					xfIndex.put(copy(cell.getStyle()), xfIndex.size() + 1);
				}
			}
		}
	}

	/**
	 * Gives each number format of the worksheet's styles that is not built in an id from 164.
	 */
	public void registerFormats(ExcelWorksheet worksheet) {
		checkWriting();
		ExcelTable t = worksheet.easy_getExcelTable();
		for (int r = 0; r < t.RowCount(); r++) {
			for (int c = 0; c < t.ColumnCount(); c++) {
				ExcelCell cell = t.easy_getCellAt(r, c);
				if (cell != null && cell.getStyle() != null) {
					String f = cell.getStyle().getFormat();
					// For example, the first code that is not built in gets 164 and the next gets
					// 165; built-in codes such as "0.00" need no entry.
					if (f != null && builtInId(f) < 0 && !customFormats.containsKey(f)) {
						customFormats.put(f, 164 + customFormats.size());
					}
				}
			}
		}
	}

	/**
	 * Takes the document's theme, whose body font is the default font of the cells.
	 */
	public void registerThemeStyles(ExcelWorksheet worksheet, ExcelTheme theme) {
		checkWriting();
		// Only a non-null theme is taken, and its minor font becomes the default font name that
		// writeStyles writes.
		if (theme != null) {
			this.theme = theme;
		}
	}

	/** The cell format index of a registered style; 0 for null. */
	public int getStyleIndex(ExcelStyle style) {
		if (style == null) {
			return 0;
		}
		Integer i = xfIndex.get(style);
		if (i == null) {
			// A style that registerStyles did not index throws here rather than falling back to 0.
			throw new IllegalStateException("Style not registered");
		}
		return i;
	}

	private static int builtInId(String format) {
		for (int i = 0; i < BUILT_IN_FORMATS.length; i++) {
			// The null slots never equal a code. For example, "0.00" gives 2.
			if (format.equals(BUILT_IN_FORMATS[i])) {
				return i;
			}
		}
		return -1;
	}

	private int formatId(String format) {
		if (format == null) {
			return 0;
		}
		int id = builtInId(format);
		if (id >= 0) {
			return id;
		}
		// A code that registerFormats never saw gets the next id here, so writeStyles still lists
		// it in numFmts.
		Integer custom = customFormats.get(format);
		if (custom == null) {
			custom = 164 + customFormats.size();
			customFormats.put(format, custom);
		}
		return custom;
	}

	/**
	 * Copies every setting that writeStyles reads from a style.
	 */
	private static ExcelStyle copy(ExcelStyle s) {
		ExcelStyle c = new ExcelStyle(s.getFormat());
		c.setFontName(s.getFontName());
		c.setFontSize(s.getFontSize());
		c.setBold(s.isBold());
		c.setItalic(s.isItalic());
		c.setUnderline(s.isUnderline());
		c.setFontColor(s.getFontColor());
		c.setBackground(s.getBackground());
		c.setBorder(s.hasBorder());
		c.setHorizontalAlignment(s.getHorizontalAlignment());
		c.setWrap(s.isWrap());
		return c;
	}

	/**
	 * Writes the styles part into the xl folder {@code baseDir}: the registered styles, and one
	 * differential format per condition with formatting, sheet by sheet in document order.
	 */
	public void writeStyles(String baseDir, String osPath, ExcelDocument excelDoc, boolean XLSB) throws IOException {
		Parts.checkNotBinary(XLSB);
		checkWriting();
		// The theme's minor font names every font that sets no name of its own.
		String defaultFont = theme.getMinorFont();

		LinkedHashMap<ExcelStyle, Integer> fonts = new LinkedHashMap<>();
		LinkedHashMap<String, Integer> fills = new LinkedHashMap<>();
		ArrayList<int[]> xfs = new ArrayList<>();
		ArrayList<ExcelStyle> xfStyles = new ArrayList<>();
		// Font 0 is the default font, and fills 0 and 1 are the two pattern fills written first,
		// so solid fills start at 2.
		fonts.put(fontOf(null), 0);
		fills.put("none", 0);
		fills.put("gray125", 1);
		// xfIndex iterates in insertion order and its values run 1, 2, 3, so after xf 0 each
		// registered style lands at exactly the index that getStyleIndex returns for it.
		for (Map.Entry<ExcelStyle, Integer> e : xfIndex.entrySet()) {
			ExcelStyle s = e.getKey();
			int font = index(fonts, fontOf(s));
			// Equal background colors share one fill; the first background gets fill 2 and a
			// second, different one gets fill 3.
			int fill = s.getBackground() == null ? 0 : index(fills, s.getBackground());
			// The ids are in the order numFmtId, fontId, fillId, borderId; border 1 is the thin
			// border written below, and border 0 has no lines.
			xfs.add(new int[] { formatId(s.getFormat()), font, fill, s.hasBorder() ? 1 : 0 });
			xfStyles.add(s);
		}

		try (OutputStream out = Parts.create(baseDir + osPath + "styles.xml")) {
			XmlWriter w = Parts.begin(out, "styleSheet", "xmlns", Parts.MAIN_NS);
			// numFmts is written after the loop above because formatId may add formats during it.
			if (!customFormats.isEmpty()) {
				w.startElement("numFmts");
				w.addAttribute("count", Integer.toString(customFormats.size()));
				w.closeStartElement();
				for (Map.Entry<String, Integer> f : customFormats.entrySet()) {
					w.startElement("numFmt");
					w.addAttribute("numFmtId", Integer.toString(f.getValue()));
					w.addAttribute("formatCode", f.getKey());
					w.closeStartElement();
					w.endElement("numFmt");
				}
				w.endElement("numFmts");
			}

			w.startElement("fonts");
			w.addAttribute("count", Integer.toString(fonts.size()));
			w.closeStartElement();
			for (ExcelStyle f : fonts.keySet()) {
				writeFont(w, f, defaultFont);
			}
			w.endElement("fonts");

			w.startElement("fills");
			w.addAttribute("count", Integer.toString(fills.size()));
			w.closeStartElement();
			for (String f : fills.keySet()) {
				w.startElement("fill");
				w.closeStartElement();
				if (f.equals("none") || f.equals("gray125")) {
					w.writeElement("patternFill", "patternType", f, null);
				} else {
					w.startElement("patternFill");
					w.addAttribute("patternType", "solid");
					w.closeStartElement();
					w.writeElement("fgColor", "rgb", "FF" + f, null);
					w.writeElement("bgColor", "indexed", "64", null);
					w.endElement("patternFill");
				}
				w.endElement("fill");
			}
			w.endElement("fills");

			w.startElement("borders");
			// Border 0 has no lines and border 1 is thin on all four sides, matching the 0 or 1
			// chosen per style.
			w.addAttribute("count", "2");
			w.closeStartElement();
			writeBorder(w, false);
			writeBorder(w, true);
			w.endElement("borders");

			w.startElement("cellStyleXfs");
			w.addAttribute("count", "1");
			w.closeStartElement();
			// The default xf has no style, so writeXf adds no apply flags, and cell style xfs
			// carry no xfId.
			writeXf(w, new int[] { 0, 0, 0, 0 }, null, false);
			w.endElement("cellStyleXfs");

			w.startElement("cellXfs");
			w.addAttribute("count", Integer.toString(xfs.size() + 1));
			w.closeStartElement();
			// xf 0 serves cells without a style, which matches getStyleIndex(null).
			writeXf(w, new int[] { 0, 0, 0, 0 }, null, true);
			for (int i = 0; i < xfs.size(); i++) {
				writeXf(w, xfs.get(i), xfStyles.get(i), true);
			}
			w.endElement("cellXfs");

			w.startElement("cellStyles");
			w.addAttribute("count", "1");
			w.closeStartElement();
			w.startElement("cellStyle");
			w.addAttribute("name", "Normal");
			w.addAttribute("xfId", "0");
			w.addAttribute("builtinId", "0");
			w.closeStartElement();
			w.endElement("cellStyle");
			w.endElement("cellStyles");

			ArrayList<ExcelCondition> dxfs = new ArrayList<>();
			// Conditions are gathered sheet by sheet in document order, keeping only those with
			// border, font or pattern formatting; each condition's position in this list is the
			// number of the dxf written for it.
			for (int i = 0; excelDoc != null && i < excelDoc.SheetCount(); i++) {
				if (!(excelDoc.easy_getSheetAt(i) instanceof ExcelWorksheet)) {
					continue;
				}
				ExcelWorksheet ws = (ExcelWorksheet) excelDoc.easy_getSheetAt(i);
				for (int j = 0; j < ws.ConditionalFormattingCount(); j++) {
					ExcelConditionalFormatting cf = ws.easy_getConditionalFormattingAt(j);
					for (int k = 0; k < cf.ConditionCount(); k++) {
						ExcelCondition c = cf.getConditionAt(k);
						if (c.ContainsBorderFormatting() || c.ContainsFontFormatting() || c.ContainsPatternFormatting()) {
							dxfs.add(c);
						}
					}
				}
			}
			w.startElement("dxfs");
			w.addAttribute("count", Integer.toString(dxfs.size()));
			w.closeStartElement();
			for (ExcelCondition c : dxfs) {
				w.startElement("dxf");
				w.closeStartElement();
				// A dxf font carries only bold and color.
				if (c.ContainsFontFormatting()) {
					w.startElement("font");
					w.closeStartElement();
					if (c.isBold()) {
						w.writeElement("b", null, null, null);
					}
					if (c.getFontColor() != null) {
						w.writeElement("color", "rgb", "FF" + c.getFontColor(), null);
					}
					w.endElement("font");
				}
				if (c.ContainsPatternFormatting()) {
					w.startElement("fill");
					w.closeStartElement();
					w.startElement("patternFill");
					w.closeStartElement();
					// The color goes in bgColor, which readFill checks first for differential
					// fills.
					w.writeElement("bgColor", "rgb", "FF" + c.getBackground(), null);
					w.endElement("patternFill");
					w.endElement("fill");
				}
				if (c.ContainsBorderFormatting()) {
					writeBorder(w, true);
				}
				w.endElement("dxf");
			}
			w.endElement("dxfs");
			w.startElement("tableStyles");
			w.addAttribute("count", "0");
			w.addAttribute("defaultTableStyle", "TableStyleMedium2");
			w.addAttribute("defaultPivotStyle", "PivotStyleLight16");
			w.closeStartElement();
			w.endElement("tableStyles");
			w.endElement("styleSheet");
			w.endDocument();
		}
	}

	/** Releases the registered styles; the table is not used after this. */
	public void Dispose() {
		xfIndex.clear();
		customFormats.clear();
		finishReading();
	}

	private void checkWriting() {
		if (!writing) {
			throw new IllegalStateException("This style table was made for reading.");
		}
	}

	/**
	 * Returns the key's index if it has one, or gives it the next one, map.size(); with only the
	 * default font present, the first new font gets 1.
	 */
	private static <K> int index(LinkedHashMap<K, Integer> map, K key) {
		Integer i = map.get(key);
		if (i == null) {
			i = map.size();
			map.put(key, i);
		}
		return i;
	}

	/** A style holding only the font settings of the given one; null stands for the default. */
	private static ExcelStyle fontOf(ExcelStyle s) {
		ExcelStyle f = new ExcelStyle();
		if (s != null) {
			f.setFontName(s.getFontName());
			// Size 11 is stored as 0, like an unset size, so writeFont writes both as 11.
			f.setFontSize(s.getFontSize() == DEFAULT_FONT_SIZE ? 0 : s.getFontSize());
			f.setBold(s.isBold());
			f.setItalic(s.isItalic());
			f.setUnderline(s.isUnderline());
			f.setFontColor(s.getFontColor());
		}
		return f;
	}

	private static void writeFont(XmlWriter w, ExcelStyle f, String defaultFont) {
		w.startElement("font");
		w.closeStartElement();
		if (f.isBold()) {
			w.writeElement("b", null, null, null);
		}
		if (f.isItalic()) {
			w.writeElement("i", null, null, null);
		}
		if (f.isUnderline()) {
			w.writeElement("u", null, null, null);
		}
		double size = f.getFontSize() > 0 ? f.getFontSize() : DEFAULT_FONT_SIZE;
		w.writeElement("sz", "val", ObnoTec.Util.Conversion.NumberConversion.formatDouble(size), null);
		if (f.getFontColor() != null) {
			w.writeElement("color", "rgb", "FF" + f.getFontColor(), null);
		} else {
			// A font without its own color uses theme color 1.
			w.writeElement("color", "theme", "1", null);
		}
		w.writeElement("name", "val", f.getFontName() != null ? f.getFontName() : defaultFont, null);
		w.writeElement("family", "val", "2", null);
		// Only a font using the theme's default name is tied to the minor scheme.
		if (f.getFontName() == null) {
			w.writeElement("scheme", "val", "minor", null);
		}
		w.endElement("font");
	}

	/**
	 * With thin, all four sides get a thin line in indexed color 64; otherwise the sides are empty
	 * elements.
	 */
	private static void writeBorder(XmlWriter w, boolean thin) {
		w.startElement("border");
		w.closeStartElement();
		for (String side : new String[] { "left", "right", "top", "bottom" }) {
			if (thin) {
				w.startElement(side);
				w.addAttribute("style", "thin");
				w.closeStartElement();
				w.writeElement("color", "indexed", "64", null);
				w.endElement(side);
			} else {
				w.writeElement(side, null, null, null);
			}
		}
		w.writeElement("diagonal", null, null, null);
		w.endElement("border");
	}

	private static void writeXf(XmlWriter w, int[] ids, ExcelStyle s, boolean cellXf) {
		w.startElement("xf");
		w.addAttribute("numFmtId", Integer.toString(ids[0]));
		w.addAttribute("fontId", Integer.toString(ids[1]));
		w.addAttribute("fillId", Integer.toString(ids[2]));
		w.addAttribute("borderId", Integer.toString(ids[3]));
		if (cellXf) {
			w.addAttribute("xfId", "0");
		}
		if (s != null) {
			// Apply flags are written only for non-zero ids, so a style that keeps every default
			// adds none.
			if (ids[0] != 0) {
				w.addAttribute("applyNumberFormat", "1");
			}
			if (ids[1] != 0) {
				w.addAttribute("applyFont", "1");
			}
			if (ids[2] != 0) {
				w.addAttribute("applyFill", "1");
			}
			if (ids[3] != 0) {
				w.addAttribute("applyBorder", "1");
			}
			boolean align = s.getHorizontalAlignment() != null || s.isWrap();
			// With alignment, the xf gets an alignment child and is closed inside this branch,
			// hence the early return; otherwise it is closed below as an empty element.
			if (align) {
				w.addAttribute("applyAlignment", "1");
				w.closeStartElement();
				w.startElement("alignment");
				if (s.getHorizontalAlignment() != null) {
					w.addAttribute("horizontal", s.getHorizontalAlignment());
				}
				if (s.isWrap()) {
					w.addAttribute("wrapText", "1");
				}
				w.closeStartElement();
				w.endElement("alignment");
				w.endElement("xf");
				return;
			}
		}
		w.closeStartElement();
		w.endElement("xf");
	}
}

package ObnoTec.Themes;

/**
 * The theme of a workbook: its name, its twelve colors and its heading and body fonts. A new
 * theme has the colors and fonts of the default Office theme.
 */
public class ExcelTheme {
	/** Names of the theme colors, in the order of the theme part. */
	public static final String[] COLOR_NAMES = { "dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3",
			"accent4", "accent5", "accent6", "hlink", "folHlink" };

	private static final String[] DEFAULT_COLORS = { "000000", "FFFFFF", "1F497D", "EEECE1", "4F81BD", "C0504D",
			"9BBB59", "8064A2", "4BACC6", "F79646", "0000FF", "800080" };

	private String name;
	private final String[] colors = DEFAULT_COLORS.clone();
	private String majorFont = "Cambria";
	private String minorFont = "Calibri";

	public ExcelTheme() {
		this("Office Theme");
	}

	public ExcelTheme(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The color at a position of {@link #COLOR_NAMES}, as RGB hex. */
	public String getColor(int index) {
		return colors[index];
	}

	public void setColor(int index, String rgb) {
		colors[index] = rgb.toUpperCase();
	}

	/**
	 * The color for a theme index used in styles, where the first two pairs are swapped: 0 is
	 * lt1, 1 is dk1, 2 is lt2, 3 is dk2. Returns null for an index out of range.
	 */
	public String getStyleColor(int themeIndex) {
		int[] map = { 1, 0, 3, 2, 4, 5, 6, 7, 8, 9, 10, 11 };
		return themeIndex >= 0 && themeIndex < map.length ? colors[map[themeIndex]] : null;
	}

	/** The font for headings. */
	public String getMajorFont() {
		return majorFont;
	}

	public void setMajorFont(String majorFont) {
		this.majorFont = majorFont;
	}

	/** The font for body text, used by cells without a font of their own. */
	public String getMinorFont() {
		return minorFont;
	}

	public void setMinorFont(String minorFont) {
		this.minorFont = minorFont;
	}
}

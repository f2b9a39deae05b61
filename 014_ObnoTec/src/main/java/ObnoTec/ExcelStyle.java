/*
 * Describes one cell format as plain fields, where an unset value means the workbook default.
 * Colors go through normalizeColor when set, so the stored form is always six upper-case hex
 * digits or null. equals and hashCode cover all eleven fields, which lets styles serve as keys so
 * that each distinct format is written once.
 */
package ObnoTec;

import java.util.Objects;

/**
 * The format of a cell: font, fill, border, alignment and number format. Colors are RGB in hex,
 * such as "FF0000". A null or default field leaves that part of the format at the workbook's
 * default. Two styles with the same fields are equal and are written once.
 */
public class ExcelStyle {
	private String fontName;
	/**
	 * 0 marks the size as unset.
	 */
	private double fontSize = 0;
	private boolean bold;
	private boolean italic;
	private boolean underline;
	private String fontColor;
	private String background;
	private boolean border;
	private String horizontalAlignment;
	private boolean wrap;
	private String format;

	public ExcelStyle() {
	}

	/** A style that only sets the number format, such as "0.00" or "yyyy-mm-dd". */
	public ExcelStyle(String format) {
		this.format = format;
	}

	/** The font name; null for the theme's body font. */
	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	/** The font size in points; 0 for the default of 11. */
	public double getFontSize() {
		return fontSize;
	}

	public void setFontSize(double fontSize) {
		this.fontSize = fontSize;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	/** The font color as RGB hex; null for automatic. */
	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		// Invalid text such as "red" throws before the assignment, so the old color stays in
		// place.
		this.fontColor = normalizeColor(fontColor);
	}

	/** The solid background color as RGB hex; null for no fill. */
	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = normalizeColor(background);
	}

	/** Whether the cell has a thin border on all four sides. */
	public boolean hasBorder() {
		return border;
	}

	public void setBorder(boolean border) {
		this.border = border;
	}

	/** "left", "center", "right" or another value of the format; null for general. */
	public String getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(String horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	public boolean isWrap() {
		return wrap;
	}

	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	/** The number format code; null for General. */
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Turns "#ff0000", "FF0000" or the ARGB "FFFF0000" into "FF0000".
	 */
	static String normalizeColor(String color) {
		if (color == null) {
			return null;
		}
		// Worked examples: "#ff0000" loses its '#' and becomes "FF0000". "80FF0000" has 8 digits,
		// so its first two (the alpha) are dropped, giving "FF0000".
		String c = color.startsWith("#") ? color.substring(1) : color;
		if (c.length() == 8) {
			c = c.substring(2);
		}
		// Anything that is not then exactly six hex digits, such as "#fff" or a 7-digit value, is
		// rejected.
		if (!c.matches("[0-9A-Fa-f]{6}")) {
			throw new IllegalArgumentException("Invalid color: " + color);
		}
		return c.toUpperCase();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ExcelStyle)) {
			return false;
		}
		ExcelStyle s = (ExcelStyle) o;
		// Double.compare matches the way Objects.hash boxes fontSize, so styles that are equal
		// here also hash alike, which keyed collections depend on.
		return Double.compare(fontSize, s.fontSize) == 0 && bold == s.bold && italic == s.italic
				&& underline == s.underline && border == s.border && wrap == s.wrap
				&& Objects.equals(fontName, s.fontName) && Objects.equals(fontColor, s.fontColor)
				&& Objects.equals(background, s.background)
				&& Objects.equals(horizontalAlignment, s.horizontalAlignment) && Objects.equals(format, s.format);
	}

	@Override
	public int hashCode() {
		// Must list the same fields as equals; a field added to one and not the other would let
		// equal styles hash differently.
		return Objects.hash(fontName, fontSize, bold, italic, underline, fontColor, background, border,
				horizontalAlignment, wrap, format);
	}
}

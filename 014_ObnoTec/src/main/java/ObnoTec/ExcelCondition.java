/*
 * Models one conditional-format rule: an operator, up to two formulas stored without a leading
 * '=', and an optional font colour, bold, background and border. The Contains methods report which
 * of these format parts are set.
 */
package ObnoTec;

/**
 * One rule of a conditional format: a cell comparison such as "greaterThan" with one or two
 * formulas (written without '='), or "expression" with one formula, and the format applied when
 * it holds.
 */
public class ExcelCondition {
	private final String operator;
	private final String formula1;
	private final String formula2;
	private String fontColor;
	private boolean bold;
	private String background;
	private boolean border;

	/**
	 * @param operator "between", "notBetween", "equal", "notEqual", "greaterThan", "lessThan",
	 *            "greaterThanOrEqual", "lessThanOrEqual" or "expression"
	 * @param formula2 the upper bound for "between" and "notBetween", otherwise null
	 */
	public ExcelCondition(String operator, String formula1, String formula2) {
		this.operator = operator;
		// Stripping removes a single leading '=', so "=A1>5" becomes "A1>5", while null and
		// formulas without '=' pass through. The operator is not checked against formula2.
		this.formula1 = strip(formula1);
		this.formula2 = strip(formula2);
	}

	private static String strip(String f) {
		return f != null && f.startsWith("=") ? f.substring(1) : f;
	}

	public String getOperator() {
		return operator;
	}

	public String getFormula1() {
		return formula1;
	}

	public String getFormula2() {
		return formula2;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String rgb) {
		// Colours pass through ExcelStyle.normalizeColor, so the stored form is whatever that
		// method returns.
		this.fontColor = ExcelStyle.normalizeColor(rgb);
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String rgb) {
		this.background = ExcelStyle.normalizeColor(rgb);
	}

	public boolean hasBorder() {
		return border;
	}

	public void setBorder(boolean border) {
		this.border = border;
	}

	public boolean ContainsFontFormatting() {
		// Font formatting counts as present when a colour is set or bold is on, so bold alone is
		// enough.
		return fontColor != null || bold;
	}

	public boolean ContainsPatternFormatting() {
		return background != null;
	}

	public boolean ContainsBorderFormatting() {
		return border;
	}
}

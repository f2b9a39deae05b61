/*
 * Models one worksheet cell whose kind is set by the last setter called. Every setter stores a
 * text form in value and, for numbers and booleans, the typed value too. Each setter also clears
 * any stored formula result, so a result belongs only to the formula it was set with. Style and
 * comment are independent of the value, and isBlank looks at all three.
 */
package ObnoTec;

import ObnoTec.Drawings.ExcelComment;
import ObnoTec.Util.Conversion.NumberConversion;

/**
 * A cell of a worksheet: a string, a number, a boolean or a formula, with an optional style and
 * comment. A formula is set as text starting with '=' and may carry its last computed result.
 */
public class ExcelCell {
	public static final int TYPE_EMPTY = 0;
	public static final int TYPE_STRING = 1;
	public static final int TYPE_NUMBER = 2;
	public static final int TYPE_BOOLEAN = 3;
	public static final int TYPE_FORMULA = 4;
	/** An error value such as "#DIV/0!"; only a formula result has this type. */
	public static final int TYPE_ERROR = 5;

	private int dataType = TYPE_EMPTY;
	private String value = "";
	/**
	 * These hold meaning only for their own data type. The getters return 0 or false otherwise,
	 * since old values are not cleared.
	 */
	private double number;
	private boolean bool;
	/**
	 * This stays TYPE_EMPTY until setFormulaResult stores a result.
	 */
	private int resultType = TYPE_EMPTY;
	private String result;
	private ExcelStyle style;
	private ExcelComment comment;

	/**
	 * Sets a string, or a formula when the text starts with '=' and has more after it.
	 */
	public void setValue(String value) {
		// A new value makes any earlier result stale, so the result is dropped first.
		clearResult();
		if (value == null || value.isEmpty()) {
			dataType = TYPE_EMPTY;
			this.value = "";
		} else if (value.length() > 1 && value.charAt(0) == '=') {
			dataType = TYPE_FORMULA;
			this.value = value;
		} else {
			dataType = TYPE_STRING;
			this.value = value;
		}
	}

	/**
	 * Sets a string, even one that starts with '='.
	 */
	public void setString(String value) {
		clearResult();
		// An empty or null string makes the cell empty, the same as with setValue(String).
		dataType = value == null || value.isEmpty() ? TYPE_EMPTY : TYPE_STRING;
		this.value = value == null ? "" : value;
	}

	public void setValue(double value) {
		clearResult();
		dataType = TYPE_NUMBER;
		number = value;
		// The text form comes from NumberConversion.formatDouble, and the exact double is kept in
		// number.
		this.value = NumberConversion.formatDouble(value);
	}

	public void setValue(boolean value) {
		clearResult();
		dataType = TYPE_BOOLEAN;
		bool = value;
		this.value = value ? "TRUE" : "FALSE";
	}

	/**
	 * The value as text: the string, the number ("7.5"), "TRUE"/"FALSE", or the formula with its
	 * '='; "" for an empty cell.
	 */
	public String getValue() {
		return value;
	}

	public int getDataType() {
		return dataType;
	}

	/** The number of a number cell; 0 for other cells. */
	public double getNumber() {
		return dataType == TYPE_NUMBER ? number : 0;
	}

	/** The value of a boolean cell; false for other cells. */
	public boolean getBoolean() {
		// False for any non-boolean cell, even one whose stored bool is still true from an earlier
		// value.
		return dataType == TYPE_BOOLEAN && bool;
	}

	/**
	 * Stores the computed result of a formula cell, as text ("7.5", "TRUE", "#DIV/0!" or a string),
	 * with its type: {@link #TYPE_NUMBER}, {@link #TYPE_STRING}, {@link #TYPE_BOOLEAN} or
	 * {@link #TYPE_ERROR}.
	 */
	public void setFormulaResult(String result, int type) {
		this.result = result;
		// A null result forces TYPE_EMPTY, whatever type is given. The cell's own type is not
		// checked, so a non-formula cell can also hold a result until its next setter runs.
		this.resultType = result == null ? TYPE_EMPTY : type;
	}

	/** The last computed result of a formula cell, or null if there is none. */
	public String getFormulaResult() {
		return result;
	}

	public int getFormulaResultType() {
		return resultType;
	}

	public ExcelStyle getStyle() {
		return style;
	}

	public void setStyle(ExcelStyle style) {
		this.style = style;
	}

	public ExcelComment getComment() {
		return comment;
	}

	public void setComment(ExcelComment comment) {
		this.comment = comment;
	}

	/** Whether the cell has nothing to write: no value, no style and no comment. */
	public boolean isBlank() {
		// A cell with only a style or only a comment is not blank.
		return dataType == TYPE_EMPTY && style == null && comment == null;
	}

	private void clearResult() {
		result = null;
		resultType = TYPE_EMPTY;
	}
}

/*
 * Reads and checks A1 and R1C1 references, quotes sheet names for formulas, and computes formulas.
 * To compute a cell, Evaluator.computeCell hands the formula text to a Parser, which calculates
 * values while it reads. Whenever a reference reaches another formula cell, cellValue calls back
 * into computeCell. Formula errors travel as ErrorValue exceptions and are stored as error
 * results, while syntax errors and cycles escape as IllegalArgumentException.
 */
package ObnoTec;

import ObnoTec.Util.Conversion.NumberConversion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cell references in A1 and R1C1 notation, and a small formula evaluator.
 * <p>
 * Column numbers are 0-based where a reference is taken apart ({@link #get2DCellElements},
 * {@link #getColumnNumberFromLetters}) but 1-based in {@link #getLettersFromColumnNumber}, where 1
 * gives "A". Arrays of cell elements hold the column first: {column, row}.
 */
public final class Formula {
	/**
	 * Letters then digits, each optionally preceded by '$'. The pattern only bounds the length;
	 * inLimits checks the actual sheet limits.
	 */
	private static final Pattern A1_CELL = Pattern.compile("\\$?([A-Za-z]{1,3})\\$?([0-9]{1,7})");
	private static final Pattern A1_COLUMNS = Pattern.compile("\\$?[A-Za-z]{1,3}:\\$?[A-Za-z]{1,3}");
	private static final Pattern A1_ROWS = Pattern.compile("\\$?[0-9]{1,7}:\\$?[0-9]{1,7}");
	/**
	 * One R or C part: plain digits in the first group (absolute), a signed number in brackets in
	 * the second (relative), or nothing (the base itself). R1C1_CELL therefore has groups 1 and 2
	 * for the row and 3 and 4 for the column.
	 */
	private static final String R1C1_PART = "(?:([0-9]{1,7})|\\[(-?[0-9]{1,7})\\])?";
	private static final Pattern R1C1_CELL = Pattern.compile("[Rr]" + R1C1_PART + "[Cc]" + R1C1_PART);
	private static final Pattern R1C1_COLUMNS = Pattern.compile("[Cc](?:[0-9]{1,5}|\\[-?[0-9]{1,5}\\]):[Cc](?:[0-9]{1,5}|\\[-?[0-9]{1,5}\\])");
	private static final Pattern R1C1_ROWS = Pattern.compile("[Rr](?:[0-9]{1,7}|\\[-?[0-9]{1,7}\\]):[Rr](?:[0-9]{1,7}|\\[-?[0-9]{1,7}\\])");

	private Formula() {
	}

	// ---------------------------------------------------------------- A1 references

	/**
	 * Turns column letters into a column number from 0: "A" gives 0, "AB" gives 27. Returns -1 for
	 * text that is not 1 to 3 letters.
	 */
	public static int getColumnNumberFromLetters(CharSequence letters) {
		if (letters == null || letters.length() == 0 || letters.length() > 3) {
			return -1;
		}
		int n = 0;
		// Bijective base 26: each letter counts 1 to 26 rather than 0 to 25, so "AB" is 1*26 + 2 =
		// 28, and the final minus one gives 27. Lower-case letters are accepted.
		for (int i = 0; i < letters.length(); i++) {
			char c = Character.toUpperCase(letters.charAt(i));
			if (c < 'A' || c > 'Z') {
				return -1;
			}
			n = n * 26 + (c - 'A' + 1);
		}
		return n - 1;
	}

	/**
	 * Turns a column number from 1 into letters: 1 gives "A", 28 gives "AB". Returns "" below 1.
	 */
	public static String getLettersFromColumnNumber(int column) {
		StringBuilder sb = new StringBuilder();
		int n = column;
		// The minus one on both lines makes 26 give "Z" and 27 give "AA". For 28, (28-1)%26 = 1
		// gives 'B' and n becomes 1, then (1-1)%26 = 0 gives 'A', so the result is "AB".
		while (n > 0) {
			int rem = (n - 1) % 26;
			sb.insert(0, (char) ('A' + rem));
			n = (n - 1) / 26;
		}
		return sb.toString();
	}

	/** Whether the text is one A1 cell such as "B4" or "$B$4", inside the sheet's limits. */
	public static boolean Is2DCellReference(String reference) {
		if (reference == null) {
			return false;
		}
		Matcher m = A1_CELL.matcher(reference);
		// No sheet prefix is accepted here, unlike get2DCellElements; "A0" fails the limits
		// because rows start at 1.
		return m.matches() && inLimits(m.group(1), m.group(2));
	}

	/** Whether the text is an A1 range of two cells such as "A1:C5". */
	public static boolean Is2DRange(String range) {
		if (range == null) {
			return false;
		}
		int colon = range.indexOf(':');
		// Splits at the first colon. colon > 0 rejects a leading colon, and text with a second
		// colon fails because its right part is not a single cell.
		return colon > 0 && Is2DCellReference(range.substring(0, colon)) && Is2DCellReference(range.substring(colon + 1));
	}

	/** Whether the text is a range of whole columns such as "$A:$C". */
	public static boolean Is2DColumnRange(String range) {
		return range != null && A1_COLUMNS.matcher(range).matches();
	}

	/** Whether the text is a range of whole rows such as "$1:$3". */
	public static boolean Is2DRowRange(String range) {
		return range != null && A1_ROWS.matcher(range).matches();
	}

	/**
	 * Takes an A1 cell apart: "D10" gives {3, 9}. A sheet prefix such as "Sheet1!" is ignored.
	 *
	 * @throws IllegalArgumentException if the text is not a cell reference
	 */
	public static int[] get2DCellElements(String reference) {
		String ref = withoutSheet(reference);
		Matcher m = A1_CELL.matcher(ref);
		if (!m.matches() || !inLimits(m.group(1), m.group(2))) {
			throw new IllegalArgumentException("Invalid cell reference: " + reference);
		}
		return new int[] { getColumnNumberFromLetters(m.group(1)), Integer.parseInt(m.group(2)) - 1 };
	}

	/**
	 * Takes an A1 range apart: "A1:C5" gives {0, 0, 2, 4}, that is first column, first row, last
	 * column, last row.
	 *
	 * @throws IllegalArgumentException if the text is not a range
	 */
	public static int[] get2DRangeElements(String range) {
		String r = withoutSheet(range);
		if (!Is2DRange(r)) {
			throw new IllegalArgumentException("Invalid range: " + range);
		}
		int colon = r.indexOf(':');
		int[] a = get2DCellElements(r.substring(0, colon));
		int[] b = get2DCellElements(r.substring(colon + 1));
		return new int[] { a[0], a[1], b[0], b[1] };
	}

	// ---------------------------------------------------------------- R1C1 references

	/** Whether the text is one R1C1 cell such as "R2C3" or "R[1]C[-1]". */
	public static boolean Is2DCellReferenceR1C1style(String reference) {
		return reference != null && R1C1_CELL.matcher(reference).matches();
	}

	/** Whether the text is an R1C1 range of two cells such as "R1C1:R5C3". */
	public static boolean Is2DRangeR1C1style(String range) {
		if (range == null) {
			return false;
		}
		int colon = range.indexOf(':');
		return colon > 0 && Is2DCellReferenceR1C1style(range.substring(0, colon))
				&& Is2DCellReferenceR1C1style(range.substring(colon + 1));
	}

	/** Whether the text is an R1C1 range of whole columns such as "C1:C3". */
	public static boolean Is2DColumnRangeR1C1style(String range) {
		return range != null && R1C1_COLUMNS.matcher(range).matches();
	}

	/** Whether the text is an R1C1 range of whole rows such as "R1:R3". */
	public static boolean Is2DRowRangeR1C1style(String range) {
		return range != null && R1C1_ROWS.matcher(range).matches();
	}

	/**
	 * Takes an R1C1 cell apart into {column, row} from 0. Relative parts such as R[1] count from
	 * the given base row and column; a part without a number is the base itself.
	 *
	 * @throws IllegalArgumentException if the text is not an R1C1 cell
	 */
	public static int[] get2DCellElementsR1C1style(String reference, int baseRow, int baseColumn) {
		Matcher m = R1C1_CELL.matcher(reference == null ? "" : reference);
		if (!m.matches()) {
			throw new IllegalArgumentException("Invalid cell reference: " + reference);
		}
		// With base row 4 and base column 4, "R[1]C[-1]" gives row 5, column 3, while "R2C3" gives
		// row 1, column 2 whatever the base.
		int row = part(m.group(1), m.group(2), baseRow);
		int col = part(m.group(3), m.group(4), baseColumn);
		return new int[] { col, row };
	}

	/**
	 * Takes an R1C1 range apart into {first column, first row, last column, last row} from 0.
	 */
	public static int[] get2DRangeElementsR1C1style(String range, int baseRow, int baseColumn) {
		if (!Is2DRangeR1C1style(range)) {
			throw new IllegalArgumentException("Invalid range: " + range);
		}
		int colon = range.indexOf(':');
		int[] a = get2DCellElementsR1C1style(range.substring(0, colon), baseRow, baseColumn);
		int[] b = get2DCellElementsR1C1style(range.substring(colon + 1), baseRow, baseColumn);
		return new int[] { a[0], a[1], b[0], b[1] };
	}

	private static int part(String absolute, String relative, int base) {
		if (absolute != null) {
			return Integer.parseInt(absolute) - 1;
		}
		if (relative != null) {
			return base + Integer.parseInt(relative);
		}
		return base;
	}

	// ---------------------------------------------------------------- sheet names

	/**
	 * Writes a sheet name as a formula needs it: plain when it is a simple word, otherwise in
	 * single quotes with inner quotes doubled ("My Sheet" gives "'My Sheet'").
	 */
	public static String SheetNameToCanonicalExpression(String sheetName) {
		// A name stays plain only if it looks like an identifier and cannot be read as anything
		// else. "Sheet1" stays plain, while "AB12" (an A1 cell), "R1C1", "TRUE" and "My Sheet" are
		// quoted. "Q1's" becomes "'Q1''s'".
		boolean plain = sheetName.matches("[A-Za-z_][A-Za-z0-9_.]*") && !Is2DCellReference(sheetName)
				&& !Is2DCellReferenceR1C1style(sheetName) && !sheetName.equalsIgnoreCase("TRUE")
				&& !sheetName.equalsIgnoreCase("FALSE");
		return plain ? sheetName : "'" + sheetName.replace("'", "''") + "'";
	}

	private static boolean inLimits(String letters, String digits) {
		int col = getColumnNumberFromLetters(letters);
		long row = Long.parseLong(digits);
		return col >= 0 && col < ObnoTec.Constants.Table.MAX_COLUMNS && row >= 1
				&& row <= ObnoTec.Constants.Table.MAX_ROWS;
	}

	private static String withoutSheet(String reference) {
		if (reference == null) {
			return "";
		}
		// Cuts at the last '!', so a sheet name containing '!' leaves only the cell. Null becomes
		// "", so the caller's match fails with the caller's own message.
		int bang = reference.lastIndexOf('!');
		return bang >= 0 ? reference.substring(bang + 1) : reference;
	}

	// ---------------------------------------------------------------- evaluation

	/** An error value of a formula, such as #DIV/0!. */
	static final class ErrorValue extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		ErrorValue(String code) {
			// No cause, suppression off and no stack trace: the exception carries only the code,
			// which keeps throwing it cheap.
			super(code, null, false, false);
			this.code = code;
		}
	}

	/** A block of cells of one sheet. */
	private static final class Range {
		final ExcelWorksheet sheet;
		final int c1, r1, c2, r2;

		/**
		 * Corners are sorted, so "B5:A1" and "A1:B5" cover the same cells, and a single cell is a
		 * range with equal corners.
		 */
		Range(ExcelWorksheet sheet, int c1, int r1, int c2, int r2) {
			this.sheet = sheet;
			this.c1 = Math.min(c1, c2);
			this.r1 = Math.min(r1, r2);
			this.c2 = Math.max(c1, c2);
			this.r2 = Math.max(r1, r2);
		}
	}

	/**
	 * Computes formulas of a document: arithmetic (+ - * / ^ %), text joining (&amp;),
	 * comparisons, numbers, strings, TRUE/FALSE, cell and range references (also to other sheets,
	 * such as 'My Sheet'!A1:B2) and the functions SUM, AVERAGE, MIN, MAX, COUNT, ABS, ROUND, IF,
	 * AND, OR, NOT, CONCATENATE and LEN. An unknown function or name gives #NAME?. A circular
	 * reference or a formula that cannot be parsed throws IllegalArgumentException.
	 */
	public static final class Evaluator {
		private final ExcelDocument document;
		private final ExcelWorksheet defaultSheet;
		/**
		 * Cells on the current chain of computeCell calls; meeting one here again means the
		 * formula depends on itself.
		 */
		private final HashSet<ExcelCell> inProgress = new HashSet<>();
		/**
		 * Cells this evaluator has already computed; they are not computed again when reached
		 * later as dependencies.
		 */
		private final HashSet<ExcelCell> done = new HashSet<>();

		public Evaluator(ExcelDocument document, ExcelWorksheet sheet) {
			this.document = document;
			this.defaultSheet = sheet;
		}

		/**
		 * Computes the formula of a cell, and of the formula cells it refers to, and stores the
		 * results in the cells.
		 */
		public void computeCell(ExcelWorksheet sheet, int row, int column) {
			ExcelCell cell = sheet.easy_getExcelTable().easy_getCellAt(row, column);
			// Anything but a formula cell is ignored, and a cell already computed by this
			// evaluator keeps its stored result.
			if (cell == null || cell.getDataType() != ExcelCell.TYPE_FORMULA || done.contains(cell)) {
				return;
			}
			// add returns false when the cell is already on the chain. With A1 "=B1" and B1 "=A1",
			// computing A1 enters B1, which tries A1 again and throws. The exception passes up
			// through every level, each finally removes its own cell, and no result is stored.
			if (!inProgress.add(cell)) {
				throw new IllegalArgumentException("Circular reference");
			}
			try {
				Object v;
				try {
					// substring(1) drops the leading '='. The parser computes as it reads, so its
					// return value is already the formula's value.
					Parser p = new Parser(cell.getValue().substring(1), sheet);
					v = p.parseFormula();
					// A formula that is only a reference, such as "=A1", yields a Range. scalar
					// turns it into that cell's value, or into #VALUE! for a block of more than
					// one cell.
					v = scalar(v);
				} catch (ErrorValue e) {
					// Formula errors become the stored result. IllegalArgumentException is not
					// caught here, so the cell gets no new result.
					v = e;
				}
				store(cell, v);
				done.add(cell);
			} finally {
				inProgress.remove(cell);
			}
		}

		private static void store(ExcelCell cell, Object v) {
			if (v instanceof ErrorValue) {
				cell.setFormulaResult(((ErrorValue) v).code, ExcelCell.TYPE_ERROR);
			} else if (v instanceof Boolean) {
				cell.setFormulaResult((Boolean) v ? "TRUE" : "FALSE", ExcelCell.TYPE_BOOLEAN);
			} else if (v instanceof String) {
				cell.setFormulaResult((String) v, ExcelCell.TYPE_STRING);
			} else {
				// A blank result, as from "=A1" with A1 empty, is stored as 0. NaN and infinities,
				// such as from "=10^400", become #NUM!.
				double d = v == null ? 0 : (Double) v;
				if (Double.isNaN(d) || Double.isInfinite(d)) {
					cell.setFormulaResult("#NUM!", ExcelCell.TYPE_ERROR);
				} else {
					cell.setFormulaResult(NumberConversion.formatDouble(d), ExcelCell.TYPE_NUMBER);
				}
			}
		}

		/** The value of a cell: Double, String, Boolean, or null when blank. */
		private Object cellValue(ExcelWorksheet sheet, int row, int column) {
			ExcelCell cell = sheet.easy_getExcelTable().easy_getCellAt(row, column);
			if (cell == null) {
				return null;
			}
			// Plain cells return their stored value. A formula cell is computed first if needed,
			// and its stored result is turned back into a Double, Boolean or String.
			switch (cell.getDataType()) {
			case ExcelCell.TYPE_NUMBER:
				return cell.getNumber();
			case ExcelCell.TYPE_BOOLEAN:
				return cell.getBoolean();
			case ExcelCell.TYPE_STRING:
				return cell.getValue();
			case ExcelCell.TYPE_FORMULA:
				computeCell(sheet, row, column);
				String r = cell.getFormulaResult();
				switch (cell.getFormulaResultType()) {
				case ExcelCell.TYPE_NUMBER:
					return NumberConversion.parseNumber(r);
				case ExcelCell.TYPE_BOOLEAN:
					return "TRUE".equals(r);
				case ExcelCell.TYPE_ERROR:
					// An error in a referenced cell is rethrown, so it spreads to every formula
					// that reads it.
					throw new ErrorValue(r);
				default:
					return r;
				}
			default:
				return null;
			}
		}

		/**
		 * Reduces a parsed value to one cell value. Errors kept as arguments are thrown now, a
		 * one-cell range reads its cell, a larger range gives #VALUE!, and other values pass
		 * through unchanged.
		 */
		private Object scalar(Object v) {
			if (v instanceof ErrorValue) {
				throw (ErrorValue) v;
			}
			if (v instanceof Range) {
				Range r = (Range) v;
				if (r.r1 != r.r2 || r.c1 != r.c2) {
					throw new ErrorValue("#VALUE!");
				}
				return cellValue(r.sheet, r.r1, r.c1);
			}
			return v;
		}

		/**
		 * A blank counts as 0 and TRUE as 1. Text goes through NumberConversion.parseNumber, and
		 * text it rejects gives #VALUE!.
		 */
		private double number(Object v) {
			Object s = scalar(v);
			if (s == null) {
				return 0;
			}
			if (s instanceof Double) {
				return (Double) s;
			}
			if (s instanceof Boolean) {
				return (Boolean) s ? 1 : 0;
			}
			try {
				return NumberConversion.parseNumber((String) s);
			} catch (NumberFormatException e) {
				throw new ErrorValue("#VALUE!");
			}
		}

		/**
		 * Numbers are written by NumberConversion.formatDouble, booleans as TRUE or FALSE, and a
		 * blank as "", so A1&"x" with A1 blank gives "x".
		 */
		private String text(Object v) {
			Object s = scalar(v);
			if (s == null) {
				return "";
			}
			if (s instanceof Double) {
				return NumberConversion.formatDouble((Double) s);
			}
			if (s instanceof Boolean) {
				return (Boolean) s ? "TRUE" : "FALSE";
			}
			return (String) s;
		}

		/**
		 * Text must be TRUE or FALSE in any case. A number is true when it is not 0, and a blank
		 * reaches number() and counts as false.
		 */
		private boolean bool(Object v) {
			Object s = scalar(v);
			if (s instanceof Boolean) {
				return (Boolean) s;
			}
			if (s instanceof String) {
				String t = (String) s;
				if (t.equalsIgnoreCase("TRUE")) {
					return true;
				}
				if (t.equalsIgnoreCase("FALSE")) {
					return false;
				}
				throw new ErrorValue("#VALUE!");
			}
			return number(s) != 0;
		}

		/** The numbers of the arguments: numbers in ranges count, text and blanks there do not. */
		private ArrayList<Double> numbers(ArrayList<Object> args) {
			ArrayList<Double> out = new ArrayList<>();
			for (Object a : args) {
				if (a instanceof Range) {
					Range r = (Range) a;
					for (int row = r.r1; row <= r.r2; row++) {
						for (int col = r.c1; col <= r.c2; col++) {
							Object v = cellValue(r.sheet, row, col);
							if (v instanceof Double) {
								out.add((Double) v);
							}
						}
					}
				} else {
					out.add(number(a));
				}
			}
			return out;
		}

		/**
		 * Every argument has already been computed, or kept as an ErrorValue, before the name is
		 * looked up. The name arrives here upper-cased.
		 */
		private Object call(String name, ArrayList<Object> args) {
			switch (name) {
			case "SUM": {
				double s = 0;
				for (double d : numbers(args)) {
					s += d;
				}
				return s;
			}
			case "AVERAGE": {
				ArrayList<Double> n = numbers(args);
				// No numbers at all, as for an empty range, gives #DIV/0!, while MIN and MAX give
				// 0 in that case.
				if (n.isEmpty()) {
					throw new ErrorValue("#DIV/0!");
				}
				double s = 0;
				for (double d : n) {
					s += d;
				}
				return s / n.size();
			}
			case "MIN":
			case "MAX": {
				ArrayList<Double> n = numbers(args);
				if (n.isEmpty()) {
					return 0.0;
				}
				double m = n.get(0);
				for (double d : n) {
					m = name.equals("MIN") ? Math.min(m, d) : Math.max(m, d);
				}
				return m;
			}
			case "COUNT":
				return (double) numbers(args).size();
			case "ABS":
				need(args, 1, 1);
				return Math.abs(number(args.get(0)));
			case "ROUND": {
				need(args, 2, 2);
				// The digit count is floored, so ROUND(x, 1.7) rounds to 1 place. Halves go away
				// from zero: ROUND(2.5, 0) is 3, ROUND(-2.5, 0) is -3, and ROUND(1234, -2) is
				// 1200.
				double factor = Math.pow(10, Math.floor(number(args.get(1))));
				double x = number(args.get(0)) * factor;
				return Math.signum(x) * Math.floor(Math.abs(x) + 0.5) / factor;
			}
			case "IF":
				// Only the chosen branch goes through scalar, so an error kept in the other branch
				// is never raised: IF(TRUE, 1, 1/0) is 1. Without a third argument, a false test
				// gives FALSE.
				need(args, 2, 3);
				if (bool(args.get(0))) {
					return scalar(args.get(1));
				}
				return args.size() > 2 ? scalar(args.get(2)) : Boolean.FALSE;
			case "AND":
			case "OR": {
				need(args, 1, 255);
				boolean and = name.equals("AND");
				boolean acc = and;
				for (Object a : args) {
					acc = and ? acc && bool(a) : acc || bool(a);
				}
				return acc;
			}
			case "NOT":
				need(args, 1, 1);
				return !bool(args.get(0));
			case "CONCATENATE": {
				StringBuilder sb = new StringBuilder();
				for (Object a : args) {
					sb.append(text(a));
				}
				return sb.toString();
			}
			case "LEN":
				need(args, 1, 1);
				return (double) text(args.get(0)).length();
			default:
				throw new ErrorValue("#NAME?");
			}
		}

		/**
		 * A wrong count is not an error value; it escapes computeCell as IllegalArgumentException.
		 */
		private static void need(ArrayList<Object> args, int min, int max) {
			if (args.size() < min || args.size() > max) {
				throw new IllegalArgumentException("Wrong number of arguments");
			}
		}

		private int compare(Object a, Object b) {
			Object x = scalar(a);
			Object y = scalar(b);
			if (x == null) {
				// A blank side takes the empty form of the other side's type, so blank = "" and
				// blank = 0 are both TRUE. Two blanks compare as 0 and 0.
				x = y instanceof String ? "" : y instanceof Boolean ? Boolean.FALSE : (Object) 0.0;
			}
			if (y == null) {
				y = x instanceof String ? "" : x instanceof Boolean ? Boolean.FALSE : (Object) 0.0;
			}
			// Values of different types never compare equal. Numbers sort before text, and text
			// before booleans, so "1" = 1 is FALSE and TRUE > 99 is TRUE.
			int rx = rank(x);
			int ry = rank(y);
			if (rx != ry) {
				return Integer.compare(rx, ry);
			}
			if (x instanceof Double) {
				return Double.compare((Double) x, (Double) y);
			}
			if (x instanceof Boolean) {
				return Boolean.compare((Boolean) x, (Boolean) y);
			}
			return ((String) x).toLowerCase(Locale.ROOT).compareTo(((String) y).toLowerCase(Locale.ROOT));
		}

		private static int rank(Object v) {
			return v instanceof Double ? 0 : v instanceof String ? 1 : 2;
		}

		/** A recursive descent parser that computes as it parses. */
		private final class Parser {
			private final String s;
			private final ExcelWorksheet sheet;
			private int pos = 0;

			Parser(String s, ExcelWorksheet sheet) {
				this.s = s;
				this.sheet = sheet;
			}

			Object parseFormula() {
				Object v = comparison();
				skip();
				// Text left over after a full expression, such as the second "2" in "=1 2", is a
				// syntax error.
				if (pos != s.length()) {
					throw syntax();
				}
				return v;
			}

			private IllegalArgumentException syntax() {
				return new IllegalArgumentException("Invalid formula: =" + s);
			}

			private void skip() {
				while (pos < s.length() && s.charAt(pos) == ' ') {
					pos++;
				}
			}

			private boolean eat(String token) {
				skip();
				if (s.startsWith(token, pos)) {
					pos += token.length();
					return true;
				}
				return false;
			}

			private Object comparison() {
				Object left = concat();
				while (true) {
					// Two-character operators are tried first, so "<=" is not read as "<" followed
					// by "=". Comparisons chain left to right: "1<2<3" compares TRUE with 3, and
					// since booleans rank above numbers, the result is FALSE.
					String op = eat("<=") ? "<=" : eat(">=") ? ">=" : eat("<>") ? "<>" : eat("=") ? "=" : eat("<") ? "<"
							: eat(">") ? ">" : null;
					if (op == null) {
						return left;
					}
					int c = compare(left, concat());
					switch (op) {
					case "=":
						left = c == 0;
						break;
					case "<>":
						left = c != 0;
						break;
					case "<":
						left = c < 0;
						break;
					case ">":
						left = c > 0;
						break;
					case "<=":
						left = c <= 0;
						break;
					default:
						left = c >= 0;
					}
				}
			}

			private Object concat() {
				Object left = additive();
				while (eat("&")) {
					left = text(left) + text(additive());
				}
				return left;
			}

			private Object additive() {
				Object left = term();
				while (true) {
					if (eat("+")) {
						// Operands go through number(), so "a"+1 gives #VALUE!.
						left = number(left) + number(term());
					} else if (eat("-")) {
						left = number(left) - number(term());
					} else {
						return left;
					}
				}
			}

			private Object term() {
				Object left = power();
				while (true) {
					if (eat("*")) {
						left = number(left) * number(power());
					} else if (eat("/")) {
						// A zero divisor gives #DIV/0! instead of an infinity.
						double d = number(power());
						double n = number(left);
						if (d == 0) {
							throw new ErrorValue("#DIV/0!");
						}
						left = n / d;
					} else {
						return left;
					}
				}
			}

			private Object power() {
				Object left = unary();
				while (eat("^")) {
					// Left-associative, so 2^3^2 is (2^3)^2 = 64. The base comes from unary(), so
					// -2^2 is (-2)^2 = 4.
					left = Math.pow(number(left), number(unary()));
				}
				return left;
			}

			private Object unary() {
				if (eat("-")) {
					return -number(unary());
				}
				if (eat("+")) {
					return unary();
				}
				Object v = primary();
				// Each % divides by 100 and may repeat: 50% is 0.5, and 50%% is 0.005.
				while (eat("%")) {
					v = number(v) / 100;
				}
				return v;
			}

			private Object primary() {
				skip();
				if (pos >= s.length()) {
					throw syntax();
				}
				char c = s.charAt(pos);
				if (c == '(') {
					pos++;
					Object v = comparison();
					if (!eat(")")) {
						throw syntax();
					}
					return v;
				}
				// Inside double quotes, "" stands for one quote character. A missing closing quote
				// is a syntax error.
				if (c == '"') {
					StringBuilder sb = new StringBuilder();
					pos++;
					while (true) {
						if (pos >= s.length()) {
							throw syntax();
						}
						char ch = s.charAt(pos++);
						if (ch == '"') {
							if (pos < s.length() && s.charAt(pos) == '"') {
								sb.append('"');
								pos++;
							} else {
								break;
							}
						} else {
							sb.append(ch);
						}
					}
					return sb.toString();
				}
				// Reads digits and dots, then an optional exponent; "1.2.3" fails parseDouble and
				// becomes a syntax error.
				if (Character.isDigit(c) || c == '.') {
					int start = pos;
					while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
						pos++;
					}
					if (pos < s.length() && (s.charAt(pos) == 'E' || s.charAt(pos) == 'e')) {
						int save = pos;
						pos++;
						if (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
							pos++;
						}
						if (pos < s.length() && Character.isDigit(s.charAt(pos))) {
							while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
								pos++;
							}
						} else {
							// An E with no digits after it is left unread, so "2E" ends the number
							// at "2", and the leftover "E" later fails parseFormula.
							pos = save;
						}
					}
					try {
						return Double.parseDouble(s.substring(start, pos));
					} catch (NumberFormatException e) {
						throw syntax();
					}
				}
				ExcelWorksheet target = sheet;
				// A quoted sheet name, with '' standing for one quote, must be followed by '!' and
				// a cell or range, as in 'My Sheet'!A1:B2.
				if (c == '\'') {
					StringBuilder name = new StringBuilder();
					pos++;
					while (true) {
						if (pos >= s.length()) {
							throw syntax();
						}
						char ch = s.charAt(pos++);
						if (ch == '\'') {
							if (pos < s.length() && s.charAt(pos) == '\'') {
								name.append('\'');
								pos++;
							} else {
								break;
							}
						} else {
							name.append(ch);
						}
					}
					if (!eat("!")) {
						throw syntax();
					}
					target = worksheet(name.toString());
					return reference(target, word());
				}
				String w = word();
				if (w.isEmpty()) {
					throw syntax();
				}
				// An unquoted sheet name needs '!' directly after it, with no space between:
				// Sheet2!B3 reads B3 of Sheet2.
				if (pos < s.length() && s.charAt(pos) == '!') {
					pos++;
					target = worksheet(w);
					return reference(target, word());
				}
				skip();
				if (pos < s.length() && s.charAt(pos) == '(') {
					pos++;
					ArrayList<Object> args = new ArrayList<>();
					if (!eat(")")) {
						do {
							int start = pos;
							try {
								args.add(comparison());
							} catch (ErrorValue e) {
								skipArgument(start);
								args.add(e);
							}
						} while (eat(","));
						if (!eat(")")) {
							throw syntax();
						}
					}
					return call(w.toUpperCase(Locale.ROOT), args);
				}
				if (w.equalsIgnoreCase("TRUE")) {
					return Boolean.TRUE;
				}
				if (w.equalsIgnoreCase("FALSE")) {
					return Boolean.FALSE;
				}
				// Any other word must be an A1 cell, such as "B3" or "$B$3"; otherwise the result
				// is #NAME?.
				return reference(target, w);
			}

			/**
			 * Restarts at the argument's start, hops over quoted text and counts parentheses. It
			 * stops at the first ',' or ')' at depth 0, leaving pos where the argument list
			 * continues.
			 */
			private void skipArgument(int start) {
				pos = start;
				int depth = 0;
				while (pos < s.length()) {
					char ch = s.charAt(pos);
					if (ch == '"' || ch == '\'') {
						// A quote with no match runs to the end of the formula; the caller then
						// finds no ')' and reports a syntax error.
						int close = s.indexOf(ch, pos + 1);
						pos = close < 0 ? s.length() : close + 1;
						continue;
					}
					if (depth == 0 && (ch == ',' || ch == ')')) {
						return;
					}
					if (ch == '(') {
						depth++;
					} else if (ch == ')') {
						depth--;
					}
					pos++;
				}
			}

			private String word() {
				int start = pos;
				while (pos < s.length()) {
					char ch = s.charAt(pos);
					if (Character.isLetterOrDigit(ch) || ch == '_' || ch == '.' || ch == '$') {
						pos++;
					} else {
						break;
					}
				}
				return s.substring(start, pos);
			}

			private ExcelWorksheet worksheet(String name) {
				// The document is searched first, ignoring case. The evaluator's own sheet is also
				// found by name when there is no document or the sheet is not in it. A chart sheet
				// or an unknown name gives #REF!.
				ExcelSheet found = document == null ? null : document.easy_getSheet(name);
				if (found == null && defaultSheet != null && defaultSheet.getSheetName().equalsIgnoreCase(name)) {
					found = defaultSheet;
				}
				if (!(found instanceof ExcelWorksheet)) {
					throw new ErrorValue("#REF!");
				}
				return (ExcelWorksheet) found;
			}

			/**
			 * If the text after ':' is not a cell, pos goes back to before the ':'. That colon
			 * then fails later as leftover text, since no other rule accepts it.
			 */
			private Object reference(ExcelWorksheet target, String first) {
				if (!Is2DCellReference(first)) {
					throw new ErrorValue("#NAME?");
				}
				int[] a = get2DCellElements(first);
				int save = pos;
				if (eat(":")) {
					skip();
					String second = word();
					if (Is2DCellReference(second)) {
						int[] b = get2DCellElements(second);
						// Both corners use the target sheet, so "Sheet2!A1:B2" reads both corners
						// from Sheet2.
						return new Range(target, a[0], a[1], b[0], b[1]);
					}
					pos = save;
				}
				return new Range(target, a[0], a[1], a[0], a[1]);
			}
		}
	}
}

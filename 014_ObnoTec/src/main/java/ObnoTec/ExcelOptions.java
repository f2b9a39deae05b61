/*
 * Keeps one per-document setting and one static flag that every document in the process shares.
 */
package ObnoTec;

/**
 * Options of a document, plus the library-wide switch for printing errors.
 */
public class ExcelOptions {
	/**
	 * Static and volatile: one value serves all documents, and a change made on one thread is seen
	 * by reads on other threads.
	 */
	private static volatile boolean displayErrors = false;

	private boolean calculateFormulas = true;

	/**
	 * Whether the library prints the errors it reports or catches. Off by default.
	 */
	public static boolean DisplayErrors() {
		return displayErrors;
	}

	public static void setDisplayErrors(boolean display) {
		displayErrors = display;
	}

	/**
	 * Whether formulas are computed before a package is written, so their cells carry a result.
	 * On by default.
	 */
	public boolean CalculateFormulas() {
		return calculateFormulas;
	}

	public void setCalculateFormulas(boolean calculate) {
		this.calculateFormulas = calculate;
	}
}

package ObnoTec.Util.logging;

import ObnoTec.ExcelOptions;

/**
 * Reports exceptions that the library catches and goes on after. They are printed to the error
 * stream only while {@link ExcelOptions#DisplayErrors()} is on.
 */
public final class ErrorLogger {
	private ErrorLogger() {
	}

	public static void log(Exception e) {
		if (ExcelOptions.DisplayErrors()) {
			e.printStackTrace();
		}
	}
}

package ObnoTec.biff;

/**
 * Workbook-level settings that the document model does not carry: they are read from a workbook
 * part and written back to it.
 */
public class BiffWorkbook {
	private boolean date1904 = false;

	/** Whether dates count from 1904 rather than 1900. */
	public boolean IsDate1904() {
		return date1904;
	}

	public void setDate1904(boolean date1904) {
		this.date1904 = date1904;
	}
}

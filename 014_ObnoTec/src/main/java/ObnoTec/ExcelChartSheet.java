/*
 * Models a sheet holding a single chart, kept as raw chart XML and read or written with no
 * parsing.
 */
package ObnoTec;

/**
 * A sheet that holds one chart. The chart is kept as the XML of its chart part, as read from a
 * package, and is written back unchanged.
 */
public class ExcelChartSheet extends ExcelSheet {
	private String chartXml;

	public ExcelChartSheet(String sheetName) {
		super(sheetName);
	}

	/** The XML of the chart part (c:chartSpace), or null if none was read. */
	public String getChartXml() {
		return chartXml;
	}

	public void setChartXml(String chartXml) {
		this.chartXml = chartXml;
	}

	/** Chart sheets carry no images in this model. */
	public int ImageCount() {
		// Always 0, whether or not chart XML is set.
		return 0;
	}
}

package ObnoTec.xlsxwriter;

import ObnoTec.ExcelChartSheet;
import ObnoTec.Themes.ExcelTheme;
import ObnoTec.Util.Objects.Internal.ObjectMap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads a chart sheet: follows its drawing to the chart part and keeps that part's XML in the
 * chart sheet, to be written back as it is.
 */
public class ChartWriter {

	/**
	 * Reads the chart of the chart sheet part at {@code path}. A chart sheet without a drawing or
	 * chart is left without chart XML.
	 *
	 * @throws IllegalStateException if a part cannot be read
	 */
	public void readChartSheet(ExcelChartSheet chartSheet, String path, String osPath, StyleTable styles,
			ThemeWriter themeWriter, ExcelTheme theme, ObjectMap map, boolean XLSB) {
		Parts.checkNotBinary(XLSB);
		try {
			File sheet = new File(path);
			String root = sheet.getParentFile().getParentFile().getParent();
			RelationshipWriter sheetRels = new RelationshipWriter();
			sheetRels.read(relsOf(sheet));
			Relationship drawing = sheetRels.findByType("drawing");
			if (drawing == null) {
				return;
			}
			File drawingFile = new File(Parts.resolve(root, sheet.getParent(), drawing.getTarget()));
			RelationshipWriter drawingRels = new RelationshipWriter();
			drawingRels.read(relsOf(drawingFile));
			Relationship chart = drawingRels.findByType("chart");
			if (chart == null) {
				return;
			}
			String chartPath = Parts.resolve(root, drawingFile.getParent(), chart.getTarget());
			chartSheet.setChartXml(new String(Files.readAllBytes(Paths.get(chartPath)), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the chart sheet " + path, e);
		}
	}

	private static String relsOf(File part) {
		return part.getParent() + File.separator + "_rels" + File.separator + part.getName() + ".rels";
	}
}

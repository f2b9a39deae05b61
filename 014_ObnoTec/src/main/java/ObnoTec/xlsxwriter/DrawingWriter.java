/*
 * Writes three linked parts and their relationship files for each queued chart sheet drawing, then
 * registers their content types. The chart sheet part points to the drawing through its rels file,
 * and the drawing's single frame points to the chart through the drawing's rels file. The chart
 * part is the chart sheet's own XML, copied as is. Every drawing must be added with addDrawing
 * before writeDrawings is called, since writeDrawings works on the list as it stands.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.ExcelChartSheet;
import ObnoTec.ExcelDocument;
import ObnoTec.Util.xml.XmlWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Writes the drawings of a package. A chart sheet's drawing is three parts: the chart sheet
 * (xl/chartsheets/sheetN.xml), its drawing (xl/drawings/drawingN.xml) holding one frame that
 * fills the sheet, and the chart (xl/charts/chartN.xml), written from the XML the chart sheet
 * holds. Worksheets of this model carry no drawings.
 */
public class DrawingWriter {
	private static final String XDR = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
	private static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";
	private static final String C = "http://schemas.openxmlformats.org/drawingml/2006/chart";

	/**
	 * Filled by addDrawing and read in insertion order by writeDrawings; nothing removes entries,
	 * so calling writeDrawings twice writes the same parts again.
	 */
	private final ArrayList<DrawingObject> drawings = new ArrayList<>();

	public void addDrawing(DrawingObject drawing) {
		drawings.add(drawing);
	}

	/**
	 * Writes the drawings added, into the xl folder {@code baseDir}, and adds the content type of
	 * each part written to the package context.
	 *
	 * @throws IllegalStateException for a chart sheet that holds no chart XML
	 * @throws UnsupportedOperationException for a drawing on a worksheet
	 */
	public void writeDrawings(String baseDir, String osPath, ExcelDocument excelDoc, PackageContext context,
			StyleTable styles, boolean XLSB) throws IOException {
		Parts.checkNotBinary(XLSB);
		for (DrawingObject d : drawings) {
			// These checks run before any part of this drawing is written, but drawings earlier in
			// the list have already been written when a later one fails.
			if (d.getKind() != DrawingObject.CHART_SHEET) {
				throw new UnsupportedOperationException("Drawings on worksheets are not supported.");
			}
			ExcelChartSheet sheet = (ExcelChartSheet) d.getSheet();
			if (sheet.getChartXml() == null) {
				throw new IllegalStateException("The chart sheet " + sheet.getSheetName() + " holds no chart.");
			}
			// The three numbers are independent: with sheetPos 2, drawingPos 3 and firstChartPos 3
			// the parts are sheet2.xml, drawing3.xml and chart3.xml.
			String sheetName = "sheet" + d.getSheetPos() + ".xml";
			String drawingName = "drawing" + d.getDrawingPos() + ".xml";
			String chartName = "chart" + d.getFirstChartPos() + ".xml";

			try (OutputStream out = Parts.create(baseDir + osPath + "chartsheets" + osPath + sheetName)) {
				XmlWriter w = Parts.begin(out, "chartsheet", "xmlns", Parts.MAIN_NS, "xmlns:r", Parts.REL_NS);
				w.startElement("sheetViews");
				w.closeStartElement();
				w.startElement("sheetView");
				w.addAttribute("zoomToFit", "1");
				w.addAttribute("workbookViewId", "0");
				w.closeStartElement();
				w.endElement("sheetView");
				w.endElement("sheetViews");
				// The id rId1 must match the single relationship that relationship() then writes
				// into this sheet's rels file.
				w.writeElement("drawing", "r:id", "rId1", null);
				w.endElement("chartsheet");
				w.endDocument();
			}
			relationship(baseDir + osPath + "chartsheets" + osPath + "_rels" + osPath + sheetName + ".rels", "drawing",
					"../drawings/" + drawingName);

			try (OutputStream out = Parts.create(baseDir + osPath + "drawings" + osPath + drawingName)) {
				XmlWriter w = Parts.begin(out, "xdr:wsDr", "xmlns:xdr", XDR, "xmlns:a", A);
				// An absolute anchor at 0,0 with a fixed extent places the frame without depending
				// on the sheet's rows or columns.
				open(w, "xdr:absoluteAnchor");
				w.startElement("xdr:pos");
				w.addAttribute("x", "0");
				w.addAttribute("y", "0");
				w.closeStartElement();
				w.endElement("xdr:pos");
				w.startElement("xdr:ext");
				w.addAttribute("cx", "8666049");
				w.addAttribute("cy", "6293304");
				w.closeStartElement();
				w.endElement("xdr:ext");
				open(w, "xdr:graphicFrame");
				open(w, "xdr:nvGraphicFramePr");
				w.startElement("xdr:cNvPr");
				w.addAttribute("id", "2");
				w.addAttribute("name", "Chart 1");
				w.closeStartElement();
				w.endElement("xdr:cNvPr");
				w.writeElement("xdr:cNvGraphicFramePr", null, null, null);
				w.endElement("xdr:nvGraphicFramePr");
				open(w, "xdr:xfrm");
				w.startElement("a:off");
				w.addAttribute("x", "0");
				w.addAttribute("y", "0");
				w.closeStartElement();
				w.endElement("a:off");
				w.startElement("a:ext");
				w.addAttribute("cx", "0");
				w.addAttribute("cy", "0");
				w.closeStartElement();
				w.endElement("a:ext");
				w.endElement("xdr:xfrm");
				open(w, "a:graphic");
				w.startElement("a:graphicData");
				w.addAttribute("uri", C);
				w.closeStartElement();
				w.startElement("c:chart");
				w.addAttribute("xmlns:c", C);
				w.addAttribute("xmlns:r", Parts.REL_NS);
				// This rId1 again refers to the only relationship in the drawing's rels file, the
				// one to the chart.
				w.addAttribute("r:id", "rId1");
				w.closeStartElement();
				w.endElement("c:chart");
				w.endElement("a:graphicData");
				w.endElement("a:graphic");
				w.endElement("xdr:graphicFrame");
				w.writeElement("xdr:clientData", null, null, null);
				w.endElement("xdr:absoluteAnchor");
				w.endElement("xdr:wsDr");
				w.endDocument();
			}
			relationship(baseDir + osPath + "drawings" + osPath + "_rels" + osPath + drawingName + ".rels", "chart",
					"../charts/" + chartName);

			try (OutputStream out = Parts.create(baseDir + osPath + "charts" + osPath + chartName)) {
				// The stored chart XML is written byte for byte as UTF-8, with no declaration or
				// change added here.
				out.write(sheet.getChartXml().getBytes(StandardCharsets.UTF_8));
			}

			// The unique flag keeps these overrides single when PackageContext.save later finds
			// the same files under the xl folder and would add them again.
			context.addEntry("Override", "PartName", "/xl/chartsheets/" + sheetName, "ContentType",
					"application/vnd.openxmlformats-officedocument.spreadsheetml.chartsheet+xml", true);
			context.addEntry("Override", "PartName", "/xl/drawings/" + drawingName, "ContentType",
					"application/vnd.openxmlformats-officedocument.drawing+xml", true);
			context.addEntry("Override", "PartName", "/xl/charts/" + chartName, "ContentType",
					"application/vnd.openxmlformats-officedocument.drawingml.chart+xml", true);
		}
	}

	private static void open(XmlWriter w, String name) {
		w.startElement(name);
		w.closeStartElement();
	}

	/**
	 * Each call makes a fresh RelationshipWriter, so the rels file it writes holds exactly this
	 * one relationship.
	 */
	private static void relationship(String relsPath, String type, String target) throws IOException {
		RelationshipWriter rels = new RelationshipWriter();
		Relationship r = new Relationship();
		r.setType(Parts.REL_TYPE + type);
		r.setTarget(target);
		rels.addRelationship(r);
		rels.write(relsPath);
	}
}

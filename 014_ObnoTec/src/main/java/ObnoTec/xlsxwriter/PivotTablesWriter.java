/*
 * Writes a one-entry relationships file that links a pivot table part to the cache definition with
 * the same workbook number.
 */
package ObnoTec.xlsxwriter;

import java.io.IOException;

/**
 * Writes the relationships of a pivot table part (xl/pivotTables/_rels/pivotTableN.xml.rels),
 * which tie it to its cache definition.
 */
public class PivotTablesWriter {

	/**
	 * @param pivotTablesDir the xl/pivotTables folder
	 * @param indexInSheet the table's number within its sheet, from 1; it is the relationship's id
	 * @param pivotPos the table's number in the workbook, which also numbers its cache
	 */
	public void write(String pivotTablesDir, String osPath, int indexInSheet, int pivotPos, boolean XLSB)
			throws IOException {
		Parts.checkNotBinary(XLSB);
		RelationshipWriter rels = new RelationshipWriter();
		Relationship r = new Relationship();
		r.setType(Parts.REL_TYPE + "pivotCacheDefinition");
		r.setTarget("../pivotCache/pivotCacheDefinition" + pivotPos + ".xml");
		rels.addRelationship(r);
		// This replaces the id from addRelationship, which is always rId1 here. The list holds the
		// same object, so write sees rId plus indexInSheet.
		r.setId("rId" + indexInSheet);
		rels.write(pivotTablesDir + osPath + "_rels" + osPath + "pivotTable" + pivotPos + ".xml.rels");
	}
}

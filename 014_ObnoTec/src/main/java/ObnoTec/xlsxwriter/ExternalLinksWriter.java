/*
 * Writes one external link part for each path in the list, each with its own rels file holding a
 * single external relationship to that path. Parts are numbered from 1 in list order.
 * ContentTypesWriter.write gives the workbook's externalReference targets the same numbering, so
 * both must be given the same list.
 */
package ObnoTec.xlsxwriter;

import ObnoTec.Util.List;
import ObnoTec.Util.xml.XmlWriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the external link parts (xl/externalLinks/externalLinkN.xml), one per linked workbook,
 * each pointing at the workbook's file outside the package. The workbook part lists them, see
 * {@link ContentTypesWriter#write}.
 */
public class ExternalLinksWriter {

	/**
	 * @param links the linked workbooks' paths, as Strings
	 */
	public void write(String baseDir, String osPath, List links, boolean XLSB) throws IOException {
		Parts.checkNotBinary(XLSB);
		for (int i = 0; i < links.size(); i++) {
			String name = "externalLink" + (i + 1) + ".xml";
			String dir = baseDir + osPath + "externalLinks";
			try (OutputStream out = Parts.create(dir + osPath + name)) {
				XmlWriter w = Parts.begin(out, "externalLink", "xmlns", Parts.MAIN_NS, "xmlns:r", Parts.REL_NS);
				// The id rId1 names the one relationship written into this part's rels file below.
				w.writeElement("externalBook", "r:id", "rId1", null);
				w.endElement("externalLink");
				w.endDocument();
			}
			RelationshipWriter rels = new RelationshipWriter();
			Relationship r = new Relationship();
			r.setType(Parts.REL_TYPE + "externalLinkPath");
			r.setTarget(String.valueOf(links.elementAt(i)));
			r.setExternal(true);
			rels.addRelationship(r);
			rels.write(dir + osPath + "_rels" + osPath + name + ".rels");
		}
	}
}

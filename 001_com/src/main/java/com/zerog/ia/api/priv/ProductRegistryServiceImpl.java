/*
 * Implements the product registry on an XML file in the user's home folder. getProducts reads
 * every "product" element into a RecordedProduct and filters with the criteria. record rewrites
 * the whole file after replacing any entry with the same id and folder. Both go through read(),
 * which parses the file or starts an empty registry/products tree in memory when no file exists.
 * Errors are printed to System.err and never thrown.
 */
package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.registry.Product;
import com.zerog.ia.api.pub.registry.ProductRegistryService;
import com.zerog.ia.api.pub.registry.SoftwareObjectSearchCriteria;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.InstallPiece;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The installer's ProductRegistryService over the products that installs recorded on this
 * machine: the file .com.zerog.registry.xml in the user's home, a "products" element holding one
 * "product" (name, id, version, location, with a "vendor" child and its id) per install. Each
 * install with a PRODUCT_ID records its product there when it is done (PRODUCT_ID,
 * PRODUCT_VERSION_NUMBER, VENDOR_ID and the install folder); an entry for the same id and folder is
 * replaced.
 */
public class ProductRegistryServiceImpl implements ProductRegistryService {

	public static File registryFile() {
		return new File(System.getProperty("user.home"), ".com.zerog.registry.xml");
	}

	public Product[] getProducts(SoftwareObjectSearchCriteria criteria) {
		// A Vector, so the matches keep the order of the file.
		Vector found = new Vector();
		try {
			// With no file, read() returns an empty tree, so nothing is found and null is
			// returned.
			NodeList nodes = read().getElementsByTagName("product");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				// Only id, version and location are carried; name and the vendor child stay in the
				// file. A missing attribute comes back from getAttribute as an empty string.
				Product p = new RecordedProduct(e.getAttribute("id"), e.getAttribute("version"), e.getAttribute("location"));
				// A null criteria matches every product.
				if (criteria == null || criteria.matches(p)) {
					found.addElement(p);
				}
			}
		} catch (Exception e) {
			// A failure partway keeps the products already found, so the caller may get a partial
			// list.
			System.err.println("ProductRegistryService: cannot read " + registryFile() + ": " + e);
		}
		// none found reads as null, as for a machine without records
		return found.isEmpty() ? null : (Product[]) found.toArray(new Product[found.size()]);
	}

	/** Records the installer's product, installed to $USER_INSTALL_DIR$; a product without id is not recorded. */
	public static synchronized void record(Installer installer) {
		String id = InstallPiece.variables.substitute("$PRODUCT_ID$");
		String location = InstallPiece.variables.substitute("$USER_INSTALL_DIR$");
		// Checked only after both variables are substituted; an empty id ends the call without
		// touching the file.
		if (id.length() == 0) {
			return;
		}
		try {
			Document doc = read();
			// Takes the first "products" element; a file without one fails here and is reported by
			// the catch below.
			Element products = (Element) doc.getElementsByTagName("products").item(0);
			NodeList nodes = products.getElementsByTagName("product");
			// Walks backwards because the NodeList is live: removing an element shifts the later
			// ones down. Installing id X to /a twice leaves one entry for X; installing X to /b as
			// well leaves two.
			for (int i = nodes.getLength() - 1; i >= 0; i--) {
				Element e = (Element) nodes.item(i);
				if (id.equals(e.getAttribute("id")) && location.equals(e.getAttribute("location"))) {
					products.removeChild(e);
				}
			}
			Element product = doc.createElement("product");
			product.setAttribute("name", installer.getProductName());
			product.setAttribute("id", id);
			product.setAttribute("version", InstallPiece.variables.substitute("$PRODUCT_VERSION_NUMBER$"));
			product.setAttribute("location", location);
			Element vendor = doc.createElement("vendor");
			vendor.setAttribute("id", InstallPiece.variables.substitute("$VENDOR_ID$"));
			product.appendChild(vendor);
			products.appendChild(product);
			// The transform writes the whole document over the file, so an entry is only saved
			// when this step succeeds.
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.transform(new DOMSource(doc), new StreamResult(registryFile()));
		} catch (Exception e) {
			System.err.println("ProductRegistryService: cannot record the product in " + registryFile() + ": " + e);
		}
	}

	/**
	 * An empty tree built here lives only in memory; nothing creates the file until record writes
	 * it.
	 */
	private static Document read() throws Exception {
		File file = registryFile();
		if (file.isFile()) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		}
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("registry");
		root.appendChild(doc.createElement("products"));
		doc.appendChild(root);
		return doc;
	}

	/**
	 * Holds the three attribute values, read once when getProducts builds it.
	 */
	static class RecordedProduct implements Product {
		private final String id;
		private final String version;
		private final String location;

		RecordedProduct(String id, String version, String location) {
			this.id = id;
			this.version = version;
			this.location = location;
		}

		public String getUniqueID() {
			return id;
		}

		public String getVersion() {
			return version;
		}

		public String getLocation() {
			return location;
		}
	}
}

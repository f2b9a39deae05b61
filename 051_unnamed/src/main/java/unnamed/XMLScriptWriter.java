package unnamed;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.HierarchicalScriptObject;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.ScriptObject;
import com.zerog.ia.auto.project.UUID;
import com.zerog.util.BuildInfo;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Traverses the project object tree and writes it out as an XML script.
 * The properties of each object are found through bean introspection and
 * written out in a generic manner.
 */

public final class XMLScriptWriter {
	
	private static final ObjectRegistry registry = ObjectRegistry.getInstance();

	private static Vector restorationObjects;

	private static Vector knownObjects;

	private static int uniqueObjectCount;

	/**
	 * Writes the project of the given installer as an XML script. The file
	 * gets the .iap_xml extension if it does not have it already.
	 * @param file      the output destination
	 * @param rootDir   the root installer
	 * @param showError Flag to switch the alerts on or off
	 * @throws IOException
	 */
	public final static synchronized void writeScript(final File file, final Installer rootDir, final boolean showError) throws IOException {
		rootDir.writingScript = true;
		//Check to make sure the file is _xml
		String fileName = file.getName();
		final String lowerName = fileName.toLowerCase();
		File xmlFile = file;
		if (lowerName.endsWith(".iap_xml") == false) {
			if (lowerName.endsWith(".iap")) {
				fileName = fileName + "_xml";
			} else {
				fileName = fileName + ".iap_xml";
			}
			xmlFile = new File(file.getParent(), fileName);
			rootDir.setProjectFile(xmlFile);
		}
		restorationObjects = new Vector(5);
		uniqueObjectCount = 0;

		knownObjects = new Vector(100, 20);
		hadErrors = false;

		increments = 0;
		// reset the registry so that all objects can be
		// re-registered.
		registry.clear();
		//Clean up ghosts before we write the script file.
		rootDir.removeEmptyGhostDirectories();
				
		//Build the root node of the script
		final XmlElement rootNode = new XmlElement("InstallAnywhere_Deployment_Project");
		final String keyInfo = Installer.getKeyInfo(true);
		rootNode.comment = "This script was automatically generated using Example Software's InstallAnywhere " + Installer.getVersionString() + " " + Installer.getEditionShortString() + ((Installer.versionSuffix != null) ? (" " + Installer.versionSuffix) : "") + ", " + BuildInfo.getBuildString() + "\n" + "     STATUS: " + ((keyInfo != null && keyInfo.startsWith("Licensed")) ? "Fully Functional LICENSED Edition" : "Fully-Functional UNLICENSED Trial Edition") + "\n" + "     DATE:   " + new Date().toString();
		
		rootNode.addChild(writeEssentialInfo(rootDir));

		registerObject(rootDir);

		// Traverse the object hierarchy
		final XmlElement traversalNode = traverseObject(rootDir);

		if (traversalNode != null) {
			final XmlElement instObjNode = new XmlElement("installationObjects");
			instObjNode.setAttribute("uniqueObjects", uniqueObjectCount + "");
			instObjNode.addChild(traversalNode);
			rootNode.addChild(instObjNode);
			// now save restorations
			final XmlElement restNode = new XmlElement("restorationObjects");
			final int count = restorationObjects.size();
			restNode.setAttribute("count", count + "");
			for (int i = 0; i < count; i++) {
				final XmlElement refNode = new XmlElement("object");
				refNode.setAttribute("refID", ((ScriptObject) restorationObjects.elementAt(i)).getReferenceName());
				restNode.addChild(refNode);
			}
			increments += (count * 20);
			rootNode.addChild(restNode);
		}

		increments += ((rootDir.getPreInstallActions().size() + rootDir.getPostInstallActions().size() + 2) * 21);

		// allocate an direct factor for header incrementation
		final int baseIncrements = 20 + 20 + 100;
		increments += baseIncrements;

		rootNode.setAttribute("increments", increments + "");

		FileOutputStream stream = new FileOutputStream(xmlFile);
		XmlDocumentWriter.setScriptMode(true);
		XmlDocumentWriter.write(rootNode, stream);
		XmlDocumentWriter.setScriptMode(false);
		try {
			stream.flush();
			stream.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// print errors if any of the objects we skipped because of errors
		System.err.println("XMLScriptWriter: installation increments = " + increments);
		System.err.println("XMLScriptWriter: Unique Installation Objects = " + uniqueObjectCount);
		if (hadErrors) {
			if (showError && !InstallerUtil.isHeadless()) {
				new AlertDialog(null, "Script Errors", "InstallAnywhere has experienced errors in writing the Installation Script", "InstallAnywhere has found descrepancies in one or more of the installation objects included in the the current project.  These objects were not included in the Installation Script to avoid potential compilation errors.  If this problem persists, please contact Example Software's Developer Technical Support").show();
			}

			System.err.println("InstallAnywhere has found descrepancies in one or more of the installation objects included in the the current project.  These objects were not included in the Installation Script to avoid potential compilation errors.  If this problem persists, please contact Example Software's Developer Technical Support");
		} else {
			System.err.println("XMLScriptWriter: No Installation Objects were skipped");
		}
		restorationObjects = null;
		knownObjects = null;
		System.gc();
		rootDir.writingScript = false;
	}

	/**
	 * Writes the object, its properties and its children as an object node.
	 * Returns null if the object was never registered.
	 */
	private final static XmlElement traverseObject(final ScriptObject piece) {
		if (!knownObjects.contains(piece)) {
			System.err.println("** XMLScriptWriter.traverseVisualTree: Unrecognized Object: " + piece);
			hadErrors = true;
			return null;
		}
		final XmlElement objectNode = new XmlElement("object");
		objectNode.setAttribute("class", piece.getClass().getName());

		if (piece instanceof MagicFolder) {
			objectNode.setAttribute("factoryID", ((MagicFolder) piece).getId() + "");
		}
		objectNode.setAttribute("objectID", piece.getReferenceName());

		if (piece instanceof HierarchicalScriptObject) {
			writeInstallChildren(objectNode, (HierarchicalScriptObject) piece);
		}
		// Main Iteration
		final Class clazz = piece.getClass();

		PropertyDescriptor[] properties = null;
		BeanInfo info = null;
		Vector singleIndexRead = new Vector();
		Vector singleIndexWrite = new Vector();
		try {
			boolean infoFound = false;
			Class clazz2 = piece.getClass();
			// look for a BeanInfo class of the object or of its nearest superclass
			while ((clazz2 != null) && (clazz2 != Object.class) && !infoFound) {
				try {
					info = (BeanInfo) Class.forName(clazz2.getName() + "BeanInfo").newInstance();
					infoFound = true;
				} catch (final Exception e) {
					clazz2 = clazz2.getSuperclass();
				}
			}
			if (infoFound == false) {
				System.err.println("Please report the following to IA Engineering:");
				System.err.println("    The following ScriptObject did not have a BeanInfo:");
				System.err.println("    piece = " + piece);
				Thread.dumpStack();
				info = Introspector.getBeanInfo(clazz);
			}
			properties = info.getPropertyDescriptors();
			if (InstallPiece.class.isAssignableFrom(clazz)) {
				properties = withInstallPieceProperties(properties);
			}
			// iterate through the list of properties
			Object propertyName = null;
			Object property = null;
			Object reader = null;
			Object writer = null;
			Object value = null;
			Object propertyType = null;
			Object propertyObjectNode = null;
			for (int i = 0; i < properties.length; i++) {

				propertyName = properties[i].getName();

				// get the reader and writer methods for the property
				try {

					reader = properties[i].getReadMethod();
					writer = properties[i].getWriteMethod();

					if (reader == null || writer == null) {
						// skip if either does not exist
						continue;
					}

					// call the reader method to retrieve a property to
					// persist
					value = ((Method) reader).invoke(piece);

					if (value == null) {
						continue;
					}

					propertyObjectNode = null;

					propertyType = ((Method) reader).getReturnType();

					if (propertyType == Object.class) {
						propertyType = value.getClass();
					}
					final XmlElement propertyNode = new XmlElement("property");
					propertyNode.setAttribute("name", (String) propertyName);

					if ( ((Class) propertyType).isPrimitive()) {
						final String valueString = primitiveValueToString((Class) propertyType, value);
						final String typeName = primitiveTypeName((Class) propertyType);
						if (typeName != null && valueString != null) {
							propertyObjectNode = new XmlElement(typeName, valueString);
						}
					} else if (value instanceof ScriptObject) {
						//write the object's contents only the first time it is seen
						if (registerObject((ScriptObject) value)) {
							propertyObjectNode = traverseObject((ScriptObject) value);
						} else {
							propertyObjectNode = new XmlElement("object");
							((XmlElement) propertyObjectNode).setAttribute("refID", ((ScriptObject) value).getReferenceName());

														}
					} else if (value instanceof Properties) {
						Properties propObj = (Properties) value;
						Enumeration propEnum = propObj.propertyNames();
						Object key = null;
						Object obj = null;
						propertyObjectNode = new XmlElement("object");
						((XmlElement) propertyObjectNode).setAttribute("class", "java.util.Properties");
						while (propEnum.hasMoreElements()) {
							key = (String) propEnum.nextElement();
							obj = propObj.getProperty((String) key);
							XmlElement put = new XmlElement("method");
							put.setAttribute("name", "put");
							XmlElement keyE = new XmlElement("string");
							keyE.text = escapeText((String) key);
							put.addChild(keyE);
							increments++;
							XmlElement objE = new XmlElement("string");
							objE.text = escapeText((String) obj);
							put.addChild(objE);
							increments++;
							((XmlElement) propertyObjectNode).addChild(put);
							increments++;

						}
					} else if (value instanceof Vector) {
						// store the elements of the vector individually
						Vector vector = (Vector) value;
						Enumeration en = vector.elements();
						Object obj = null;
						XmlElement objE = null;
						propertyObjectNode = new XmlElement("object");
						((XmlElement) propertyObjectNode).setAttribute("class", "java.util.Vector");
						while (en.hasMoreElements()) {
							XmlElement addElement = new XmlElement("method");
							addElement.setAttribute("name", "addElement");
							((XmlElement) propertyObjectNode).addChild(addElement);
							increments++;
							obj = en.nextElement();
							if (obj instanceof ScriptObject) {
								if (registerObject((ScriptObject) obj)) {
									objE = traverseObject((ScriptObject) obj);
								} else {
									objE = new XmlElement("object");
									objE.setAttribute("refID", ((ScriptObject) obj).getReferenceName());
								}
								addElement.addChild(objE);
								increments++;
							} else if (obj instanceof String) {
								objE = new XmlElement("string");
								objE.text = escapeText((String) obj);
								addElement.addChild(objE);
								increments++;
							} else {
								System.err.println("Element is of unsupported type in vector: " + obj);
								System.err.println("XMLScriptWriter.traverseVisualTree: unable to write vector element.");
								System.err.println("    traversal object: " + piece + " (" + piece.getReferenceName() + ")");
								System.err.println("    attemping to access property: " + propertyName);
								System.err.println("    Vector element was of unsupported type.");
								System.err.println("    Error is not fatal, but this property may become corrupted.");
							}

						}
					} else if (value instanceof String){
						propertyObjectNode = new XmlElement("string");
						((XmlElement) propertyObjectNode).text = escapeText(value.toString());
					} else if ((((Class) propertyType).getName()).startsWith("java.lang")) {
						// handle object primitives
						propertyObjectNode = new XmlElement("object", value.toString());
						((XmlElement) propertyObjectNode).setAttribute("class", ((Class) propertyType).getName());
					} else if (value instanceof UUID) {
						propertyObjectNode = new XmlElement("object");
						((XmlElement) propertyObjectNode).setAttribute("class", value.getClass().getName());
						XmlElement update = new XmlElement("method");
						update.setAttribute("name", "update");
						((XmlElement) propertyObjectNode).addChild(update);
						XmlElement updateString = new XmlElement("string");
						updateString.text = escapeText(value.toString());
						update.addChild(updateString);
					} else {
						System.err.println("XMLScriptWriter.traverseVisualTree: unable to write property.");
						System.err.println("    traversal object: " + piece + " (" + piece.getReferenceName() + ")");
						System.err.println("    attemping to access property: " + propertyName);
						System.err.println("    Property was of unsupported type.");
						System.err.println("    Error is not fatal, but this property will be lost.");

						continue;
					}
					if (propertyObjectNode != null) {
						propertyNode.addChild((XmlElement) propertyObjectNode);
						increments++;
						objectNode.addChild(propertyNode);
						increments++;
					}

				} catch (final IllegalAccessException e) {
					System.err.println("XMLScriptWriter.traverseVisualTree: error during introspection.");
					System.err.println("    traversal object: " + piece + " (" + piece.getReferenceName() + ")");
					System.err.println("    attemping to access property: " + propertyName);
					System.err.println("    Error is not fatal, but some data may be lost.");
					e.printStackTrace();
				} catch (final InvocationTargetException e) {
					System.err.println("XMLScriptWriter.traverseVisualTree: error during introspection.");
					System.err.println("    traversal object: " + piece + " (" + piece.getReferenceName() + ")");
					System.err.println("    attemping to access property: " + propertyName);
					System.err.println("    Error is not fatal, but some data may be lost.");
					e.printStackTrace();
				} catch (final Exception e) {
					System.err.println("XMLScriptWriter: an exception occurred while traversing");
					System.err.println("    traversal object: " + piece + " (" + piece.getReferenceName() + ")");
					System.err.println("    Error is not fatal, but some data may be lost.");
					e.printStackTrace();
				}
			} // for loop

		} catch (final IntrospectionException e) {
			System.err.println("XMLScriptWriter.traverseVisualTree: error during introspection.");
			System.err.println("    traversal object: " + piece + " (" + piece.getReferenceName() + ")");
			System.err.println("    Error may be fatal");
			e.printStackTrace();
		} catch (Exception e) {
			System.err.println("XMLScriptWriter.traverseVisualTree: unexpected error.");
			System.err.println("    traversal object: " + piece + " (" + piece.getReferenceName() + ")");
			System.err.println("    Error may be fatal");
			e.printStackTrace();
		}
		if (piece instanceof InstallPiece) {
			writeRules(objectNode, (InstallPiece) piece);
		}
		if (piece instanceof HierarchicalScriptObject) {
			writeVisualChildren(objectNode, (HierarchicalScriptObject) piece);
		}
		return objectNode;

	}

	/**
	 * Writes out the Rules, if any, for a piece.
	 * @param piece installation piece
	 * @param parent DOM node for piece
	 */
	private final static void writeRules(final XmlElement parent, final InstallPiece piece) {

		// traverse the list of rules
		final Enumeration rules = piece.getRules();

		// if there are rules, then dump them to the
		// script
		if ((rules != null) && rules.hasMoreElements()) {
			// create the rules node
			XmlElement rulesNode = new XmlElement("rules");

			// write the logical operator that will be used
			// to combine the rules
			// a piece installs only when all of its rules pass (InstallPiece.checkRulesSelf)
			rulesNode.setAttribute("logicalOperation", "AND");

			// this node is now a child of the input parent
			parent.addChild(rulesNode);
			increments++;
			// iterate through rule list
			Rule rule = null;
			while (rules.hasMoreElements()) {
				// traverse the rule
				rule = (Rule) rules.nextElement();

				if (registerObject(rule)) {
					rulesNode.addChild(traverseObject(rule));
					increments++;
				} else {
					XmlElement refNode = new XmlElement("object");
					refNode.setAttribute("refID", rule.getReferenceName());
					rulesNode.addChild(refNode);
					increments++;
				}
			}

		}
	}

	/**
	 * Writes information for the visual children objects.
	 * @param piece installation piece
	 * @param parent DOM node for piece
	 */
	private final static void writeVisualChildren(final XmlElement parent, final HierarchicalScriptObject piece) {
		if (piece instanceof FileAction && !((FileAction) piece).haveContentsChanged() && !(piece instanceof InstallDirectory && ((InstallPiece) piece).installParents != null && ((InstallPiece) piece).installParents.size() > 1)) {
			restorationObjects.addElement(piece);
			return;
		}
		// traverse the list of children
		final Enumeration visualChildren = piece.getVisualChildren();

		// if there are visual children, then dump them to the
		// script
		if ((visualChildren != null) && visualChildren.hasMoreElements()) {

			// this is the child node
			XmlElement childrenNode = new XmlElement("visualChildren");
			
			// this node is now a child of the input parent
			parent.addChild(childrenNode);
			increments++;
			// iterate through child list
			while (visualChildren.hasMoreElements()) {
				// traverse the child
				ScriptObject sObj = (HierarchicalScriptObject) visualChildren.nextElement();
				XmlElement node = null;
				if (registerObject(sObj)) {
					node = traverseObject(sObj);
				} else {
					node = new XmlElement("object");
					node.setAttribute("refID", sObj.getReferenceName());
				}
				childrenNode.addChild(node);
				increments++;

			}

		} // if there are visual children
	} // writeVisualChildren

	/**
	 * Writes information for the install children objects.
	 * @param piece installation piece
	 * @param parent DOM node for piece
	 */
	private final static void writeInstallChildren(final XmlElement parent, final HierarchicalScriptObject piece) {

		// traverse the list of children
		final Enumeration installChildren = piece.getInstallChildren();

		// if there are install children, then dump them
		// to the script
		if ((installChildren != null) && installChildren.hasMoreElements()) {
			XmlElement childrenNode = new XmlElement("installChildren");
			parent.addChild(childrenNode);
			increments++;
			// iterate through child list
			Object obj = null;

			while (installChildren.hasMoreElements()) {
				obj = (HierarchicalScriptObject) installChildren.nextElement();
				boolean skip = false;
				if (obj instanceof InstallPiece) {
					final InstallPiece visualParent = ((InstallPiece) obj).getVisualParent();
					if (visualParent instanceof FileAction && !((FileAction) visualParent).haveContentsChanged()) {
						skip = true;
					}
				}
				if (!skip) {
					XmlElement node = null;
					if (registerObject((ScriptObject) obj)) {
						node = traverseObject((ScriptObject) obj);
					} else {
						node = new XmlElement("object");
						node.setAttribute("refID", ((ScriptObject) obj).getReferenceName());
					}
					childrenNode.addChild(node);
					increments++;
				}
			}
		} // if there are install children
	} // writeInstallChildren

	/**
	 * Writes the essential script information: the version, edition,
	 * script, build and authorization ids.
	 */
	private static final XmlElement writeEssentialInfo(final Installer piece) {
		//This will always be at the front of the document
		final XmlElement essINode = new XmlElement("essentialScriptInfo");
		essINode.comment = "** DO NOT EDIT ** Essential authorization and configuration data ** DO NOT EDIT **";
		//First, the version
		final XmlElement vNode = new XmlElement("versionID");
		vNode.setAttribute("major", "5");
		vNode.setAttribute("minor", "0");
		vNode.setAttribute("revision", "6");
		essINode.addChild(vNode);
		increments++;
		//Next, the editionID
		StringBuffer buffer = new StringBuffer();
		final byte[] vBytes = getVersionBytes();
		if (vBytes != null) {
			for (int i = 0; i < vBytes.length; i++) {
				if (i != 0) {
					buffer.append(",");
				}
				buffer.append((int) vBytes[i]);
			}
		}
		essINode.addChild(new XmlElement("editionID", buffer.toString()));
		increments++;
		buffer = null;

		//Next, the scriptID
		buffer = new StringBuffer("12,42,11");
		final byte[] lBytes = getLicenseBytes();
		if (lBytes != null) {
			for (int i = 0; i < lBytes.length; i++) {
				buffer.append(",");
				buffer.append((int) lBytes[i]);
			}
		}
		essINode.addChild(new XmlElement("scriptID", buffer.toString()));
		increments++;
		buffer = null;

		//Next, the buildID
		buffer = new StringBuffer("3,13,71");
		final byte[] sBytes = getSystemInfoBytes();
		if (sBytes != null) {
			for (int i = 0; i < sBytes.length; i++) {
				buffer.append(",");
				buffer.append((int) sBytes[i]);
			}
		}
		essINode.addChild(new XmlElement("buildID", buffer.toString()));
		increments++;
		buffer = null;

		//Now, the authorization
		final XmlElement aNode = new XmlElement("authorizationID", piece.generateAuthorization());
		aNode.comment = "The authorizationID may change between project saves and builds.  This does not effect the integrity of the project, nor do changes in this value represent changes in the actual InstallAnywhere project.";
		essINode.addChild(aNode);
		increments++;
		return essINode;
	}

	/**
	 * Returns the licensee name as UTF-8 bytes.
	 */
	private static final byte[] getLicenseBytes() {
		final String licensedTo = FeatureEnabler.getLicensee();
		byte[] bytes = null;
		try {
			if (licensedTo == null || licensedTo.trim().equals("")) {
				bytes = "UNLICENSED".getBytes("UTF8");
			} else {
				bytes = licensedTo.getBytes("UTF8");
			}
		} catch (final Exception e) {
			System.err.println("Please report the following to IA Engineering:");
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Returns the automatic system information.
	 */
	private static final byte[] getSystemInfoBytes() {
		String systemInfo = System.getProperty("os.name", "Unknown");
		systemInfo = systemInfo + ", " + System.getProperty("os.version", "Unknown");
		systemInfo = systemInfo + ", " + System.getProperty("os.arch", "Unknown");
		systemInfo = systemInfo + "; Java " + System.getProperty("java.version", "Unknown");
		systemInfo = systemInfo + ", " + System.getProperty("java.vendor", "Unknown");
		systemInfo = systemInfo + ", " + System.getProperty("java.vendor.url", "Unknown");
		systemInfo = systemInfo + "; " + System.getProperty("user.language", "Unknown");
		systemInfo = systemInfo + ", " + System.getProperty("user.region", "Unknown");
		systemInfo = systemInfo + "; " + System.getProperty("file.encoding", "Unknown");
		byte[] bytes = null;
		try {
			bytes = systemInfo.getBytes("UTF8");
		} catch (final Exception e) {
			System.err.println("Please report the following to IA Engineering:");
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Returns the version and build string as UTF-8 bytes.
	 */
	private static final byte[] getVersionBytes() {
		String version = Installer.getVersionString() + " " + BuildInfo.getBuildString();
		byte[] bytes = null;
		try {
			if (version == null || version.trim().equals("")) {
				bytes = "UNKNOWN".getBytes("UTF8");
			} else {
				bytes = version.getBytes("UTF8");
			}
		} catch (final Exception e) {
			System.err.println("Please report the following to IA Engineering:");
			e.printStackTrace();
		}
		return bytes;
	}

	private static PropertyDescriptor[] withInstallPieceProperties(final PropertyDescriptor[] pDs) {
		PropertyDescriptor[] out = null;
		try {

			PropertyDescriptor[] addPds = Introspector.getBeanInfo(InstallPiece.class).getPropertyDescriptors();
			out = new PropertyDescriptor[pDs.length + addPds.length];
			for (int i = 0; i < addPds.length; i++) {
				out[i] = addPds[i];
			}
			for (int i = 0; i < pDs.length; i++) {
				out[i + addPds.length] = pDs[i];
			}
		} catch (IntrospectionException e) {
			System.err.println("Could not read default properties from InstallPiece");
			out = pDs;
		}
		return out;
	}
	
	/**
	 * Registers the piece.  Returns false if the piece has already been
	 * traversed.
	 */
	private static final boolean registerObject(final ScriptObject piece) {
		if (registry.isRegistered(piece)) {
			return false;
		}
		uniqueObjectCount++;
		if (!knownObjects.contains(piece)) {
			knownObjects.addElement(piece);
		}
		registry.register(piece);
		return true;
	}

	/**
	 * Returns the String representation for the passed in primitive value,
	 * or null if the type is not a handled primitive type.
	 * @param primitivePropertyType the primitive type (use int.class to capture a primitive int)
	 * @param value the primitive value object (Object)
	 */
	private final static String primitiveValueToString(final Class primitivePropertyType, final Object value) {
		String s = null;
		if (primitivePropertyType.equals(byte.class)) {
			s = String.valueOf(value);
		} else if (primitivePropertyType.equals(char.class)) {
			s = String.valueOf(value);
		} else if (primitivePropertyType.equals(boolean.class)) {
			s = String.valueOf(value);
		} else if (primitivePropertyType.equals(short.class)) {
			s = String.valueOf(value);
		} else if (primitivePropertyType.equals(int.class)) {
			s = String.valueOf(value);
		} else if (primitivePropertyType.equals(long.class)) {
			s = String.valueOf(value);
		} else if (primitivePropertyType.equals(float.class)) {
			s = String.valueOf(value);
		} else if (primitivePropertyType.equals(double.class)) {
			s = String.valueOf(value);
		} else {
			System.err.println("XMLScriptWriter: Unhandled primitive type! " + primitivePropertyType.getName());
		}
		return s;
	}

	/**
	 * Returns the XmlElement tag name for the indicated primitive type
	 * @param primitivePropertyType the primitive type
	 */
	private final static String primitiveTypeName(final Class primitivePropertyType) {
		String s = null;
		if (primitivePropertyType.equals(byte.class)) {
			s = "byte";
		} else if (primitivePropertyType.equals(char.class)) {
			s = "char";
		} else if (primitivePropertyType.equals(boolean.class)) {
			s = "boolean";
		} else if (primitivePropertyType.equals(short.class)) {
			s = "short";
		} else if (primitivePropertyType.equals(int.class)) {
			s = "int";
		} else if (primitivePropertyType.equals(long.class)) {
			s = "long";
		} else if (primitivePropertyType.equals(float.class)) {
			s = "float";
		} else if (primitivePropertyType.equals(double.class)) {
			s = "double";
		} else {
			System.err.println("XMLScriptWriter: Unhandled primitive type! " + primitivePropertyType.getName());
		}
		return s;
	}

	private final static String escapeText(final String s) {
		return InstallerUtil.escapeXml(s, true, true, true, "\n");
	}

	/** Flag to indicate whether there were any errors */
	private static boolean hadErrors;

	private static int increments = 0;
}

/*
 * Static entry points that connect the project automation API to the designer's runtime: version
 * queries, two process-wide switches, and the path that turns a written .iap_xml file into a saved
 * .iap. loadInstaller drives IAPReader with a RuntimeObjectBuilder that is both the root builder
 * and the factory for nested builders. Every nested builder shares one ID-to-object map, so
 * references resolve to objects already made. create() on the root then builds the tree depth
 * first, and loadAndSaveInstaller hands the resulting Installer to BuildInstaller to save.
 */
package com.zerog.ia.designer.build;

import com.zerog.ia.auto.project.file.ProjAutoMappingsHelper;
import com.zerog.ia.designer.util.BuildInstaller;
import com.zerog.ia.installer.HierarchicalScriptObject;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.project.file.base.IAPObjectBuilder;
import com.zerog.ia.project.file.base.IAPObjectFactory;
import com.zerog.ia.project.file.base.IAPReader;
import com.zerog.ia.project.file.base.properties.IAPProperty;
import com.zerog.ia.project.file.base.properties.IAPPropertyBuilder;
import com.zerog.ia.project.file.base.properties.IAPPropertyFactory;
import com.zerog.ia.project.file.base.properties.IAPVectorBuilder;
import com.zerog.xml.parser.ParseException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * What the project automation API asks of the designer and its runtime: the designer's lax file
 * (whose class path the API loads), the version and build of the installer, and the switches the
 * runtime reads while a project file is loaded.
 */
public final class ProjAutoRuntimeFacade {

    /**
     * Both switches are static, so a change holds for every caller in the process until it is set
     * again; each starts enabled.
     */
    private static boolean suidGenerationEnabled = true;
    private static boolean runtimeConversionEnabled = true;

    private ProjAutoRuntimeFacade() {
    }

    /**
     * The lax file of the designer's build command, relative to the designer's location.
     */
    public static String getLaxPropertiesFile() {
        // A fixed name, not resolved here against any directory.
        return "build.lax";
    }

    /**
     * Reads the mappings between the runtime's classes and the API's, so that a location without
     * them fails here rather than at the first load.
     */
    public static void initializeRuntimeResources() {
        // getInstance is called for the loading it does; its result is not kept.
        ProjAutoMappingsHelper.getInstance();
    }

    public static String getIAVersion() {
        return Installer.getVersionString();
    }

    public static String getIABuildInfo() {
        // A null build info becomes an empty string, so callers can concatenate it without a
        // check.
        String info = Installer.getScriptBuildInfo();
        return (info == null) ? "" : info;
    }

    public static boolean isSuidGenerationEnabled() {
        return suidGenerationEnabled;
    }

    public static void setSuidGenerationEnabled(boolean enabled) {
        suidGenerationEnabled = enabled;
    }

    public static boolean isRuntimeConversionEnabled() {
        return runtimeConversionEnabled;
    }

    public static void setRuntimeConversionEnabled(boolean enabled) {
        runtimeConversionEnabled = enabled;
    }

    /**
     * Hands the project file that the API just wrote to the designer: the file is read into the
     * runtime's objects and saved the way the designer saves a project, as the compiled script
     * (.iap) beside it, which the designer opens.
     */
    public static void loadAndSaveInstaller(File projectFile) throws IOException {
        // All three checks come before loading, so a directory, an unreadable file or a read-only
        // file fails with IOException before any object is made.
        if (!projectFile.isFile() || !projectFile.canRead() || !projectFile.canWrite()) {
            throw new IOException(projectFile + " can not be read and written");
        }
        Installer installer = loadInstaller(projectFile);
        String name = projectFile.getName();
        // The .iap name replaces only the last extension: setup.iap_xml gives setup.iap. A name
        // whose only dot is its first character, such as .iap_xml, keeps the whole name and
        // becomes .iap_xml.iap. A name with no dot simply gets .iap appended.
        int dot = name.lastIndexOf('.');
        // The parent is taken from the absolute path, so a bare relative file name still yields a
        // directory and the .iap lands beside the XML file.
        installer.setProjectFile(new File(projectFile.getAbsoluteFile().getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".iap"));
        BuildInstaller.get(installer).saveInstaller(null, false);
    }

    /**
     * Reads an XML project file (.iap_xml, as XMLScriptWriter writes it) into the runtime's
     * objects, set up as the compiled script sets them up: each object made by its class (a magic
     * folder by its ID), its properties given to its setters, then its rules and its visual and
     * install children. A reference stands for the object made before under its ID.
     */
    public static Installer loadInstaller(File projectFile) {
        // The root builder has no parent and owns the ID map that every nested builder shares.
        RuntimeObjectBuilder root = new RuntimeObjectBuilder(null, new HashMap<String, Object>());
        try {
            // root is passed twice: once as the factory that makes nested builders, and once as
            // the builder filled from the top object element.
            new IAPReader(root).readIAProject(projectFile, root);
        } catch (ParseException e) {
            // The checked ParseException becomes an unchecked IllegalArgumentException with the
            // original as cause, so loadInstaller declares no checked exception.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        // The cast throws ClassCastException if the file's top object is not an Installer. A root
        // that is only a reference gives null.
        return (Installer) root.create();
    }

    /** One object element of the file; it is also the factory of the builders of its values. */
    private static final class RuntimeObjectBuilder implements IAPObjectBuilder, IAPObjectFactory {
        /**
         * Kept only so that getParent can return it; create() never reads it.
         */
        private final Object parent;
        /**
         * Shared by all builders of one load; it maps each object ID to the object made for it and
         * is filled as each object is created.
         */
        private final Map<String, Object> objects;
        private String className;
        private String objectID;
        private String factoryID;
        private String data;
        /**
         * The reader fills each list with IAPPropertyFactory entries in file order; create() turns
         * those entries into values.
         */
        private final IAPVectorBuilder properties = new IAPVectorBuilder();
        private final IAPVectorBuilder visualChildren = new IAPVectorBuilder();
        private final IAPVectorBuilder installChildren = new IAPVectorBuilder();
        private final IAPVectorBuilder rules = new IAPVectorBuilder();

        RuntimeObjectBuilder(Object parent, Map<String, Object> objects) {
            this.parent = parent;
            this.objects = objects;
        }

        public Object create(Object property, Object parent) {
            // The child shares this builder's ID map and becomes the entry's value, so value()
            // later finds a builder and calls its create().
            RuntimeObjectBuilder builder = new RuntimeObjectBuilder(parent, objects);
            ((IAPPropertyFactory) property).setValue(builder);
            // Returned so that the reader can fill it from the element.
            return builder;
        }

        public Object getParent() {
            return parent;
        }

        public void setObjectClassName(String className) {
            this.className = className;
        }

        public String getObjectID() {
            return objectID;
        }

        public void setObjectID(String id) {
            this.objectID = id;
        }

        public void setFactoryID(String id) {
            this.factoryID = id;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setRulesLogicalOperation(String operation) {
        }

        public Enumeration getProperties() {
            return properties;
        }

        public Enumeration getVisualChildren() {
            return visualChildren;
        }

        public Enumeration getInstallChildren() {
            return installChildren;
        }

        public Enumeration getRules() {
            return rules;
        }

        /** A reference gives the object made before under its ID; a class without an ID is a value (its text). */
        public Object create() {
            // Two cases return straight from the map. The first is an element with no class, which
            // the reader produces from a refID. The second is an ID that was already built, so the
            // same object is shared rather than made twice. A reference to an unknown ID gives
            // null.
            if (className == null || objects.containsKey(objectID)) {
                return objects.get(objectID);
            }
            // A class with no ID is a simple value: its String constructor gets the element's
            // text. If the class is missing or has no such constructor, the text itself is
            // returned.
            if (objectID == null) {
                try {
                    return Class.forName(className).getConstructor(String.class).newInstance(data);
                } catch (Exception e) {
                    return data;
                }
            }
            Object object;
            try {
                // A factoryID takes the folder from MagicFolder.get by number instead of a
                // constructor. A non-numeric ID fails in parseInt and is reported as
                // IllegalArgumentException like any other failure here.
                if (factoryID != null) {
                    object = MagicFolder.get(Integer.parseInt(factoryID));
                } else {
                    // The no-argument constructor may be non-public, hence getDeclaredConstructor
                    // and setAccessible.
                    Constructor constructor = Class.forName(className).getDeclaredConstructor();
                    constructor.setAccessible(true);
                    object = constructor.newInstance();
                }
            } catch (Exception e) {
                throw new IllegalArgumentException("can not make " + className + " (" + objectID + ")", e);
            }
            // The object is registered before its properties and children are built, so a child
            // that refers back to it by ID gets the object instead of null.
            objects.put(objectID, object);
            // These defaults are applied before the file's properties, so any of them that the
            // file sets is overridden.
            if (object instanceof Installer) {
                // what the file doesn't hold keeps the defaults the designer gives a new project
                ((Installer) object).setDefaultLocaleStrings();
                ((Installer) object).setInstallerIcon(new BindingWin32("com/zerog/ia/installer/images/", "installIcon.gif", "com/zerog/ia/installer/images/", "installIconSmall.gif"));
                ((Installer) object).getInstallerIcon().setReferenceName(objectID + "Icon");
            }
            if (object instanceof InstallPiece) {
                ((InstallPiece) object).setReferenceName(objectID);
            }
            // in the file's order, so that a reference finds the object it names
            java.util.List<Object> children = values(installChildren);
            // Install children are built before the properties because the writer puts them first
            // in the element. An object first written inside installChildren and named by refID in
            // a property is in the map only if the children already exist. Each property value is
            // built by value() before its setter is looked for.
            for (Object entry : properties.getObjects()) {
                IAPProperty property = ((IAPPropertyFactory) entry).create();
                set(object, property.getName(), value(property.getValue()));
            }
            // For an object that is not an InstallPiece, rules and visual children are never
            // built, and install children are built but not attached.
            if (object instanceof InstallPiece) {
                InstallPiece piece = (InstallPiece) object;
                // values() drops null results, such as references to unknown IDs, so they are
                // never added.
                for (Object rule : values(rules)) {
                    piece.addRule((Rule) rule);
                }
                for (Object child : values(visualChildren)) {
                    // An Installer takes visual children through its own
                    // addVisualChild(InstallPiece); other pieces take any
                    // HierarchicalScriptObject.
                    if (object instanceof Installer) {
                        ((Installer) object).addVisualChild((InstallPiece) child);
                    } else {
                        piece.addVisualChild((HierarchicalScriptObject) child);
                    }
                }
                // Install children are attached last, after the rules and visual children, even
                // though they were built first.
                for (Object child : children) {
                    piece.addInstallChild((InstallPiece) child);
                }
            }
            return object;
        }

        private static Object value(Object value) {
            // Anything that is not an IAPPropertyBuilder, such as the text of a string or int
            // element, passes through as it is.
            return (value instanceof IAPPropertyBuilder) ? ((IAPPropertyBuilder) value).create() : value;
        }

        private static java.util.List<Object> values(IAPVectorBuilder list) {
            java.util.List<Object> values = new java.util.ArrayList<Object>();
            for (Object entry : list.getObjects()) {
                // Each entry is first turned into an IAPProperty and then its value is built; null
                // values are left out, so the list can be shorter than the file's.
                Object value = value(((IAPPropertyFactory) entry).create().getValue());
                if (value != null) {
                    values.add(value);
                }
            }
            return values;
        }

        /**
         * Calls the property's setter whose parameter takes the value, else one that takes the
         * value read as text converted to its type.
         */
        private static void set(Object object, String name, Object value) {
            // Bean-style name: commandLineArgs gives setCommandLineArgs. An empty name makes
            // charAt throw.
            String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            // Pass 0 looks for a setter whose parameter already accepts the value. Pass 1 takes a
            // String value for any one-argument setter of that name and converts it. A null value
            // skips both passes and ends in the not-taken message.
            for (int pass = 0; pass < 2 && value != null; pass++)
            for (Method m : object.getClass().getMethods()) {
                Class type = m.getParameterTypes().length == 1 ? m.getParameterTypes()[0] : null;
                // A primitive parameter type is mapped to its wrapper by reading the default
                // element of a one-element array: boolean gives Boolean.FALSE and so
                // Boolean.class. Reference types stay as they are.
                Class boxed = (type != null && type.isPrimitive()) ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass() : type;
                // This skips other names, setters without exactly one parameter and, depending on
                // the pass, parameters that the value does not fit.
                if (!m.getName().equals(setter) || type == null
                        || !(pass == 0 ? boxed.isInstance(value) : value instanceof String)) {
                    continue;
                }
                try {
                    // Example: Exec's waitForProcess read as the text true fails pass 0 against
                    // Boolean. In pass 1 it becomes a Boolean through the String constructor. For
                    // a char the first character of the text is used.
                    if (!boxed.isInstance(value)) {
                        String text = (String) value;
                        value = (boxed == Character.class) ? Character.valueOf(text.charAt(0)) : boxed.getConstructor(String.class).newInstance(text);
                    }
                    m.invoke(object, value);
                } catch (Exception e) {
                    // A failed conversion or setter call is reported on standard error and the
                    // property is skipped; loading goes on.
                    System.err.println("ProjAutoRuntimeFacade: can not set " + name + " of " + object.getClass().getName() + ": " + e);
                }
                // Only the first matching setter is used, even when the call failed.
                return;
            }
            // Reached when neither pass found a setter; the property is dropped after the message.
            System.err.println("ProjAutoRuntimeFacade: " + object.getClass().getName() + " takes no property " + name + " = " + value);
        }
    }
}

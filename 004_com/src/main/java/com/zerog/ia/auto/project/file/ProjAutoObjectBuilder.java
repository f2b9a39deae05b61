/*
 * Turns the parsed contents of one object element into a project-automation API object. The parser
 * fills the builder's class name, reference ID, data text, factory ID, property, child and rule
 * vectors, and create() then picks a case from which of those are present. The case may return a
 * magic folder, a new API object with mapped properties, children and rules, an earlier object
 * looked up by ID, or a Color, Font or Integer value. Every object created with an ID is put into
 * a static map shared by all builders. Any later element that carries only that ID resolves to the
 * same instance, so a referenced object must be built before it is referenced.
 */
package com.zerog.ia.auto.project.file;

import com.zerog.ia.auto.project.InstallableObject;
import com.zerog.ia.auto.project.MagicFolder;
import com.zerog.ia.auto.project.ProjectAutomationException;
import com.zerog.ia.auto.project.Referenceable;
import com.zerog.ia.auto.project.RulesOperation;
import com.zerog.ia.auto.project.UUID;
import com.zerog.ia.auto.project.rules.Rule;
import com.zerog.ia.project.file.base.IAPObjectBuilder;
import com.zerog.ia.project.file.base.properties.IAPProperty;
import com.zerog.ia.project.file.base.properties.IAPPropertyBuilder;
import com.zerog.ia.project.file.base.properties.IAPPropertyFactory;
import com.zerog.ia.project.file.base.properties.IAPVectorBuilder;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.Converter;

public class ProjAutoObjectBuilder implements IAPObjectBuilder
{
    /**
     * Registry of built objects keyed by reference ID, shared by every builder instance. Nothing
     * here removes entries, so IDs from all loads accumulate in it.
     */
    private static Map<String, Object> objects;
    private Object parent;
    private String objectID;
    private String objectClassName;
    private String data;
    /**
     * Set through setFactoryID. When present, it is parsed as an int in create() to pick the magic
     * folder.
     */
    private String magicFolderID;
    /**
     * These vectors hold property factories rather than finished values; create() calls create()
     * on each one only when the object is assembled.
     */
    private IAPVectorBuilder properties;
    private IAPVectorBuilder visualChildren;
    private IAPVectorBuilder installChildren;
    private IAPVectorBuilder rules;
    private String rulesLogicalOperation;
    private static final ProjAutoMappingsHelper mappings;
    
    public ProjAutoObjectBuilder() {
        super();
        this.properties = new IAPVectorBuilder();
        this.visualChildren = new IAPVectorBuilder();
        this.installChildren = new IAPVectorBuilder();
        this.rules = new IAPVectorBuilder();
    }
    
    /**
     * The parent is only stored and handed back by getParent; create() does not use it.
     */
    public ProjAutoObjectBuilder(final Object parent) {
        super();
        this.properties = new IAPVectorBuilder();
        this.visualChildren = new IAPVectorBuilder();
        this.installChildren = new IAPVectorBuilder();
        this.rules = new IAPVectorBuilder();
        this.parent = parent;
    }
    
    public Object getParent() {
        return this.parent;
    }
    
    public void setObjectClassName(final String runtimeClassName) {
        this.objectClassName = runtimeClassName;
    }
    
    public Enumeration getProperties() {
        return this.properties;
    }
    
    public Enumeration getVisualChildren() {
        return this.visualChildren;
    }
    
    public Enumeration getInstallChildren() {
        return this.installChildren;
    }
    
    public String getObjectID() {
        return this.objectID;
    }
    
    public void setObjectID(final String id) {
        this.objectID = id;
    }
    
    public void setData(final String data) {
        this.data = data;
    }
    
    public void setFactoryID(final String id) {
        this.magicFolderID = id;
    }
    
    public void setRulesLogicalOperation(final String operation) {
        this.rulesLogicalOperation = operation;
    }
    
    public Enumeration getRules() {
        return this.rules;
    }
    
    /**
     * The order of the checks matters. A factory ID with no API mapping for the class yields a
     * magic folder, and a bare ID yields an earlier object. A class with an ID yields a new API
     * object, and a class without an ID yields a value type. Anything else throws
     * UnsupportedOperationException.
     */
    public Object create() {
        String apiClassName = null;
        if (this.objectClassName != null) {
            // Null when the runtime class has no API mapping. That case falls into the
            // magic-folder branch if a factory ID is set.
            apiClassName = ProjAutoObjectBuilder.mappings.getAPIClass(this.objectClassName);
        }
        if (this.magicFolderID != null && apiClassName == null) {
            // A non-numeric factory ID throws NumberFormatException here. The folder is registered
            // under this element's ID so later references find it.
            final Referenceable mf = MagicFolder.get(Integer.parseInt(this.magicFolderID));
            mf.setReferenceID(this.objectID);
            ProjAutoObjectBuilder.objects.put(this.objectID, mf);
            return mf;
        }
        if (this.objectClassName == null && this.objectID != null) {
            // Returns null if no object with this ID has been built yet.
            return ProjAutoObjectBuilder.objects.get(this.objectID);
        }
        if (this.objectClassName != null && this.objectID != null) {
            Referenceable object = null;
            try {
                // The no-argument constructor is made accessible, so it may be private. An
                // unmapped class leaves apiClassName null, so Class.forName fails and the failure
                // is reported as an unsupported class.
                final Class cl = Class.forName(apiClassName);
                final Constructor constructor = cl.getDeclaredConstructor();
                constructor.setAccessible(true);
                object = (Referenceable)constructor.newInstance();
            }
            catch (Exception e) {
                throw new ProjectAutomationException("The class '" + this.objectClassName + "' is not supported by the project automation API.", e);
            }
            object.setReferenceID(this.objectID);
            // Registered before properties and children are set, so nested elements that refer
            // back to this object's ID resolve to it.
            ProjAutoObjectBuilder.objects.put(this.objectID, object);
            // Each property name is mapped to an API property, and nested builder values are
            // created before being set. Unmapped names are printed unless listed as intentionally
            // unsupported.
            for (final Object propObj : this.properties.getObjects()) {
                final IAPProperty prop = ((IAPPropertyFactory)propObj).create();
                final String apiPropName = ProjAutoObjectBuilder.mappings.getAPIProperty(this.objectClassName, prop.getName());
                if (apiPropName != null) {
                    Object propValue = prop.getValue();
                    if (propValue instanceof IAPPropertyBuilder) {
                        propValue = ((IAPPropertyBuilder)propValue).create();
                    }
                    PropertyUtils.setProperty(object, apiPropName, propValue);
                    continue;
                }
                if (!this.isThisPropertyIntentionallyNotSupported(this.objectClassName, prop.getName())) {
                    System.out.println("The property '" + prop.getName() + "' of '" + this.objectClassName + "' is not supported!");
                }
            }
            // Child failures are logged and swallowed, so the object is still returned with
            // whatever children were set before the failure. Install children come first, as in
            // the file, so that the visual children's references find the objects they name.
            final Map<String, String> installChildrenProps = ProjAutoObjectBuilder.mappings.getInstallChildrenProps(apiClassName);
            try {
                this.setChildrenObjects(object, installChildrenProps, this.installChildren);
            }
            catch (Exception e) {
                System.out.println("Error setting install children for '" + this.objectClassName + "'");
            }
            final Map<String, String> visualChildrenProps = ProjAutoObjectBuilder.mappings.getVisualChildrenProps(apiClassName);
            try {
                this.setChildrenObjects(object, visualChildrenProps, this.visualChildren);
            }
            catch (Exception e) {
                System.out.println("Error setting visual children for '" + this.objectClassName + "'");
            }
            if (object instanceof InstallableObject) {
                final InstallableObject instObj = (InstallableObject)object;
                // A null or blank operation leaves the object's existing setting. An unknown name
                // makes RulesOperation.valueOf throw IllegalArgumentException.
                if (this.rulesLogicalOperation != null && !this.rulesLogicalOperation.trim().equals("")) {
                    instObj.setRulesLogicalOperation(RulesOperation.valueOf(this.rulesLogicalOperation));
                }
                // Rules are appended in file order after any rules the object already holds. A
                // value that is not a Rule throws ClassCastException.
                for (final Object propObj : this.rules.getObjects()) {
                    final IAPProperty prop = ((IAPPropertyFactory)propObj).create();
                    Object propValue = prop.getValue();
                    if (propValue instanceof IAPPropertyBuilder) {
                        propValue = ((IAPPropertyBuilder)propValue).create();
                    }
                    instObj.getRules().add((Rule)propValue);
                }
            }
            return object;
        }
        if (this.objectClassName != null && this.objectID == null) {
            if (this.objectClassName.equals("java.awt.Color")) {
                // Only the first property is read, as the decimal text of a packed RGB int:
                // "-65536" is 0xFFFF0000, giving red 255, green 0, blue 0. No properties at all
                // throws IndexOutOfBoundsException.
                final IAPProperty rgbProp = ((IAPPropertyFactory)this.properties.getObjects().get(0)).create();
                return new Color(Integer.parseInt((String)rgbProp.getValue()));
            }
            if (this.objectClassName.equals("java.awt.Font")) {
                String family = null;
                String style = null;
                String size = null;
                // Properties other than family, style and size are ignored. If style or size is
                // missing, Integer.parseInt(null) throws NumberFormatException: "Dialog", "1",
                // "12" gives a 12-point bold Dialog font.
                for (final Object propObj : this.properties.getObjects()) {
                    final IAPProperty prop = ((IAPPropertyFactory)propObj).create();
                    if (prop.getName().equals("family")) {
                        family = (String)prop.getValue();
                    }
                    else if (prop.getName().equals("style")) {
                        style = (String)prop.getValue();
                    }
                    else {
                        if (!prop.getName().equals("size")) {
                            continue;
                        }
                        size = (String)prop.getValue();
                    }
                }
                return new Font(family, Integer.parseInt(style), Integer.parseInt(size));
            }
            if (this.objectClassName.equals("java.lang.Integer")) {
                // The value comes from the element's data text, not from its properties, so null
                // or non-numeric data throws NumberFormatException.
                return Integer.parseInt(this.data);
            }
            // Any other class without an ID yields null rather than an error.
            return null;
        }
        else {
            throw new UnsupportedOperationException("Invalid object!");
        }
    }
    
    /**
     * Called lazily from isThisPropertyIntentionallyNotSupported when the list is still empty.
     * Each builder instance fills its own copy.
     */
    private void prepareUnsupportedProperties() {
        this.preparePropertiesThatAreMigratedToNewerDataStructures();
        this.preparePropertiesThatAreNotPresentWithPreviousVersionsAndNewlyIntroduced();
    }
    
    private void preparePropertiesThatAreNotPresentWithPreviousVersionsAndNewlyIntroduced() {
        this.unsupportedProperties.add("belongsToUninstallPhase#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("rollbackEnabledCancel#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("rollbackEnabledError#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("belongsToUninstallPhase#com.zerog.ia.installer.Project");
        this.unsupportedProperties.add("rollbackEnabledCancel#com.zerog.ia.installer.Project");
        this.unsupportedProperties.add("rollbackEnabledError#com.zerog.ia.installer.Project");
        this.unsupportedProperties.add("installLogUninstall#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("diskSpaceUnit#com.zerog.ia.installer.actions.InstallSummary");
        this.unsupportedProperties.add("jvmResolutionFileSpecs#com.zerog.ia.designer.build.BuildTarget");
        this.unsupportedProperties.add("ruleExpression#com.zerog.ia.installer.Project");
        this.unsupportedProperties.add("ruleExpression#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("multipleLaunch#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("cancelButtonEnabledDuringInstall#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("unsubstitutedVariables#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("installerIconPath#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("installerIconName#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("installerIconImagePath#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("installerIconImageName#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("billboardTimerEnabled#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("billboardIntervals#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("additionalClasspaths#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("doNotRemoveFoldersRecursively#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("updateExistingRegistry#com.zerog.ia.installer.InstallComponent");
        this.unsupportedProperties.add("doNotRemoveFoldersRecursively#com.zerog.ia.installer.VMComponent");
        this.unsupportedProperties.add("unsubstitutableVariables#com.zerog.ia.installer.Project");
        this.unsupportedProperties.add("unsubstitutableVariables#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("updateExistingRegistry#com.zerog.ia.installer.VMComponent");
        this.unsupportedProperties.add("updateExistingRegistry#com.zerog.ia.installer.InstallComponent");
        this.unsupportedProperties.add("customizedLauncherIcon#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("customizedLauncherIcon#com.zerog.ia.installer.Project");
        this.unsupportedProperties.add("selectedDockerConfigIndex#com.zerog.ia.installer.Installer");
    }
    
    private void preparePropertiesThatAreMigratedToNewerDataStructures() {
        this.unsupportedProperties.add("localesToBuild#com.zerog.ia.installer.Installer");
        this.unsupportedProperties.add("wantCdRom#com.zerog.ia.designer.build.BuildConfiguration");
        this.unsupportedProperties.add("wantWeb#com.zerog.ia.designer.build.BuildConfiguration");
        this.unsupportedProperties.add("wantOptimizationByPlatformCdRom#com.zerog.ia.designer.build.BuildConfiguration");
        this.unsupportedProperties.add("wantOptimizationByPlatformWeb#com.zerog.ia.designer.build.BuildConfiguration");
        this.unsupportedProperties.add("wantOptimizationByPlatformMerge#com.zerog.ia.designer.build.BuildConfiguration");
        this.unsupportedProperties.add("suggestedMedias#com.zerog.ia.installer.Installer");
    }
    
    /**
     * Builds the key "name#class": for example "wantWeb" on
     * "com.zerog.ia.designer.build.BuildConfiguration" matches an entry, so the caller prints
     * nothing. A null or blank class or name returns false.
     */
    private boolean isThisPropertyIntentionallyNotSupported(final String objectClassName, final String name) {
        if (this.unsupportedProperties.size() <= 0) {
            this.prepareUnsupportedProperties();
        }
        if (objectClassName == null || objectClassName.trim().equals("")) {
            return false;
        }
        if (name != null && !name.trim().equals("")) {
            final String searchStr = name + "#" + objectClassName;
            if (this.unsupportedProperties.contains(searchStr)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Picks the target property from the child's simple class name, falling back to the "All"
     * entry, and skips children that match neither. A null child value throws NullPointerException
     * at getClass, which the callers in create() catch and log.
     */
    private void setChildrenObjects(final Referenceable object, final Map<String, String> props, final IAPVectorBuilder cildrenObj) {
        for (final Object propObj : cildrenObj.getObjects()) {
            final IAPProperty prop = ((IAPPropertyFactory)propObj).create();
            Object propValue = prop.getValue();
            if (propValue instanceof IAPPropertyBuilder) {
                propValue = ((IAPPropertyBuilder)propValue).create();
            }
            String propName = props.get(propValue.getClass().getSimpleName());
            if (propName == null) {
                propName = props.get("All");
            }
            if (propName == null) {
                continue;
            }
            PropertyUtils.setProperty(object, propName, propValue);
        }
    }
    
    // Entries are "propertyName#runtimeClassName"; filled lazily on first lookup
    private ArrayList<String> unsupportedProperties = new ArrayList<String>();
    
    static {
        // Runs once per class load, so the ID registry and the mappings helper are shared by all
        // builders in the class loader.
        objects = new HashMap<String, Object>();
        mappings = ProjAutoMappingsHelper.getInstance();
        // Lets bean property conversion turn stored values into UUID objects
        ConvertUtils.register(new Converter() {
            // A null value would throw NullPointerException at toString; any other value is
            // converted through its text form.
            public Object convert(final Class type, final Object value) {
                return new UUID(value.toString());
            }
        }, UUID.class);
    }
}

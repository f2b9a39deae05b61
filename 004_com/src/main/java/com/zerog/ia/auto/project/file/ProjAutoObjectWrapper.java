/*
 * Presents a project-automation API object to the base project writer, which is the reverse of
 * ProjAutoObjectBuilder. It reports the runtime class name, reference ID and factory ID for the
 * object. It also lists properties under their runtime names, using the mappings helper in the
 * opposite direction. Font, Color and MagicFolder are special-cased so the builder can later
 * rebuild them by class name, ID or factory ID. Visual and install children are gathered from
 * mapped API properties on first request and cached for the life of the wrapper.
 */
package com.zerog.ia.auto.project.file;

import com.zerog.ia.auto.project.DestinationFolder;
import com.zerog.ia.auto.project.InstallableObject;
import com.zerog.ia.auto.project.MagicFolder;
import com.zerog.ia.auto.project.ProjectAutomationException;
import com.zerog.ia.auto.project.Referenceable;
import com.zerog.ia.project.file.base.IAPObjectWrapper;
import com.zerog.ia.project.file.base.IAPObjectWrapperBase;
import com.zerog.ia.project.file.base.properties.IAPPrimitiveProperty;
import com.zerog.ia.project.file.base.properties.IAPPropertyFactory;
import com.zerog.ia.project.file.base.properties.IAPVectorProperty;

import java.awt.Color;
import java.awt.Font;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProjAutoObjectWrapper extends IAPObjectWrapperBase
{
    private Object object;
    private IAPVectorProperty visualChildren;
    private IAPVectorProperty installChildren;
    private final ProjAutoMappingsHelper mappings;
    
    /**
     * A null object leaves the field null, and most getters would then throw NullPointerException.
     */
    public ProjAutoObjectWrapper(final Object object, final IAPObjectWrapper parent) {
        super(parent);
        this.object = null;
        this.visualChildren = null;
        this.installChildren = null;
        this.mappings = ProjAutoMappingsHelper.getInstance();
        if (object != null) {
            this.object = object;
        }
    }
    
    /**
     * Magic folders report their own runtimeClass property. Font and Color use the names the
     * builder's value-type branch checks for.
     */
    public String getObjectClassName() {
        if (this.object instanceof MagicFolder) {
            return (String)PropertyUtils.getProperty(this.object, "runtimeClass");
        }
        if (this.object instanceof Font) {
            return "java.awt.Font";
        }
        if (this.object instanceof Color) {
            return "java.awt.Color";
        }
        return this.mappings.getRuntimeClass(this.object.getClass().getName());
    }
    
    /**
     * Only destination folders get a factory ID, which the builder parses back as an int to select
     * the folder.
     */
    public String getFactoryID() {
        if (this.object instanceof DestinationFolder) {
            return Integer.toString(((DestinationFolder)this.object).getId());
        }
        return null;
    }
    
    /**
     * Font and Color have no ID, so on reading they fall into the builder's class-without-ID value
     * branch.
     */
    public String getObjectID() {
        if (this.object instanceof Font || this.object instanceof Color) {
            return null;
        }
        return ((Referenceable)this.object).getReferenceID();
    }
    
    public void setObjectID(final String id) {
        if (!(this.object instanceof Font) && !(this.object instanceof Color)) {
            ((Referenceable)this.object).setReferenceID(id);
        }
    }
    
    /**
     * Non-null mapped properties are written under their runtime names. A null property is skipped
     * unless it is required, and a required null throws unless one of its listed alternatives is
     * set. Font is written as family, style and size, and Color as a single packed rgb int; the
     * builder reads these back by name.
     */
    public Enumeration getProperties() {
        if (this.object instanceof MagicFolder) {
            return new Vector().elements();
        }
        if (this.object instanceof Font) {
            final Font font = (Font)this.object;
            final Vector properties = new Vector();
            properties.add(new IAPPrimitiveProperty("family", font.getFamily()));
            properties.add(new IAPPrimitiveProperty("style", new Integer(font.getStyle())));
            properties.add(new IAPPrimitiveProperty("size", new Integer(font.getSize())));
            return properties.elements();
        }
        if (this.object instanceof Color) {
            final Color color = (Color)this.object;
            final Vector properties = new Vector();
            properties.add(new IAPPrimitiveProperty("rgb", new Integer(color.getRGB())));
            return properties.elements();
        }
        final Vector properties = new Vector();
        final String apiClassName = this.object.getClass().getName();
        final List<String> props = this.mappings.getAPIClassProperties(apiClassName);
        final Map<String, String> required = this.mappings.getRequiredProps(apiClassName);
        for (final String prop : props) {
            final Object propValue = PropertyUtils.getProperty(this.object, prop);
            if (propValue != null) {
                final String runtimeProp = this.mappings.getRuntimeProperty(apiClassName, prop);
                properties.add(IAPPropertyFactory.create(runtimeProp, propValue));
            }
            else {
                if (!required.containsKey(prop)) {
                    continue;
                }
                if (this.validateProperty(required, prop)) {
                    continue;
                }
                throw new ProjectAutomationException(new StringBuilder().append("'").append(prop).append("' is a required property of the project object '").append(((Referenceable)this.object).getReferenceID()).append("' (").append(this.object.getClass().getSimpleName()).append("). ").append("The project will be saved in an invalid state.").toString());
            }
        }
        return properties.elements();
    }
    
    // A rule of alternatives "a||b" is satisfied when any of the named properties is set
    private boolean validateProperty(final Map<String, String> required, final String prop) {
        // StringTokenizer treats each "|" as a delimiter, so "a || b" yields "a" and "b" after
        // trimming. A rule without "||" always returns false, so a lone required property that is
        // null makes the caller throw.
        boolean validState = false;
        final String rule = required.get(prop);
        if (rule.indexOf("||") > -1) {
            final StringTokenizer ruleTok = new StringTokenizer(rule, "||");
            while (ruleTok.hasMoreTokens()) {
                final Object value = PropertyUtils.getProperty(this.object, ruleTok.nextToken().trim());
                if (value != null) {
                    validState = true;
                    return validState;
                }
            }
        }
        return validState;
    }
    
    /**
     * Returns an empty string when the object is not installable or has no rules. The builder
     * treats a blank value as leaving the default operation.
     */
    public String getRulesLogicalOperation() {
        if (this.object instanceof InstallableObject) {
            final InstallableObject instObj = (InstallableObject)this.object;
            if (instObj.getRules().size() > 0) {
                return instObj.getRulesLogicalOperation().toString();
            }
        }
        return "";
    }
    
    public Enumeration getRules() {
        if (this.object instanceof InstallableObject) {
            final InstallableObject instObj = (InstallableObject)this.object;
            return new IAPVectorProperty(instObj.getRules().elements()).elements();
        }
        return new Vector().elements();
    }
    
    /**
     * Checking for children also builds and caches the child list, so a later getVisualChildren
     * returns the same set.
     */
    public boolean hasVisualChildren() {
        return this.getVisualChildren().hasMoreElements();
    }
    
    public Enumeration getVisualChildren() {
        if (this.visualChildren == null) {
            this.visualChildren = this.getChildren("visualChildren");
        }
        return this.visualChildren.elements();
    }
    
    public boolean hasInstallChildren() {
        return this.getInstallChildren().hasMoreElements();
    }
    
    public Enumeration getInstallChildren() {
        if (this.installChildren == null) {
            this.installChildren = this.getChildren("installChildren");
        }
        return this.installChildren.elements();
    }
    
    /**
     * Walks the mapped child properties in order and flattens list values into one set. The
     * LinkedHashSet keeps first-seen order and drops a child that appears under more than one
     * property. A null non-list value is added as a null element.
     */
    private IAPVectorProperty getChildren(final String propName) {
        final Set children = new LinkedHashSet();
        final Collection<String> childrenList = this.mappings.getChildrenPropsToWrite(this.object.getClass().getName(), propName);
        for (final String prop : childrenList) {
            final Object value = PropertyUtils.getProperty(this.object, prop);
            if (value instanceof List) {
                children.addAll((Collection)value);
            }
            else {
                children.add(value);
            }
        }
        return new IAPVectorProperty(Collections.enumeration(children));
    }
}

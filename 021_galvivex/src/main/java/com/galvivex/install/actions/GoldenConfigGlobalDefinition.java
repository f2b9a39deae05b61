/*
 * Maps one GoldenConfigGlobalDefinition element: the required OSType attribute plus a repeated
 * list of GlobalBlockDefinition children, which GoldenConfigGlobalDefinitionsList later turns into
 * a per-OS map.
 */
package com.galvivex.install.actions;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "globalBlockDefinition"
})
@XmlRootElement(name = "GoldenConfigGlobalDefinition")
class GoldenConfigGlobalDefinition {

    @XmlElement(name = "GlobalBlockDefinition", required = true)
    protected List<GlobalBlockDefinition> globalBlockDefinition;
    @XmlAttribute(name = "OSType", required = true)
    protected String osType;


    // Creates the list lazily, so callers get an empty live list instead of null when the XML had
    // no children, and additions through the returned list change this object.
    public List<GlobalBlockDefinition> getGlobalBlockDefinition() {
        if (globalBlockDefinition == null) {
            globalBlockDefinition = new ArrayList<GlobalBlockDefinition>();
        }
        return this.globalBlockDefinition;
    }


    public String getOSType() {
        return osType;
    }


    public void setOSType(String value) {
        this.osType = value;
    }

}

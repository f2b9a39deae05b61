/*
 * Maps one GlobalBlockDefinition XML element to a bean through JAXB: the required DefinitionType
 * attribute names the block kind, and the required Patterns child carries its patterns.
 */
package com.galvivex.install.actions;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the protected fields directly, so the getters and setters below are
 * not used during unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "patterns"
})
@XmlRootElement(name = "GlobalBlockDefinition")
class GlobalBlockDefinition {

    @XmlElement(name = "Patterns", required = true)
    protected Patterns patterns;
    @XmlAttribute(name = "DefinitionType", required = true)
    protected String definitionType;


    public Patterns getPatterns() {
        return patterns;
    }


    public void setPatterns(Patterns value) {
        this.patterns = value;
    }


    public String getDefinitionType() {
        return definitionType;
    }


    public void setDefinitionType(String value) {
        this.definitionType = value;
    }

}

/*
 * A JAXB binding of a Patterns element that holds its Pattern children as strings in document
 * order.
 */
package com.galvivex.install.actions;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Patterns child of a global block definition: its Pattern elements in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "pattern"
})
class Patterns {

    @XmlElement(name = "Pattern")
    protected List<String> pattern;

    // Created on first use so callers can add to the live list, which JAXB fills on unmarshal.
    public List<String> getPattern() {
        if (pattern == null) {
            pattern = new ArrayList<String>();
        }
        return this.pattern;
    }
}

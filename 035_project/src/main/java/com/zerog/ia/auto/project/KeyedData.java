/*
 * Plain bean of two strings, both null until set, alongside the reference ID it inherits from
 * ProjectObject.
 */
package com.zerog.ia.auto.project;

/**
 * A name and value pair of the project model.
 */
public class KeyedData extends ProjectObject {

    private String propertyName;
    private String propertyValue;

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}

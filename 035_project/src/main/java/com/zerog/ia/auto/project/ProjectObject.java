/*
 * A single mutable string, null until setReferenceID is called, shared by every subclass through
 * these two accessors.
 */
package com.zerog.ia.auto.project;

/**
 * Base of every object of the project model: it carries the reference ID under which the object
 * stands in the project file.
 */
public abstract class ProjectObject implements Referenceable {

    private String referenceID;

    public String getReferenceID() {
        return referenceID;
    }

    public void setReferenceID(String referenceID) {
        this.referenceID = referenceID;
    }
}

/*
 * Contract for objects whose string reference ID can be read and replaced.
 */
package com.zerog.ia.auto.project;

public interface Referenceable {
    
    public String getReferenceID();
    
    public void setReferenceID(String referenceID);
}

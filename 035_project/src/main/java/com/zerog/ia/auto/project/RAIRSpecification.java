/*
 * Holds a single enable flag that is false until setEnabled is called.
 */
package com.zerog.ia.auto.project;

public final class RAIRSpecification extends ProjectObject {
    
    private boolean enabled;
    
    public void setEnabled(boolean enable) {
        enabled=enable;
    }
    
    public boolean getEnabled() {
        return enabled;
    }
    
}

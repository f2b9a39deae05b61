/*
 * Lets code read, set, list and substitute installer variables.
 */
package com.zerog.ia.api.pub;

import java.util.Enumeration;

/**
 * Access to the installer's variables.
 */
public interface VariableAccess {

    public String substitute(String varString);

    public Object getVariable(String key);

    public Object setVariable(String key, Object value);

    public Enumeration getVariables();
}

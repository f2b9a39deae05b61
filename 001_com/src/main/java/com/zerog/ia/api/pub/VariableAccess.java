package com.zerog.ia.api.pub;

/**
 * Access to the installer's variables.
 */
public interface VariableAccess {

    public String substitute(String varString);

    public Object getVariable(String key);

    public Object setVariable(String key, Object value);
}

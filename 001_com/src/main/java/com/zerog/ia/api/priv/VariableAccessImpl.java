/*
 * Gives callers get, set and substitute access to installer variables by delegating each call to
 * the shared VariableManager.
 */
package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.VariableAccess;

import com.zerog.ia.installer.util.VariableManager;

import java.util.Enumeration;

public class VariableAccessImpl implements VariableAccess {

    /**
     * Static, so all instances share it; each constructor call reassigns it to the manager's
     * single instance.
     */
    public static VariableManager variables;

    public VariableAccessImpl() {
        super();
        variables = VariableManager.getInstance();
    }

    public String substitute(String varString) {

        return variables.substitute(varString);
    }

    public Object getVariable(String key) {

        return variables.getVariable(key);
    }

    public Object setVariable(String key, Object value) {
        return variables.setVariable(key, value);
    }

    public Enumeration getVariables() {
        // Enumerates the names held in the manager's own variables table.
        return variables.variables.keys();
    }
}

/*
 * Lets custom code choose which variables a response file records and which it leaves out.
 */
package com.zerog.ia.api.pub;

/**
 * A service of the installer: which variables are recorded into a response file.
 */
public interface ReplayVariableService {

    /**
     * Records the variable into the response file under the given heading.
     */
    public void register(String variable, String category);

    /**
     * Leaves the variable out of the response file; the mode tells how it is left out.
     */
    public void addVariableException(String variable, int mode);

    /**
     * Undoes addVariableException for this variable.
     */
    public void removeVariableException(String variable);
}

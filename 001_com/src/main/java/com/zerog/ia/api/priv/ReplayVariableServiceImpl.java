/*
 * Keeps two synchronized tables for response-file recording: variables to record, each mapped to
 * its heading, and variables to leave out, each mapped to its mode. A second call for the same
 * variable replaces its earlier value.
 */
package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.ReplayVariableService;

import java.util.Hashtable;

/**
 * The installer's ReplayVariableService: the variables custom code asks to record into the
 * response file, each under its heading, and those it leaves out, each with its mode.
 */
public class ReplayVariableServiceImpl implements ReplayVariableService {

    private final Hashtable registered = new Hashtable();
    private final Hashtable exceptions = new Hashtable();

    public void register(String variable, String category) {
        // A null heading is stored as "" because Hashtable takes no null values.
        registered.put(variable, category == null ? "" : category);
    }

    public void addVariableException(String variable, int mode) {
        exceptions.put(variable, Integer.valueOf(mode));
    }

    public void removeVariableException(String variable) {
        // Removing a variable that was never added does nothing.
        exceptions.remove(variable);
    }
}

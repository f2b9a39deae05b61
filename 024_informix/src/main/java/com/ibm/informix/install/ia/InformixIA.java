/*
 * Sets installer variables to defaults only while they are still unset, through the installerProxy
 * inherited from the custom code action; a null value, or one whose string form is empty, counts
 * as unset.
 */
package com.ibm.informix.install.ia;

/**
 * Gives installer variables their defaults through the proxy the installer handed to the
 * running action: a value the user or a response file already gave is kept.
 */
public class InformixIA extends InformixCustomCodeAction {

    private static boolean isSet(Object value) {
        return value != null && value.toString().length() > 0;
    }

    public void setIAVariableDefault(String name, String defaultVal) {
        if (!isSet(installerProxy.getVariable(name))) {
            installerProxy.setVariable(name, defaultVal);
        }
    }

    /**
     * A radio group is held as NAME_BOOLEAN_1 .. NAME_BOOLEAN_n, "1" for the selected option. When
     * none of them is set yet, option panelIfx becomes the selected one.
     */
    public void setIARadioButtonDefault(String name, int panels, int panelIfx) {
        for (int indx = 1; indx <= panels; indx++) {
            // Any option already holding a value, even "0", means the group was set, so nothing is
            // changed.
            if (isSet(installerProxy.getVariable(name + "_BOOLEAN_" + indx))) {
                return;
            }
        }
        for (int indx = 1; indx <= panels; indx++) {
            // Example: name "X", panels 3, panelIfx 2 gives X_BOOLEAN_1="0", X_BOOLEAN_2="1",
            // X_BOOLEAN_3="0"; a panelIfx outside 1..panels leaves every option "0".
            installerProxy.setVariable(name + "_BOOLEAN_" + indx, indx == panelIfx ? "1" : "0");
        }
    }
}

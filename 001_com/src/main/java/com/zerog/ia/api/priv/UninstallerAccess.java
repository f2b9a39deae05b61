/*
 * Lets an uninstall action read back its install-time log.
 */
package com.zerog.ia.api.priv;

import java.io.DataInput;

/**
 * What a custom code action may reach of the uninstaller: the log its install side wrote.
 */
public interface UninstallerAccess {

    public DataInput getLogInput();
}

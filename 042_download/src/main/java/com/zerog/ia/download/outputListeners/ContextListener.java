/*
 * Implementers receive plain diagnostic text, a user-facing message, and the raw Throwable
 * separately.
 */
package com.zerog.ia.download.outputListeners;

/**
 * Receives the applet's diagnostic output and errors.
 */
public interface ContextListener {

  void outputDiagnosticMessage(String message);

  void setFriendlyErrorMessage(String friendlyErrorMessage);

  void errorOccured(Throwable e);

}

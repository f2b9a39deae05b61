/*
 * Callback for the moment a downloaded installer is started.
 */
package com.zerog.ia.download.outputListeners;

/**
 * Told when a downloaded installer is started.
 */
public interface ExecutorListener {

  void startingExecution();

}

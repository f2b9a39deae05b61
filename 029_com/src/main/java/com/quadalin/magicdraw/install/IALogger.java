/*
 * Wraps the installer's CustomError service as a simple logger. Messages and stack traces are
 * appended to the service as they arrive, and close asks the service to log everything gathered so
 * far, so close should come after the last append. The static factories fetch the service from
 * either a panel proxy or an installer proxy.
 */
package com.quadalin.magicdraw.install;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class IALogger
{
  private final CustomError mLogger;
  
  public IALogger(CustomError logger)
  {
    mLogger = logger;
  }
  
  public void close() {
    mLogger.log();
  }
  
  public void log(String message) {
    mLogger.appendMessage(message + "\n");
  }
  
  public void log(Throwable t) {
    StringWriter writer = new StringWriter();
    // Renders the full stack trace into text before passing it on with the error code used here.
    t.printStackTrace(new PrintWriter(writer));
    writer.append('\n');
    mLogger.appendError(writer.toString(), 97);
  }
  
  private static IALogger createLog(Object logger, String description)
  {
    // Casts the service result directly, so the proxy must return a CustomError; a null
    // description leaves the log description unchanged.
    CustomError ce = (CustomError)logger;
    if (description != null) {
      ce.setLogDescription(description);
    }
      
    return new IALogger(ce);
  }
  
  public static IALogger createLog(CustomCodePanelProxy ccpp, String description)
  {
    return createLog(ccpp.getService(CustomError.class), description);
  }
  
  public static IALogger createLog(InstallerProxy ip, String description)
  {
    return createLog(ip.getService(CustomError.class), description);
  }
}

/*
 * Static log sink shared by the custom actions: callers store a proxy, and set the flag for
 * uninstall, before calling log, which writes through that proxy's CustomError service.
 */
package pmt;

import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class IALog {
  public static Boolean uninstall = false;
  public static InstallerProxy installerProxy = null;
  public static UninstallerProxy unInstallerProxy = null;

  public static void log(final String log){
    // With no installer proxy and the flag false, the message is dropped; exceptions from the
    // service are only printed to stderr.
    if(installerProxy != null && !uninstall){
      try{
        CustomError customMsg = (CustomError) installerProxy.getService(CustomError.class);
        customMsg.setLogDescription("Custom code:        " + log);
        customMsg.log();
      }catch(final Exception e){
        e.printStackTrace();
      }
    }else if(uninstall){
      try{
        CustomError customMsg = (CustomError) unInstallerProxy.getService(CustomError.class);
        customMsg.setLogDescription("Custom code:        " + log);
        customMsg.log();
      }catch(final Exception e){
        e.printStackTrace();
      }
    }

  }
}

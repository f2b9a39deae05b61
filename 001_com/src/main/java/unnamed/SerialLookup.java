/*
 * Checks a serial by resolving a host name that encodes the serial, OS name, local IP and a random
 * id, then reads a status number from the last part of the answer. The constructor prepares these
 * parts, and resolveServerIp runs the lookup on a daemon thread with a 15-second limit.
 * parseStatus then stores the status that getStatus returns. A lookup that times out, fails or is
 * interrupted leaves a fallback address whose last number becomes the status.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

/**
*
*   This class runs a host name lookup against the registration server
*   to check the serial number.
*/

public class SerialLookup extends LookupBase
{
   /**
    * Placeholders that stay in the host name when no serial, local address or OS name is found.
    */
   public String serialNumber = "nullsn";
   public String userId = "nullid";
   public String localIp = "nolocalip";
   public String osName = null;
   public String defaultOsName = "nullos";
   public String defaultServerIp = "127.2.1.2";
   /**
    * Starts at the default address and is replaced by resolveServerIp.
    */
   public String serverIp = defaultServerIp;
   public int status = LookupBase.DEFAULT_STATUS;
   public String statusMessage = LookupBase.STATUS_MESSAGES[LookupBase.DEFAULT_STATUS];
   public static final Random random = new Random();

   /**
   *
   *  Constructor
   */
   public SerialLookup(String sn)
   {
      // A null or empty serial keeps the nullsn placeholder.
      if (sn != null && sn.length() > 0)
      {
         serialNumber = sn;
      }

      // Now build a random id.
      String tempId = new Integer(random.nextInt()).toString();

      if (tempId.length() > 4)
      {
         tempId = tempId.substring(tempId.length() - 4);
      }

      userId += tempId;
      userId = userId.toLowerCase();

      // Find the local address.
      try
      {
         localIp = InetAddress.getLocalHost().getHostAddress();
      }
      catch (UnknownHostException e)
      {
         localIp = "noLocalIp";
      }

      // Dots become dashes so the address fits in one host-name label; a.b.c.d becomes a-b-c-d.
      localIp = localIp.replace('.', '-');
      // Find my OS.
      osName = System.getProperty("os.name");

      if (osName == null)
      {
         osName = defaultOsName;
      }

      // For example, "Mac OS X" becomes mac-os-x before RegistrationProtocol.filter runs.
      osName = osName.toLowerCase();
      osName = osName.replace('.', '-');
      osName = osName.replace(' ', '-');
      // Filter the os name through the reg stuff.
      osName = RegistrationProtocol.filter(osName);
   }


   /**
   *
   *  Return the result of the validity check.
   */
   public int getStatus()
   {
      return status;
   }


   /**
   *
   *  Figure out what to do based on the server ip address.
   */
   public void parseStatus()
   {
      // The status is the number after the last dot of serverIp, so an answer ending in .0 gives
      // status 0 and STATUS_MESSAGES[0]; a string with no dot gives status 2.
      int lastPeriod = serverIp.lastIndexOf(".");

      if (lastPeriod < 0)
      {
         status = 2;
         statusMessage = STATUS_MESSAGES[2];
         return;
      }

      int temp = new Integer( serverIp.substring(lastPeriod + 1));

      if (LookupBase.isInvalidStatus(temp))
      {
         status = 2;
         statusMessage = STATUS_MESSAGES[2];
      }

      status = temp;
      statusMessage = STATUS_MESSAGES[temp];
   }


   /**
   *
   *  Look up the host name built from the serial number and
   *  system details.
   */
   private String lookupHostAddress()
   {
      // Returned when the name cannot be resolved; it ends in .1.3, so parseStatus then reads 3.
      String myIp = ADDRESS_PREFIX + "." + 1 + "." + 3;
      // The serialNumber field is overwritten with the whole host name, so a second call on the
      // same instance would build on the earlier host name.
      serialNumber = RegistrationProtocol.filter(serialNumber) + "." +
                     HOST_LABELS[1] + "." + osName + "." + localIp + "." +
                     userId + "." + "sn" + "." + "msgserv.vendor.example";

      try
      {

         InetAddress result = InetAddress.getByName(serialNumber);
         // InetAddress.toString gives the host name, a slash and the literal address; only the
         // part after the slash is kept.
         myIp = result.toString();
         // Keep only the address after the '/'.
         myIp = myIp.substring(myIp.indexOf("/") + 1);
      }
      catch (UnknownHostException e)
      {
         // Do nothing, return myIp
      }

      return myIp;
   }


   /**
   *
   *  Look up the current IP address for the primary validation server.
   */
   public String resolveServerIp()
   {
      // join waits at most 15 seconds. If the lookup hasn't finished by then, getResult still
      // holds the default address the thread started with, and stop() then ends the thread.
      ThreadedGetByName t = new ThreadedGetByName(serialNumber);
      t.start();

      try
      {
         t.join(15000);
         serverIp = t.getResult();
         t.stop();
      }
      catch (InterruptedException e)
      {
         // An interrupted wait uses a fallback ending in .1.2, so the status becomes 2.
         serverIp = ADDRESS_PREFIX + "." + 1 + "." + 2;
      }

      // Use the last # to access our info.
      parseStatus();
      return serverIp;
   }


   /**
   *
   *  Runs the host lookup on a daemon thread so that it can time out.
   */
   private class ThreadedGetByName extends Thread
   {
      public String host = "";
      /**
       * Starts as the outer instance's defaultServerIp; that is the value resolveServerIp reads if
       * the lookup is still running at the timeout.
       */
      public String result = SerialLookup.getDefaultServerIp(SerialLookup.this);

      public ThreadedGetByName(String h)
      {
         host = h;   // Save the host name do the get.
         // Daemon, so a lookup that never returns cannot keep the JVM running.
         setDaemon(true);
      }


      public void run()
      {
         // Ignores host and calls lookupHostAddress on the outer instance, which builds its own
         // host name.
         result = SerialLookup.lookupHost(SerialLookup.this);
        }


      public String getResult()
      {
         return result;
      }


   } // End class.


   /**
    * Static helpers that let ThreadedGetByName reach the outer instance's default address and its
    * private lookupHostAddress.
    */
   public static String getDefaultServerIp(SerialLookup parent)
   {
      return parent.defaultServerIp;
   }


   public static String lookupHost(SerialLookup parent)
   {
      return parent.lookupHostAddress();
   }

}

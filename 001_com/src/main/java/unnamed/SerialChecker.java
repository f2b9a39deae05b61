/*
 * Runs a SerialLookup for each serial in turn and keeps the last one, whose status becomes the
 * overall result. runChecks must be called before getResult; without it, or with an empty vector,
 * getResult returns 2.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
*
*  Checks serial numbers against the registration service.
*/
public class SerialChecker
{
   public Vector serials = null;
   public SerialLookup checker = null;

   /**
   *
   *  Constructor
   */
   public SerialChecker(Vector serialNumbers)
   {
      serials = serialNumbers;
   }


   /**
   *
   *  Check each serial number, stopping at the first one whose
   *  status is not 0.
   */
   public void runChecks()
   {
      Enumeration e = serials.elements();
      boolean finished = false;

      // Stops at the first lookup whose status is not 0, so when every status is 0 the result is
      // that of the last serial.
      while (e.hasMoreElements() && !finished)
      {
         String temp = (String)e.nextElement();
         checker = new SerialLookup(temp);
         checker.resolveServerIp();

         switch (checker.getStatus())
         {
            default:
               finished = true;
               break;
            case 0:
               // OK.
               finished = false;
               break;
         }
      }
   }


   /**
   *
   *  Return the current result.
   */
   public int getResult()
   {
      if (checker != null)
      {
         return checker.getStatus();
      }
      else
      {
         return 2;
      }
   }
}

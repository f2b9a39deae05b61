package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.StringWriter;

public class EnhancedExecuteCommand extends CustomCodeAction
{
   public void uninstall (UninstallerProxy uninstallerProxy) throws InstallException
   {
      
   }

    /**
     * Runs $COMMAND_TO_EXECUTE$ and stores its error and standard output in CC_STD_ERR and
     * CC_STD_OUT.
     */
    public void install(InstallerProxy installerProxy) throws InstallException
    {
      //Main Command to Run
      Process process;

      try
      {
         // A timeout of 0 is the default when $COMMAND_TIMEOUT_MS$ is empty, and join(0) waits
         // without limit. For example, "5000" waits at most 5 seconds. A non-numeric value throws
         // here and ends in the nonfatal exception below.
         int theTimeout=0;
         String custTimeOutString;
         custTimeOutString = installerProxy.substitute("$COMMAND_TIMEOUT_MS$");
         if(!custTimeOutString.equals("")){
            theTimeout=Integer.parseInt(custTimeOutString);
         }

         // execute the custom code
         String command = installerProxy.substitute("$COMMAND_TO_EXECUTE$");

         // An empty command returns without error and leaves CC_STD_ERR and CC_STD_OUT unset.
         if (command.equals("")) 
         {
            System.err.println("EnhancedExecuteCommand: $COMMAND_TO_EXECUTE$ not set!");
            return;
         }
         
         // exec(String) splits the command on whitespace, so quoting does not keep an argument
         // with spaces together.
         process = Runtime.getRuntime().exec(command);
               
         //Thread that will watch the main command; the main thread waits on it for at
         //most the amount of time specified in "$COMMAND_TIMEOUT_MS$"
         Thread t1 = new Thread()
         {
            public void run()
            {
               try
               {
                  process.waitFor();
               }
               catch (InterruptedException e)
               {
                  e.printStackTrace();
               }
            }
         };
         
         //Thread that will handle any error output from the Process
         final StringWriter swError = new StringWriter();
         // The error and output streams are drained on their own threads so the child cannot stall
         // on a full pipe while the other stream is read.
         Thread t2 = new Thread()
         {
            public void run()
            {
               java.io.InputStream sIn = process.getErrorStream();
               
               try
               {
                  int c;

                  while ((c = sIn.read()) >= 0)
                     swError.write(c);
               }
               catch (java.io.IOException e)
               {
               }
            }
         };

         final StringWriter swOutput = new StringWriter();
         //Thread that will handle any Standard Out put (System.Out) from the Process
         Thread t3 = new Thread()
         {
            public void run()
            {
               java.io.InputStream sIn = process.getInputStream();
               
               try
               {
                  int c;

                  while ((c = sIn.read()) >= 0)
                     swOutput.write(c);
               }
               catch (java.io.IOException e)
               {
               }
            }
         };
      
         t1.start();
         t2.start();
         t3.start();

         //Have the main thread, IA Install Thread, wait until either t1 completes or theTimeout is reached
         t1.join(theTimeout);
         // After the main wait, each reader gets up to 2 seconds. The text captured so far is
         // stored even if the process is still running, since nothing here stops it.
         t2.join(2000);
         t3.join(2000);
      
         //May want to use Error and Out put to surface some check process
         //Commands
         String errMsg;
         String outMsg;
         errMsg=swError.toString();
         outMsg=swOutput.toString();
         installerProxy.setVariable("CC_STD_ERR", errMsg);
         installerProxy.setVariable("CC_STD_OUT", outMsg);
      }
      catch (Exception e)
      {
        // Any failure in this method, including a bad timeout value, ends with this message.
        throw new NonfatalInstallException("Execute Command Custom Code Failed while reading Error Stream");
      }
   }

    public String getInstallStatusMessage()
    {
        return("Execute Command");
    }

    public String getUninstallStatusMessage()
    {
        return("Execute Command");
    }
}

package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.StringWriter;

/**
 *
 * This custom action runs during uninstall.
 * Add this custom action at the time of package.<br><br>
 *
 * The custom action does these:
 * <ul><li> Get the command, command directory and store it during the install.
 *         This is used while running the uninstall delete command.</li>
 *     <li> During the uninstall phase the command, command directory set in
 *         the install phase is used to run uninstall command using exec method
 */
public class ExecuteUninstallCommand extends CustomCodeAction
{
    /**
     * Runs the command recorded at install time, in the recorded directory.
     */
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
    {
        try
        {
           // read the command/command dir
           DataInput in = uninstallerProxy.getLogInput();
           // The command is read before the directory, the same order install() wrote them.
           final String command = in.readUTF();
           final String commandDir = in.readUTF();

           // execute the custom code
           Process process = Runtime.getRuntime().exec(command, null, new File(commandDir));

           // redirect error stream and standard output
           final StringWriter swError = new StringWriter();
           // Both streams are drained concurrently so the process does not block on a full pipe
           // buffer before waitFor() returns.
           Thread t1 = new Thread()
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
           Thread t2 = new Thread()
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

           // Progress goes to the console, since this action sets no status text of its own.
           System.out.println();
           System.out.println("Please wait while executing: " + command);
           // start the threads
           t1.start();
           t2.start();
           // wait till the process completes
           process.waitFor();
           // get messages from the command
           String errMsg = swError.toString();
           String outMsg = swOutput.toString();
           // print them
           System.out.println(errMsg);
           // After printing, an exit code of exactly 1 is reported on the error stream and the
           // uninstall continues. Other exit codes are only printed.
           System.out.println(outMsg);
           // see if we had any error while running the command
           if (process.exitValue() == 1)
               System.err.println("ExecuteUninstallCommand: command exited with status 1");
        }
        catch (Exception e)
        {
           // Failures are only printed and never rethrown, so the uninstall continues.
           System.err.println("ExecuteUninstallCommand: ");
           e.printStackTrace();
        }
    }

    /**
     * Records the command and its directory in the log for uninstall().
     */
    public void install(InstallerProxy installerProxy) throws InstallException
    {
        try
        {
           // get command, command dir
           String command = installerProxy.substitute("$COMMAND_TO_EXECUTE$");
           String commandDir = installerProxy.substitute("$COMMAND_DIR$");

           // Empty values only produce a warning. Both are still written, which keeps the two
           // reads in uninstall() matched.
           if (command.equals(""))
           {
               System.err.println("ExecuteUninstallCommand: $COMMAND_TO_EXECUTE$ not set!");
           }
           if (commandDir.equals(""))
           {
               System.err.println("ExecuteUninstallCommand: $COMMAND_DIR$ not set!");
           }

           DataOutput out = installerProxy.getLogOutput();
           // log the command,commandDir
           out.writeUTF(command);
           out.writeUTF(commandDir);
        }
        catch (Exception e)
        {
           System.err.println("ExecuteUninstallCommand: ");
           e.printStackTrace();
           throw new NonfatalInstallException("ExecuteUninstallCommand ERROR");
        }
    }

    public String getInstallStatusMessage()
    {
        return("ExecuteUninstallCommand");
    }

    public String getUninstallStatusMessage()
    {
        return("ExecuteUninstallCommand");
    }
}

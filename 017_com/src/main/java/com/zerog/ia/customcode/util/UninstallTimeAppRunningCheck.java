/*
 * Carries dialog strings from install time to uninstall time, holds up the uninstall while the
 * application is still in use, then deletes the product's registry key. install writes the title,
 * message, retry and cancel labels and application name to the log output; uninstall reads them
 * back in the same order into the fields used by checkApp and the dialog. The key is deleted only
 * after checkApp returns, meaning the user was not sent out of the JVM.
 */
package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.customcode.registry.SimpleRegistryManagerPlus;

import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class UninstallTimeAppRunningCheck extends CustomCodeAction
{
   private static final int MAX_NO_OF_APPS = 1;
   private String _message;
   private String _title;
   private String _button;
   private String _button2;
   private String _name;
   private UninstallerProxy _up;

	public void install(InstallerProxy ip) throws InstallException
   {
      String uninstallTitle = ip.substitute("$AppRunningCheck_UninstallTitle$");

      String uninstallMessage = ip.getValue("ia.UninstallMessage");
      System.out.print("<UninstallTimeAppRunningCheck.java> : <uninstallMessage> : ");
      System.out.println(uninstallMessage);


      String uninstallRetryButton = ip.getValue("ia.UninstallRetry");
      System.out.print("<UninstallTimeAppRunningCheck.java> : <uninstallRetry> : ");
      System.out.println(uninstallRetryButton);

      String uninstallCancelButton = ip.getValue("ia.UninstallCancel");
      System.out.print("<UninstallTimeAppRunningCheck.java> : <uninstallCancel> : ");
      System.out.println(uninstallCancelButton);

      String uninstallApplicationName = ip.substitute("$AppRunningCheck_UninstallApplicationName$");

      try
      {
         DataOutput output = ip.getLogOutput();
         output.writeUTF(uninstallTitle);
         output.writeUTF(uninstallMessage);
         output.writeUTF(uninstallRetryButton);
         output.writeUTF(uninstallCancelButton);
         output.writeUTF(uninstallApplicationName);
      }
      catch(IOException ioe)
      {
         ioe.printStackTrace();
      }

   }

	public void uninstall(UninstallerProxy up) throws InstallException
   {
      _up = up;
      DataInput input = up.getLogInput();
      // If a read fails, fields read before it keep their text and the rest stay null when
      // checkApp runs.
      try
      {
         _title = input.readUTF();
         _message = input.readUTF();
         _button = input.readUTF();
         _button2 = input.readUTF();
         _name = input.readUTF();
      }
      catch(IOException ioe)
      {
         ioe.printStackTrace();
      }

      checkApp();

      // Delete the product's registry key.
      {

         // Reached only when checkApp returned, that is, no instance was reported in use or the
         // user retried until none was; the key is the vendor folder under
         // HKEY_LOCAL_MACHINE\SOFTWARE joined with the resolved product name.
         SimpleRegistryManagerPlus registryManager = new SimpleRegistryManagerPlus(up);
         String appName = up.substitute("$PRODUCT_NAME$");
         final String UNINST_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Pilz\\" + appName;
         System.out.print("<UninstallTimeAppRunningCheck.java> : <key> : ");
         System.out.println(UNINST_KEY);
         registryManager.deleteRegistryKey(UNINST_KEY);
      }
   }

   /**
    * MAX_NO_OF_APPS is 1, so any reported instance blocks: a count of 0 passes straight through,
    * while 1 or more shows the dialog. Retry rechecks by recursion, and Cancel exits the JVM with
    * status 0, skipping the registry deletion.
    */
   private void checkApp()
   {
      int noOfInstances = PilzAppLock.instancesInUse(_name);
      if (noOfInstances >= MAX_NO_OF_APPS)
      {
         System.out.println("UninstallTimeAppRunningCheck.uninstall() Application already in use: " + noOfInstances);
         int result = showRetryCancelMessageBox(new JFrame(), _title, _message, _button, _button2);
         if (result == 0){checkApp();
         }
         else
         {
            System.exit(0);
         }
      }
   }

   /**
    * Returns 0 only when the chosen value is the same retryButton object placed in options; Cancel
    * or a closed dialog gives 1. The modal dialog blocks in show until a choice is made.
    */
   public static int showRetryCancelMessageBox(Frame parentFrame,String title,
                               String msg, String retryButton,
                               String cancelButton)
   {
       Object[] options = {retryButton, cancelButton};
       JOptionPane possiblyParentFrameumingPain = new JOptionPane(new String(msg+"\n"),
                                                      JOptionPane.WARNING_MESSAGE);
       possiblyParentFrameumingPain.setOptions(options);

       JDialog dialog = possiblyParentFrameumingPain.createDialog(parentFrame, title);
       dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
       dialog.show();
{
       Object chosenItem = possiblyParentFrameumingPain.getValue();
       if (chosenItem==retryButton) return 0;
       else return 1;
}
   }

   public String getInstallStatusMessage()
   {
      return null;
   }

   public String getUninstallStatusMessage()
   {
      return null;
   }
}

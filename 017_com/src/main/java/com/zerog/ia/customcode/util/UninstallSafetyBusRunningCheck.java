/*
 * Carries dialog strings from install time to uninstall time and holds up the uninstall while the
 * safety bus check reports true. install resolves a title, a message, retry and cancel labels and
 * an application name, and writes them in that order to the action's log output; uninstall reads
 * them back in the same order into the fields that checkApp and the dialog use. The write and read
 * order must stay identical, or each field receives another field's text.
 */
package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class UninstallSafetyBusRunningCheck extends CustomCodeAction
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
      System.out.print("<UninstallSafetyBusRunningCheck.java> : <uninstallTitle> : ");
      System.out.println(uninstallTitle);

      String uninstallMessage = ip.getValue("ia.UninstallSafetyBus");
      System.out.print("<UninstallSafetyBusRunningCheck.java> : <uninstallMessage> : ");
      System.out.println(uninstallMessage);

      String uninstallRetryButton = ip.getValue("ia.UninstallRetry");
      System.out.print("<UninstallSafetyBusRunningCheck.java> : <uninstallRetryButton> : ");
      System.out.println(uninstallRetryButton);

      String uninstallCancelButton = ip.getValue("ia.UninstallCancel");
      System.out.print("<UninstallSafetyBusRunningCheck.java> : <uninstallCancelButton> : ");
      System.out.println(uninstallCancelButton);

      String uninstallApplicationName = ip.substitute("$AppRunningCheck_UninstallApplicationName$");
      System.out.print("<UninstallSafetyBusRunningCheck.java> : <uninstallApplicationName> : ");
      System.out.println(uninstallApplicationName);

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
         System.out.println("Title "+_title);
         _message = input.readUTF();
         System.out.println("message "+_message);
         _button = input.readUTF();
         System.out.println("_button "+_button);
         _button2 = input.readUTF();
         System.out.println("_button2 "+_button2);
         _name = input.readUTF();
         System.out.println("_name "+_name);
      }
      catch(IOException ioe)
      {
         ioe.printStackTrace();
      }

      checkApp();
   }

   /**
    * While Win32Utils.checkSafetyBus reports true the retry/cancel dialog is shown; Retry calls
    * checkApp again, one stack level deeper per retry, and any other choice ends the whole JVM
    * with status 0, so the uninstall goes no further.
    */
   private void checkApp()
   {
      if (Win32Utils.checkSafetyBus())
      {
         System.out.println("Safety Bus running");
         int result = showRetryCancelMessageBox(new JFrame(), _title, _message, _button, _button2);
         if (result == 0){checkApp();}
         else
         {
            System.exit(0);
         }
      }
   }

   /**
    * The options array holds the very String objects passed in, so JOptionPane.getValue returns
    * retryButton itself when Retry is pressed and the identity check holds; Cancel or closing the
    * window yields another value and returns 1.
    */
   public static int showRetryCancelMessageBox(Frame parentFrame,String title,
                               String msg, String retryButton,
                               String cancelButton)
   {
       Object[] options = {retryButton,cancelButton};
       JOptionPane possiblyParentFrameumingPain = new JOptionPane(new String(msg+"\n"),
                                                      JOptionPane.WARNING_MESSAGE);
       possiblyParentFrameumingPain.setOptions(options);

       JDialog dialog = possiblyParentFrameumingPain.createDialog(parentFrame, title);
       dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
       // createDialog builds a modal dialog, so show blocks until a button is pressed or the
       // window is closed.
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

/*
 * Builds a form that collects a user's contact details and serial number, fills it from stored
 * preferences, and registers the serial. The constructor creates the fields, lays them out and
 * loads saved values, and only then attaches text listeners. After that, every edit recomputes the
 * finished flag and fires a property change for whoever watches the panel. registerSerial checks
 * the serial through SerialNumberUtil and isSerialValid, then submitRegistration sends the details
 * through RegMessenger; when the connection fails, the user can retry or write the details to a
 * text file instead. Success ends in showRestartMessage, which closes the DesignerFrame or exits
 * the VM.
 */
package unnamed;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
*
*   This panel contains the GUI used to show the registration screen.
*/
public class RegistrationPanel extends GridBagPanel implements SimpleTextListener
{
    /**
     * Falls back to "\n" when the property is absent; it ends each line of the header written at
     * the top of a saved registration file.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
    /**
     * Put by submitRegistration in front of the text from buildRegistrationText when the details
     * are saved to a file: a comment line, a line saying where to send the file, and a blank line.
     */
    public static final String REGISTRATION_HEADER = new StringBuffer().append("/* IA REGISTRATION */").append(LINE_SEPARATOR).append("(send this file to register@vendor.example)").append(LINE_SEPARATOR).append(LINE_SEPARATOR).toString();
    public MultiLineLabel introLabel;
    public MultiLineLabel connectionLabel;
    public ValidatedTextField firstNameField;
    public ValidatedTextField lastNameField;
    public ValidatedTextField companyNameField;
    public ValidatedTextField addressField;
    public ValidatedTextField suiteField;
    public ValidatedTextField cityField;
    public ValidatedTextField stateField;
    public ValidatedTextField zipField;
    public ValidatedTextField countryField;
    public ValidatedTextField phoneField;
    public ValidatedTextField emailField;
    public ValidatedTextField serialField;
    public ThemedLabel firstNameLabel;
    public ThemedLabel lastNameLabel;
    public ThemedLabel companyNameLabel;
    public ThemedLabel addressLabel;
    public ThemedLabel suiteLabel;
    public ThemedLabel cityLabel;
    public ThemedLabel stateLabel;
    public ThemedLabel zipLabel;
    public ThemedLabel countryLabel;
    public ThemedLabel phoneLabel;
    public ThemedLabel emailLabel;
    public ThemedLabel serialLabel;
    /**
     * The fields that must hold non-blank text for the panel to count as finished, and the set
     * addListeners walks; suiteField is never added, so it may stay empty.
     */
    public Vector fieldList;
    public GridBagConstraints gridConstraints = null;
    /**
     * Created on the first showProgress call and reused afterwards; hideProgress reads it without
     * a null check, so showProgress must have run before any path that hides it.
     */
    public WaitDialog progressDialog;
    /**
     * Either the DesignerFrame passed in or a new Frame; restartInstaller checks its type to
     * choose between closing the designer and calling System.exit.
     */
    public Frame parentFrame;
    /**
     * True when every field in fieldList has non-blank text, or at once when the product is
     * already licensed; watchers read it through isFinished after each property change.
     */
    public boolean finished = false;
    /**
     * Built on the first connection failure and shown again for every later failure and retry.
     */
    public ConnectionFailedDialog choiceDialog = null;

    /**
	*
	*  Constructor
	*/
   public RegistrationPanel(Frame frame)
   {
      // Any other frame, including null, is replaced by a new Frame that still serves as owner of
      // the progress and choice dialogs.
      if(frame instanceof DesignerFrame)
         parentFrame = frame;
      else
         parentFrame = new Frame();

      // Order matters: layoutComponents places the components createComponents made,
      // loadPreferences fills their text, and listeners are attached last, after the saved text is
      // already in place.
      createComponents();
      layoutComponents();
      loadPreferences();

      PanelStyler.apply(this);
      addListeners();
   }


   /**
    * Text field pinned to a character count. Its width is the width of 'W' in the current font
    * times columns, so 5 columns at an 11-pixel 'W' gives 55 pixels. Once computed, the same
    * Dimension is returned as preferred, current, minimum and maximum size, so the layout cannot
    * stretch or shrink it.
    */
   private class JFixedTextField extends ValidatedTextField
   {
      public int columns = 0;
      public Dimension fixedSize;

      public JFixedTextField(int columnCount)
      {
         super();
         columns = columnCount;
      }

      public Dimension getPreferredSize() {
         // Measures again while nothing is cached or the cached width is under 30 pixels, so a
         // width below 30 is never kept.
         if( fixedSize == null || fixedSize.width < 30) {
            fixedSize = super.getPreferredSize();
            // Only the width is replaced; the height comes from the superclass preferred size.
            fixedSize.width = getFontMetrics(getFont()).charWidth('W') * columns;
         }
         return fixedSize;
      }
      public Dimension getSize() {
         // Until getPreferredSize has run once, the ordinary size is reported.
         if( fixedSize == null ) {
            return super.getSize();
         }
         return fixedSize;
      }
      public Dimension getMinimumSize() {
         // Before the fixed size exists, minimum and maximum both fall back to the current size
         // rather than the superclass minimum or maximum.
         if( fixedSize == null ) {
            return super.getSize();
         }
         return fixedSize;
      }
      public Dimension getMaximumSize() {
         if( fixedSize == null ) {
            return super.getSize();
         }
         return fixedSize;
      }
   }

   /**
	*
	*  Create the topmost level user interface components
	*/
   public void createComponents()
   {
      introLabel = new MultiLineLabel("Please fill out all of the fields below as accurately as possible.  This information is needed to make you eligible for support and to inform you of important upgrades.");
      introLabel.setFont(DesignerFonts.defaultFont);
      // Must exist before the additions below and before addListeners and areFieldsFilled walk it.
      fieldList = new Vector();
      connectionLabel = new MultiLineLabel("Please be sure that you are connected to the Internet before clicking \"Register\".  If you are not connected, it may take several minutes to time-out.");
      connectionLabel.setFont(DesignerFonts.defaultFont);

      firstNameLabel = new ThemedLabel("First Name:");
      lastNameLabel = new ThemedLabel("Last Name:");
      companyNameLabel = new ThemedLabel("Company Name:");
      addressLabel = new ThemedLabel("Address:");
      suiteLabel = new ThemedLabel("Suite/Apt. #:");
      cityLabel = new ThemedLabel("City:");
      stateLabel = new ThemedLabel("State/Province:");
      zipLabel = new ThemedLabel("Zip/Postal Code:");
      countryLabel = new ThemedLabel("Country:");
      phoneLabel = new ThemedLabel("Phone:");
      emailLabel = new ThemedLabel("E-mail:");
      serialLabel = new ThemedLabel("Serial Number:");

      firstNameField = new ValidatedTextField(20);
      lastNameField = new ValidatedTextField(20);
      companyNameField = new ValidatedTextField(20);
      addressField = new ValidatedTextField(20);
      // Suite, zip and phone use the fixed-width subclass with 5, 10 and 10 columns; the rest are
      // 20-column fields.
      suiteField = new JFixedTextField(5) ;
      cityField = new ValidatedTextField(20);
      stateField = new ValidatedTextField(20);
      zipField = new JFixedTextField(10) ;
      countryField = new ValidatedTextField(20);
      phoneField = new JFixedTextField(10) ;
      emailField = new ValidatedTextField(20);
      serialField = new ValidatedTextField(20);



      // suiteField is not added, so areFieldsFilled never requires it and addListeners never
      // attaches to it.
      fieldList.addElement(firstNameField);
      fieldList.addElement(lastNameField);
      fieldList.addElement(companyNameField);
      fieldList.addElement(addressField);
      fieldList.addElement(cityField);
      fieldList.addElement(stateField);
      fieldList.addElement(zipField);
      fieldList.addElement(countryField);
      fieldList.addElement(phoneField);
      fieldList.addElement(emailField);
      fieldList.addElement(serialField);

      // When the text from Installer.getKeyInfo(true) starts with "Licensed", every field is
      // locked, LICENSED is shown as the serial, and the panel is marked finished without any
      // input.
      if (Installer.getKeyInfo(true).startsWith("Licensed"))
      { // Already licensed, so don't allow the user to register using
         // the dialog.
         firstNameField.setEnabled(false);
         lastNameField.setEnabled(false);
         companyNameField.setEnabled(false);
         addressField.setEnabled(false);
         suiteField.setEnabled(false);
         cityField.setEnabled(false);
         stateField.setEnabled(false);
         zipField.setEnabled(false);
         countryField.setEnabled(false);
         phoneField.setEnabled(false);
         emailField.setEnabled(false);
         serialField.setText("LICENSED");
         serialField.setEnabled(false);
         setFinished(true);
         // An empty property name with two null values is never dropped as an unchanged value, so
         // listeners always get a notice to read isFinished again.
         firePropertyChange("", null, null);
      }
   }



   /**
	*
	*  Build the top level UI components in a GridBagLayout.  We use this one
	*  to lay out the complicated grid of grids.
	*/
   public void layoutComponents()
   {
      // Every row goes into an inner GridBagPanel, which is then added to this panel as a single
      // cell.
      GridBagPanel epl = new GridBagPanel();

      // row rises by one per label and field pair, so a new pair needs only another ++row block in
      // the right place.
      int row = 0;
      epl.addComponent(introLabel, 0, row, 0, 1, 2, new Insets(0, 0, 10, 0), GridBagConstraints.CENTER, 1, 0);


      ++row;
      epl.addComponent(firstNameLabel, 0, row, 1, 1, 0, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
      epl.addComponent(firstNameField, 1, row, 0, 1, 2, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
      ++row;
      epl.addComponent(lastNameLabel, 0, row, 1, 1, 0, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
      epl.addComponent(lastNameField, 1, row, 0, 1, 2, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 1, 0);

      ++row;
      epl.addComponent(companyNameLabel, 0, row, 1, 1, 0, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
      epl.addComponent(companyNameField, 1, row, 0, 1, 2, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 1, 0);

      ++row;
      epl.addComponent(addressLabel, 0, row, 1, 1, 0, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
      epl.addComponent(addressField, 1, row, 0, 1, 2, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 1, 0);

      ++row;
      epl.addComponent(suiteLabel, 0, row, 1, 1, 0, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
      // The fixed-width fields (suite, zip, phone) pass 0 in the position where the other fields
      // pass 2.
      epl.addComponent(suiteField, 1, row, 0, 1, 0, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 1, 0);

      ++row;
      epl.addComponent(cityLabel, 0, row, 1, 1, 0, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
      epl.addComponent(cityField, 1, row, 0, 1, 2, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 1, 0);

      ++row;
      epl.addComponent(stateLabel, 0, row, 1, 1, 0, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
      epl.addComponent(stateField, 1, row, 0, 1, 2, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 1, 0);

      ++row;
      epl.addComponent(zipLabel, 0, row, 1, 1, 0, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
      epl.addComponent(zipField, 1, row, 0, 1, 0, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 1, 0);

      ++row;
      epl.addComponent(countryLabel, 0, row, 1, 1, 0, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
      epl.addComponent(countryField, 1, row, 0, 1, 2, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 1, 0);

      ++row;
      epl.addComponent(phoneLabel, 0, row, 1, 1, 0, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
      epl.addComponent(phoneField, 1, row, 0, 1, 0, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 1, 0);

      ++row;
      epl.addComponent(emailLabel, 0, row, 1, 1, 0, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
      epl.addComponent(emailField, 1, row, 0, 1, 2, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 1, 0);

      ++row;
      // The extra 20-pixel top inset sets the serial row apart from the contact details.
      epl.addComponent(serialLabel, 0, row, 1, 1, 0, new Insets(20, 0, 3, 0), GridBagConstraints.WEST, 0, 0);
      epl.addComponent(serialField, 1, row, 0, 1, 2, new Insets(20, 10, 3, 0), GridBagConstraints.WEST, 1, 0);

      ++row;
      epl.addComponent(connectionLabel, 0, row, 0, 1, 2, new Insets(20, 0, 0, 0), GridBagConstraints.WEST, 1, 0);

      ++row;
      // A Spacer takes the last row below the connection note.
      epl.addComponent(new Spacer(), 0, row, 0, 0, 1, new Insets(20, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);

      // Add the Panel grid to this one.
      addComponent(epl, 0, 0, 2, 1, 1, new Insets(10, 10, 0, 10), GridBagConstraints.NORTH, 1, 1);
   }


   /**
	*
	*  Add the text listeners
	*/
   private void addListeners()
   {
      serialField.addTextListener(this);
      // Only fields in fieldList get the listener, so typing in suiteField never recomputes the
      // finished flag.
      Enumeration e = fieldList.elements();
      if (e != null)
      {
         while (e.hasMoreElements())
         {
            ((ValidatedTextField)e.nextElement()).addTextListener(this);
         }
      }
   }


   /**
	*
	*  The user has typed some text.
	*/
   public void textActionPerformed(ZGSimpleTextEvent e)
   {
      // The source is compared by identity to tell whether the serial field changed.
      Component source = (Component)e.getSource();

      if (source == serialField)
      { // Check to see if they triggered an easter egg.
         // Runs before the finished check, so a keyword can pop up its image even while other
         // fields are still blank.
         showEasterEggLogo(serialField.getText());
      }

      // Any field becoming blank clears the flag again; for example, erasing the city after all
      // fields were filled sets finished back to false.
      if (areFieldsFilled())
      {
         setFinished(true);
      }
      else
      {
         setFinished(false);
      }
      // Fired on every edit, whether or not the flag changed.
      firePropertyChange("", null, null);
   }


   /**
	*
	*   Set the finished bit.
	*/
   public void setFinished(boolean f)
   {
      finished = f;
   }


   /**
	*
	*  Return the current finished state of the dialog.
	*/
   public boolean isFinished()
   {
      return finished;
   }


   /**
	*
	*  The user just typed the logo string into the serial field so we need
	*  to pop up a dialog to show them an image.
	*/
   private void showEasterEggLogo(String s)
   {
      if (s == null)
      {
         return;
      }

      JLabel logo = null;

      // Matched case-insensitively against three fixed keywords, each mapped to an image from the
      // designer images package; any other text shows nothing.
      if (s.toLowerCase().equals("savethedogcow"))
      {
         logo = new JLabel(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/tabLeft.gif")));
      }
      else if (s.toLowerCase().equals("theteam"))
      {
         logo = new JLabel(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/tabLeftIn.gif")));
      }
      else if (s.toLowerCase().equals("beginnings"))
      {
         logo = new JLabel(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/tabLeftMid.gif")));
      }

      if (logo != null)
      { // We found a special keyword.
         // Shown modal over this panel with an empty title and no message icon.
         JOptionPane.showMessageDialog(this, logo, "" , JOptionPane.PLAIN_MESSAGE);
      }
   }


   /**
	*
	*  Populate the fields from the user's previous preferences.
	*/
   private void loadPreferences()
   {
      // Each field is read from its own registration.* key with an empty-string default; the keys
      // mirror those written by savePreferences, so changing one means changing both.
      Preferences prefs = Preferences.getInstance();
      firstNameField.setText(prefs.getString("registration.firstName", ""));
      lastNameField.setText(prefs.getString("registration.lastName", ""));
      companyNameField.setText(prefs.getString("registration.companyName", ""));
      addressField.setText(prefs.getString("registration.address0", ""));
      suiteField.setText(prefs.getString("registration.address1", ""));
      cityField.setText(prefs.getString("registration.city", ""));
      stateField.setText(prefs.getString("registration.state", ""));
      zipField.setText(prefs.getString("registration.zipCode", ""));
      countryField.setText(prefs.getString("registration.country", ""));
      phoneField.setText(prefs.getString("registration.phone", ""));
      emailField.setText(prefs.getString("registration.email", ""));
      /*
      * Note that we don't populate the serial number.
      */
   }


   /**
	*
	*  Show the progress dialog so the user knows that something is going
	*  on.
	*/
   public void showProgress()
   {
      // Created only once; later calls show the same dialog again.
      if (progressDialog == null)
      {
         progressDialog = new WaitDialog(parentFrame, "Registering", "Registering InstallAnywhere", true);
      }

      // The dialog is shown from a separate thread so showProgress returns and the caller goes on
      // with the registration work while it is up. begin stores the dialog before start, so run
      // never sees it null.
      new Thread() {
         public WaitDialog dialog = null;

         public void begin(WaitDialog d)
         {
            dialog = d;
            start();
         }

         public void run()
         {
            dialog.setVisible(true);
         }
      }.begin(progressDialog);
      //  add dismiss listener
      Window[] windows = { GfxUtil.getParentFrame(this), parentFrame };
      // The dismiss listener is tied to both this panel's own parent frame and parentFrame.
      GfxUtil.addDismissListener(progressDialog, true, windows);
   }


   /**
	*
	*  Are all of the fields filled?  This includes the serial number.
	*/
   public boolean areFieldsFilled()
   {
      // Returns false if any listed field is blank after trimming; for example, a last name of
      // three spaces counts as empty. The loop doesn't stop early, but the result is the same.
      Enumeration e = fieldList.elements();
      boolean result = true;

      if (e != null)
      {
         while (e.hasMoreElements())
         {
            String temp = new String(((ValidatedTextField)e.nextElement()).getText());

            if (temp == null || temp.trim().equals(""))
            {
               result = false;
            }
         }
      }
      else
      {
         result = false;
      }

      return result;
   }


   /**
	*
	*  Save the last user values out to a file.  This information will be reloaded
	*  next time.
	*/
   public void savePreferences()
   {
      // Writes the same keys loadPreferences reads, then save() persists them.
      Preferences prefs = Preferences.getInstance();
      prefs.setString("registration.firstName", firstNameField.getText());
      prefs.setString("registration.lastName", lastNameField.getText());
      prefs.setString("registration.companyName", companyNameField.getText());
      prefs.setString("registration.address0", addressField.getText());
      prefs.setString("registration.address1", suiteField.getText());
      prefs.setString("registration.city", cityField.getText());
      prefs.setString("registration.state", stateField.getText());
      prefs.setString("registration.zipCode", zipField.getText());
      prefs.setString("registration.country", countryField.getText());
      prefs.setString("registration.phone", phoneField.getText());
      prefs.setString("registration.email", emailField.getText());
      /*
      * Note that we don't save the serial number.
      */
      prefs.save();
   }


   /**
	*
	*  Register the current serial number.
	*/
   public boolean registerSerial(String serial)
   {
      // Returns true only when submitRegistration does; each rejection path hides the progress
      // dialog before showing its message.
      boolean result = false;
      String productCode = null;

      try
      {
         // An InvalidSerialException means the text could not be turned into a product code; the
         // user is told and the panel is shown again.
         productCode = SerialNumberUtil.generateProductCode(serial);
      }
      catch (InvalidSerialException e)
      {
         hideProgress();
         showInvalidSerialRetry();
         return result;
      }

      // The product code, not the raw serial, goes to isSerialValid, which rejects only when the
      // lookup result is 1.
      if (!isSerialValid(productCode))
      {
         hideProgress();
         showInvalidSerialMessage();
         return result;
      }

      // A return of 2 from activate shows the generic error and leaves result false; any other
      // value goes on to send the registration.
      switch (SerialNumberUtil.activate())
      {
         case 2:
            hideProgress();
            showRegistrationError();
            break;
         default:
            result = submitRegistration();
            break;
      }

      return result;
   }


   /**
	*
	*  Return the serial number entered into this dialog.
	*/
   public String getSerialNumber()
   {
      return serialField.getText();
   }


   /**
	*
	*  The user entered a valid serial number but it isn't
	*  for this version of the designer.
	*/
   public void showIncompatibleSerial()
   {
      JOptionPane.showMessageDialog(this,
      "The serial number entered is not for this edition of InstallAnywhere.\nPlease install the correct edition of InstallAnywhere and register again.",
      "Incompatible Serial Number",
      JOptionPane.ERROR_MESSAGE);
   }


   /**
	*
	*  Submit the registration information to the registration
	*  server.
	*/
   public boolean submitRegistration()
   {
      boolean result = false;
      // Set the busy cursor.
      parentFrame.setCursor(3);
      RegMessenger reg = new RegMessenger(
                        firstNameField.getText(),
                        lastNameField.getText(),
                        companyNameField.getText(),
                        addressField.getText(),
                        suiteField.getText(),
                        cityField.getText(),
                        stateField.getText(),
                        zipField.getText(),
                        countryField.getText(),
                        phoneField.getText(),
                        emailField.getText(),
                        serialField.getText(),
                        "",
                        "",
                        "");

      // On success, showRestartMessage ends in exitDesigner(true) or System.exit, so when
      // System.exit runs, this method never returns true to its caller.
      boolean success = reg.sendRegistration();
      if (success)
      {
         parentFrame.setCursor(0);
         hideProgress();
         result = true;
         showRestartMessage(true);
      }

      else
      {
         // Four responses are handled below; any other response matches no branch and the method
         // returns false.
         String response = reg.getResponse();

         if (response.equals(RegistrationProtocol.CONNECTION_FAILED))
         {
            parentFrame.setCursor(0);
            hideProgress();
            // Ask the user whether to register again or save the registration to a file.
            if (choiceDialog == null)
            {
               choiceDialog = new ConnectionFailedDialog(parentFrame, true);
            }

            // Loops until an attempt succeeds or the dialog result is 3. Result 0 resubmits, 1
            // offers to save to a file, 3 stops, and any other value shows the dialog again.
            do
            {
               // add dismiss listener
               Window[] windows = { GfxUtil.getParentFrame( this ), parentFrame };
               GfxUtil.addDismissListener( choiceDialog, true, windows );
               choiceDialog.setVisible(true);


               try
               {
                  Thread.sleep(100);   // Sleep a tenth of a second.
               }
               catch (Exception e)
               {
                  // Do nothing.
               }

               switch (choiceDialog.getResult())
               {
                  case 0:
                     showProgress();
                     // The nested call can itself reach this loop, so repeated retries deepen the
                     // call stack; result carries the innermost outcome back out.
                     result = submitRegistration(); // Recursion
                     hideProgress();
                     break;
                  case 1:
                     try
                     {
                        ZeroGFileDialog fileDialog = new ZeroGFileDialog(parentFrame, "Save Registration Information", FileDialog.SAVE);
                        fileDialog.setFile("IAReg.txt");
                        fileDialog.setVisible(true);

                        // A cancelled file dialog leaves the directory or file null; nothing is
                        // written and the choice dialog comes back.
                        if (fileDialog.getDirectory() != null && fileDialog.getFile() != null)
                        {
                           // Do the save.
                           String regText = REGISTRATION_HEADER + buildRegistrationText();
                           FileOutputStream fos = new FileOutputStream(fileDialog.getDirectory() + fileDialog.getFile());
                           fos.write(regText.getBytes());
                           fos.flush();
                           fos.close();

                           showSavedFile(fileDialog.getDirectory(), fileDialog.getFile());
                           // After the saved-file notice comes the restart message without the
                           // "Registration complete" line.
                           showRestartMessage(false);
                           result = true;
                        }
                     }
                     catch (Exception e)
                     {
                        // A failed write is only printed; result stays false, so the loop shows
                        // the choice dialog again.
                        e.printStackTrace();
                     }
                     break;
                  case 3:
                     // Stops the loop.
                     result = false;
                     break;
                  default:
                     break;
               }
            }
            while (!result && choiceDialog.getResult() != 3);
         }
         else if (response.equals(RegistrationProtocol.SERIAL_IN_USE))
         {
            parentFrame.setCursor(0);
            hideProgress();
            showUsedSerialMessage();
         }
         else if (response.equals(RegistrationProtocol.SERIAL_INVALID))
         {
            parentFrame.setCursor(0);
            hideProgress();
            showInvalidSerialRetry();
         }
         else if (response.equals(RegistrationProtocol.SERIAL_PROBLEM))
         {
            parentFrame.setCursor(0);
            hideProgress();
            showInvalidSerialMessage();
         }
      }

      return result;
   }



   private void showSavedFile(String dir, String name)
   {
      // Tells the user where the file was written, through a dialog owned by parentFrame.
      SendFileDialog depDialog = new SendFileDialog(parentFrame, true);
      depDialog.showPath(dir, name);
      depDialog.setVisible(true);
   }


   /**
	*
	*  Check the serial number with a registration lookup.  An empty
	*  serial number passes.
	*/
   public static boolean isSerialValid(String serial)
   {
      boolean result;

      // Empty or blank text passes without any lookup. Otherwise one SerialChecker runs over a
      // one-element vector and only a result of 1 fails, so a result of 2 still returns true.
      if (serial == null || serial.trim().equals(""))
      {
         result = true;
      }
      else
      {
         Vector vec = new Vector(1);
         vec.addElement(serial);
         SerialChecker checker = new SerialChecker(vec);
         checker.runChecks();

         switch (checker.getResult())
         {
            case 1:
               result = false;
               break;
            default:
               result = true;
               break;
         }
      }

      return result;
   }


   /**
	*
	*   Show a generic registration error message.
	*/
   private void showRegistrationError()
   {
      JOptionPane.showMessageDialog(this,
      "Error in registration.\nError #2",
      "Registration Error",
      JOptionPane.ERROR_MESSAGE);
   }


   /**
	*
	*  Build the registration text that is saved to a file, one line
	*  per field.
	*/
   public String buildRegistrationText()
   {
      // Each output line is the serial, the literal reg, the field name from
      // RegistrationFields.FIELD_NAMES and the value, joined by commas. Serial ABC with an empty
      // city gives the line ABC,reg,<city field name>,blank.
      String result = "";
      String fields[][];
      String regServerDelimiter = ",";
      String REGTYPE = "reg";
      String regtype = REGTYPE;
      String multiNum = "";
      String lineSeperator = System.getProperty("line.separator", "\n");
      String serialNumber = serialField.getText();
      String name = "";
      String status = "";
      String statusMessage = "";
      String dateString = "";
      String autoReregistrationStatus = "";
      String autoReregistrationFailureCount = "";
      String messageServerHostAddress = "";
      String messageServerOk = "";
      String messageServerErrorMessage = "";
      String errorCode = "";
      // Every value passes through StringUtil.convertToEscapedUnicode before it goes into a line.
      String exceptionText = com.zerog.common.java.lang.StringUtil.convertToEscapedUnicode(firstNameField.getText());
      String nosnText = com.zerog.common.java.lang.StringUtil.convertToEscapedUnicode(lastNameField.getText());
      String companyNameText = com.zerog.common.java.lang.StringUtil.convertToEscapedUnicode(companyNameField.getText());
      String addressText = com.zerog.common.java.lang.StringUtil.convertToEscapedUnicode(addressField.getText());
      String suiteText = com.zerog.common.java.lang.StringUtil.convertToEscapedUnicode(suiteField.getText());
      String cityText = com.zerog.common.java.lang.StringUtil.convertToEscapedUnicode(cityField.getText());
      String stateText = com.zerog.common.java.lang.StringUtil.convertToEscapedUnicode(stateField.getText());
      String zipText = com.zerog.common.java.lang.StringUtil.convertToEscapedUnicode(zipField.getText());
      String countryText = com.zerog.common.java.lang.StringUtil.convertToEscapedUnicode(countryField.getText());
      String phoneText = com.zerog.common.java.lang.StringUtil.convertToEscapedUnicode(phoneField.getText());
      String emailText = com.zerog.common.java.lang.StringUtil.convertToEscapedUnicode(emailField.getText());
      // Rows follow the on-screen order and include the suite field; the serial is not a row but
      // the first column of every line.
      fields = new String[][]
               {
                  { RegistrationFields.FIELD_NAMES[RegistrationFields.FIRST_NAME_INDEX], exceptionText },
                  { RegistrationFields.FIELD_NAMES[RegistrationFields.LAST_NAME_INDEX], nosnText },
                  { RegistrationFields.FIELD_NAMES[RegistrationFields.COMPANY_INDEX], companyNameText },
                  { RegistrationFields.FIELD_NAMES[RegistrationFields.ADDRESS_INDEX], addressText },
                  { RegistrationFields.FIELD_NAMES[RegistrationFields.ADDRESS2_INDEX], suiteText },
                  { RegistrationFields.FIELD_NAMES[RegistrationFields.CITY_INDEX], cityText },
                  { RegistrationFields.FIELD_NAMES[RegistrationFields.STATE_INDEX], stateText },
                  { RegistrationFields.FIELD_NAMES[RegistrationFields.ZIP_INDEX], zipText },
                  { RegistrationFields.FIELD_NAMES[RegistrationFields.COUNTRY_INDEX], countryText },
                  { RegistrationFields.FIELD_NAMES[RegistrationFields.PHONE_INDEX], phoneText },
                  { RegistrationFields.FIELD_NAMES[RegistrationFields.EMAIL_INDEX], emailText }
               };
      String value;
      Object props = null;

      for (int i = 0; i < fields.length; i++)
      {
         value = fields[i][1];

         // Null or whitespace-only values become the word blank, so no line ends with an empty
         // value.
         if (value == null || value.trim().equals(""))
         { // Mark this as 'blank'.
            fields[i][1] = "blank";
         }

         props = null;
      }

      for (int i = 0; i < fields.length; i++)
      {
         // Builds eleven lines by concatenation, each ending with the platform line separator.
         result = result + serialNumber
                  + regServerDelimiter + regtype + regServerDelimiter
                  + fields[i][0] + regServerDelimiter + fields[i][1] + lineSeperator;
      }

      return result;
   }


   /**
	*
	*  Show a message asking the user to restart InstallAnywhere,
	*  then exit.
	*/
   public void showRestartMessage(boolean processComplete)
   {
      // The "Registration complete." line appears only when processComplete is true, i.e. after a
      // successful send rather than a saved file.
      JOptionPane.showMessageDialog(this,
      (processComplete ? "Registration complete.\n" : "") + "Please restart InstallAnywhere.",
      "Restart InstallAnywhere",
      JOptionPane.INFORMATION_MESSAGE);

      // Runs after the user dismisses the message, so the exit never happens before it is read.
      restartInstaller();
   }


   /**
	*
	*   Exit the DesignerFrame, or the VM if there is no DesignerFrame frame.
	*/
   private void restartInstaller()
   {
      // exitDesigner(true) is used only when the panel was given a DesignerFrame; with the
      // substitute Frame, the whole VM exits with status 0.
      if (parentFrame instanceof DesignerFrame)
      {
         ((DesignerFrame)parentFrame).exitDesigner(true);
      }
      else
      {
         System.exit(0);
      }
   }


   /**
	*
	*  Hide the spinner dialog.
	*/
   public void hideProgress()
   {
      // Relies on progressDialog having been created by an earlier showProgress call.
      progressDialog.setVisible(false);
   }


   /**
	*
	*  The serial number has been used already so tell the
	*  user that they need a new serial.
	*/
   private void showUsedSerialMessage()
   {
      JOptionPane.showMessageDialog(this,
      "This serial number has already been registered to another user.\nPlease contact Example Vendor at sales@vendor.example,\nor +1-555-555-0100, to get a new serial number.",
      "Used Serial Number",
      JOptionPane.WARNING_MESSAGE);
   }


   /**
	*
	*  Tell the user that there is a problem with the serial number.
	*/
   private void showInvalidSerialMessage()
   {
      JOptionPane.showMessageDialog(this,
      "There is a problem with your serial number.\nPlease contact Example Vendor at support@vendor.example,\nor +1-555-555-0100, to resolve the problem.",
      "Invalid Serial Number",
      JOptionPane.WARNING_MESSAGE);
   }


   /**
	*
	*  The user typed an invalid serial keycode so complain
	*  and let them type it in again.
	*/
   public void showInvalidSerialRetry()
   {
      // After OK, the panel is made visible again so the user can correct the serial.
      JOptionPane.showMessageDialog(this,
      "The serial number entered is invalid, please try again.",
      "Invalid Serial Number",
      JOptionPane.WARNING_MESSAGE);
      // Bring this back up after the user hits ok.
      setVisible(true);
   }
}  // End of class.

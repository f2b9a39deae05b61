package unnamed;

import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.Installer;

import java.awt.Color;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JWindow;

/**
 * Splash and about window showing version, license and credits information.
 */
public class AboutDialog implements ActionListener {
   /**
    * Each button field stays null unless the constructor branch that creates it runs, which is why
    * setButtonsEnabled checks every one for null.
    */
   public JZGButton okButton;
   public FixedSizeButton creditsButton;
   public JZGButton preferencesButton;
   public JZGButton openButton;
   public JZGButton newButton;
   public JZGButton quitButton;
   /**
    * These strings serve as button texts and also as the action commands that actionPerformed
    * matches on, so changing one changes both.
    */
   public final String aboutLabel = "About...";
   public final String creditsLabel = "Credits...";
   public final String preferencesLabel = "Preferences...";
   public final String reRegisterLabel = "Re-Register...";
   /**
    * Holds the "image" card and, in the credits layout, the "credits" card; cardLayout switches
    * between them.
    */
   public Spacer cardPanel;
   public CardLayout cardLayout;
   /**
    * True when the constructor created its own frame. Then hideDialog and disposeDialog also hide
    * or dispose that frame, and setShown(false) does not re-enable it.
    */
   public boolean ownsFrame = false;
   /**
    * Class-wide: every constructor sets it, and hideDialog or an owning instance's disposeDialog
    * clears it, so it holds the last change made by any instance.
    */
   public static boolean dialogOpen = false;
   public Frame ownerFrame;
   public Window window;
   public boolean waiting = false;
   /**
    * Starts true. Only the modal, unlicensed preferences layout sets it false, which makes
    * hideDialog and waitUntilFinished poll until OK is pressed once.
    */
   public boolean finished = true;

   /**
    * Shows the preferences layout by default.
    */
   public AboutDialog(Frame ownerFrame, boolean modal) {
      this(ownerFrame, modal, true);
   }


   public AboutDialog(Frame ownerFrame, boolean modal, boolean showPreferencesPage) {
      dialogOpen = true;
      // Without an owner, a frame titled InstallAnywhere is created to own the window.
      if (ownerFrame == null) {
      
         this.ownerFrame = new Frame("InstallAnywhere");
         // On Mac Classic the frame gets the small icon, is shrunk to 1x1 and is placed at (-2000,
         // -2000), so showDialog can make it visible without it appearing on screen.
         if (Platform.isMacClassic) {
            this.ownerFrame.setIconImage(ImageLoader.loadImageFromSpecifier("com/zerog/ia/designer/images/" + "IAIconSmall.gif", this.ownerFrame));	
            this.ownerFrame.setSize(1, 1);
            this.ownerFrame.setLocation(-2000, -2000);
         }
         ownsFrame = true;
      } else {
         this.ownerFrame = ownerFrame;
         ownsFrame = false;
      }
      
      // Mac Classic and the compact or native button looks get a borderless JWindow; everything
      // else gets a titled JDialog. The modal argument is never applied to either window; it only
      // affects finished.
      if (Platform.isMacClassic || Platform.compactButtonLook || Platform.nativeButtonLook) {
         window = new JWindow(this.ownerFrame);
      } else {
         window = new JDialog(this.ownerFrame);
         ((JDialog)window).setTitle("InstallAnywhere");
      }
      window.setFont(DesignerFonts.defaultFont);
      
      // Fills its own background and draws a lighter outer and a darker inner one-pixel rectangle
      // before the normal panel painting of its children.
      GridBagPanel mainPanel = new GridBagPanel() {
         public void paint(Graphics g) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getSize().width, getSize().height);
         
            g.setColor(getBackground().brighter());
            g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
            g.setColor(getBackground().darker());
            g.drawRect(1, 1, getSize().width - 3, getSize().height - 3);
            super.paint(g);
         }
      };
      mainPanel.setBackground(Color.black);
      
      cardPanel = new Spacer();
      cardLayout = new CardLayout();
      cardPanel.setLayout(cardLayout);

      // Image panel
      String version = "InstallAnywhere " + Installer.getVersionString() + " " + Installer.getEditionShortString() + (Installer.versionSuffix != null ? " " + Installer.versionSuffix : "");
      String keyInfo = Installer.getKeyInfo(true);
 	   String buildDate = Installer.getDateString();
      // License status comes from the prefix of the key info text; the product code check below
      // may override it.
      boolean licensed = keyInfo.startsWith("Licensed");
      // The splash image is chosen per edition: the lowercased edition short string plus
      // "Splash.gif", under the designer images folder.
      String splashImageFilePath = "com/zerog/ia/designer/images/" + Installer.getEditionShortString().toLowerCase() + "Splash." + "gif";
      ZeroGImageComponent aboutImage = new ZeroGImageComponent();
      aboutImage.setImage(ImageLoader.loadImage(splashImageFilePath));
      JComponent versionLabel = new ThemedLabel(version);
      JComponent buildDateLabel = new ThemedLabel(buildDate);
      JComponent copyrightLabel = new ThemedLabel(Installer.getIACopyright());
      versionLabel.setForeground(Color.white);
      buildDateLabel.setForeground(Color.white);
      copyrightLabel.setForeground(Color.white);
      //If trial edition display trial edition notice
      JComponent certificateLabel = null;
      JComponent certificateSubLabel = null;
      GridBagPanel subPanel = new GridBagPanel();
      subPanel.setFont(DesignerFonts.defaultFont);
      // A width of 0 is REMAINDER.
      subPanel.addComponent(aboutImage, 0, 0, 0, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH, 0, 0);
      subPanel.addComponent(versionLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
      subPanel.addComponent(buildDateLabel, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
      subPanel.addComponent(copyrightLabel, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
      // A vertically filling Spacer with weightY 1 takes all spare height, keeping the labels
      // packed under the image.
      subPanel.addComponent(new Spacer(), 0, 4, 1, 0, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 1);
 	   String productCode = FeatureEnabler.getProductCode();
 	   // A null or blank product code forces the unlicensed branch and resets the installer's key
 	   // info, even when keyInfo began with Licensed; the local keyInfo string is not read again.
 	   if (productCode == null || productCode.trim().equals("")) {
 	     licensed = false;
 	     Installer.setKeyInfo("roach");
 	   }
      GridBagPanel licenseInfoPanel = new GridBagPanel();

      if (licensed) {
         JComponent productCodeLabel = new ThemedLabel("Product Code:");
         JComponent productCodeSubLabel = new ThemedLabel((String)FeatureEnabler.getProductCode());
         productCodeLabel.setForeground(Color.white);
         
         productCodeSubLabel.setForeground(Color.white);
         licenseInfoPanel.addComponent(productCodeLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
         licenseInfoPanel.addComponent(productCodeSubLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), GridBagConstraints.WEST, 0, 0);
         licenseInfoPanel.addComponent(new Spacer(), 0, 2, 1, 0, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 1);

      } else {
      
         // The hint points to where the user can register, because the Preferences button exists
         // only when showPreferencesPage is true.
         String licenseSubLabelText = "(Choose \"Register\" in the help menu)";
         if (showPreferencesPage) 
            licenseSubLabelText =  "(Click \"Preferences...\" to License)";
         certificateLabel = new ThemedLabel("Unlicensed Trial Edition");
         certificateSubLabel = new ThemedLabel(licenseSubLabelText);
      
         certificateLabel.setForeground(Color.red);
      
         certificateSubLabel.setForeground(Color.white);
         licenseInfoPanel.addComponent(certificateLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
         licenseInfoPanel.addComponent(certificateSubLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
         licenseInfoPanel.addComponent(new Spacer(), 0, 2, 1, 0, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 1);
      }
      // The license panel sits in column 1 beside the version labels, in the rows below the
      // full-width image.
      subPanel.addComponent(licenseInfoPanel, 1, 1, 1, 0, GridBagConstraints.VERTICAL, new Insets(5, 5, 0, 5), GridBagConstraints.NORTHEAST, 0, 1);
      cardPanel.add("image", subPanel);
      
      // The cards span three columns so the button row below can put Preferences in column 0 and
      // Credits/OK in column 2.
      mainPanel.addComponent(cardPanel, 0, 0, 3, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH, 0, 0);
      
      // Exactly one of three layouts is built. Start-up buttons appear when no preferences page is
      // wanted. Credits, OK and Preferences appear when the dialog is non-modal or unlicensed. A
      // modal, licensed dialog gets no buttons at all.
      if (!showPreferencesPage) {
         openButton = new JZGButton("Open Existing...");
         // Each button font keeps the same name and style, reduced by the designer's size
         // decrement.
         openButton.setFont(new Font(openButton.getFont().getName(), openButton.getFont().getStyle(), openButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
         openButton.setMarginsOverridden(false);
         
         newButton = new JZGButton("New Installer...");
         newButton.setFont(new Font(newButton.getFont().getName(), newButton.getFont().getStyle(), newButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
         newButton.setMarginsOverridden(false);
         
         quitButton = new JZGButton("Quit");
         quitButton.setFont(new Font(quitButton.getFont().getName(), quitButton.getFont().getStyle(), quitButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
         quitButton.setMarginsOverridden(false);
         
         openButton.addActionListener(this);
         newButton.addActionListener(this);
         quitButton.addActionListener(this);
         
         Container buttonPanel = new Spacer();
         // One row, as many columns as buttons, with 10 pixels between them; HORIZONTAL fill and
         // weightX 1 stretch the row across the window.
         buttonPanel.setLayout(new GridLayout(1, 0, 10, 0));
         buttonPanel.add(newButton);
         buttonPanel.add(openButton);
         buttonPanel.add(quitButton);
         
         mainPanel.addComponent(buttonPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), GridBagConstraints.CENTER, 1, 0);
      } else if (!modal || !licensed) {
         // Only a modal, unlicensed dialog must be acknowledged: finished stays false until the
         // first OK press.
         if (modal)
            finished = false;
      	// Credits panel 
      	GridBagPanel infoPanel = new GridBagPanel();;
      	{
      		JComponent creditsLabel = new ZeroGImageComponent();
      		((ZeroGImageComponent)creditsLabel).setImage(ImageLoader.loadImage("com/zerog/ia/designer/images/credits.gif"));
      		infoPanel.addComponent(creditsLabel, 0, 0, 0, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH, 0.0, 0.0);
      		infoPanel.addComponent(new CreditsTextPanel(), 0, 1, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);
      	}
      	
      	cardPanel.add("credits", infoPanel);
      	okButton = new JZGButton("OK");
      	okButton.setFont(new Font(okButton.getFont().getName(), okButton.getFont().getStyle(), okButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
      	okButton.setMarginsOverridden(false);
      	Vector labels = new Vector();
      	// These are the String fields, since the block-local component is out of scope here. The
      	// FixedSizeButton therefore sizes itself for the wider of both texts and keeps its size
      	// when toggled.
      	labels.addElement(creditsLabel);
      	labels.addElement(aboutLabel);
      	
      	creditsButton = new FixedSizeButton(creditsLabel, labels);
      	creditsButton.setFont(new Font(creditsButton.getFont().getName(), creditsButton.getFont().getStyle(), creditsButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
      	creditsButton.setMarginsEnabled(false);
      	
      	okButton.addActionListener(this);
      	creditsButton.addActionListener(this);
      	
      	Container buttonPanel = new Panel();
      	buttonPanel.setLayout(new GridLayout(1, 2, 5, 0));
      	buttonPanel.add(creditsButton);
      	buttonPanel.add(okButton);
      	
      	// Column 2 with an EAST anchor puts Credits and OK at the right edge.
      	mainPanel.addComponent(buttonPanel, 2, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 5, 10), GridBagConstraints.EAST, 0, 0);
      	
      	preferencesButton = new JZGButton(preferencesLabel);
      	preferencesButton.setFont(new Font(preferencesButton.getFont().getName(), preferencesButton.getFont().getStyle(), preferencesButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
      	preferencesButton.setMarginsOverridden(false);
      	
      	preferencesButton.addActionListener(this);
      	
      	Container buttonPanel2 = new Panel();
      	buttonPanel2.add(preferencesButton);
      	mainPanel.addComponent(buttonPanel2, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), GridBagConstraints.CENTER, 0, 0);
      }
      
      // Starts on the image card; the credits card is reached only through the credits button.
      cardLayout.show(cardPanel, "image");
      
      // The panel goes into the center of the content pane, whichever window type was created.
      if (window instanceof JDialog) {
         ((JDialog)window).getContentPane().setFont(DesignerFonts.defaultFont);
         ((JDialog)window).getContentPane().add("Center", mainPanel);
      } else if (window instanceof JWindow) {
         ((JWindow)window).getContentPane().setFont(DesignerFonts.defaultFont);
         ((JWindow)window).getContentPane().add("Center", mainPanel);
      }
      PanelStyler.apply(window);
      // Styling is applied before pack so the packed size reflects the final fonts.
      window.pack();

   }

   /**
    * The OK button is matched by identity; the others are matched by action command, which equals
    * the button's current text.
    */
   public void actionPerformed(ActionEvent ae) {
      Object source = ae.getSource();
      if ((Component)source == okButton) {
         // On an unfinished dialog, the first OK press only marks it finished and disables every
         // button, which releases threads blocked in waitUntilFinished or hideDialog. On a
         // finished dialog, OK hides and disposes the window.
         if (!finished) {
            finished = true;
            setButtonsEnabled(false);
         } else {
            setShown(false);
            disposeDialog();
         }
      } else if (ae.getActionCommand().equals(creditsLabel)) {
         cardLayout.show(cardPanel, "credits");
         creditsButton.setLabel(aboutLabel);
      } else if (ae.getActionCommand().equals(aboutLabel)) {
         cardLayout.show(cardPanel, "image");
         creditsButton.setLabel(creditsLabel);
      } else if (ae.getActionCommand().equals(preferencesLabel) || ae.getActionCommand().equals(reRegisterLabel)) {
         // This window is passed to the preferences dialog and hidden before that dialog is shown.
         Component prefsDialog = new ZeroGPreferencesDialog(ownerFrame, "Preferences", window);
         window.setVisible(false);
         prefsDialog.setVisible(true);
      }
   }

   public void showDialog() {
      if (Platform.isMacClassic || Platform.compactButtonLook) {
         CenteredDialog.centerOnScreen(window);
      } else {
         CenteredDialog.centerOnScreen(window);
      }
      // After centering, the window grows by 4 pixels on every side. A 300x200 window at (100,
      // 100) becomes 308x208 at (96, 96), keeping its center.
      Rectangle rect = window.getBounds();
      rect.grow(4, 4);
      window.setBounds(rect);
      window.show();
      // An owned frame is shown only on Mac Classic, where it sits off-screen.
      if (ownsFrame)
         if (Platform.isMacClassic) {
            ownerFrame.setVisible(true);
         }
   }

   /**
    * Waits until the dialog is finished, then hides it.
    */
   public void hideDialog() {
      // Polls every 100 ms until finished. An interrupt ends the wait early, and the window is
      // hidden anyway.
      try {
         while (!finished) {
            Thread.sleep(100);
         }
      } catch (Exception e) {
      }
      if (ownsFrame) {
         ownerFrame.setVisible(false);
      }
      dialogOpen = false;
      window.setVisible(false);
   }

   /**
    * Blocks the calling thread the same way without hiding anything; returns at once when finished
    * is already true.
    */
   public void waitUntilFinished() {
      try {
         while (!finished) {
            Thread.sleep(100);
         }
      } catch (Exception e) {
      }
   }

   public void setShown(boolean shown) {
      if (shown) {
         // The owner, even a self-made one, is disabled while the about window shows.
         if (ownerFrame != null)
            ownerFrame.setEnabled(false);
         showDialog();
      } else {
         hideDialog();
         // Only a borrowed owner is re-enabled and raised; hideDialog has already hidden a
         // self-made one.
         if (ownerFrame != null && !ownsFrame) {
            ownerFrame.setEnabled(true);
            ownerFrame.toFront();
         }
      }
		
   }

   public void disposeDialog() {
      // dialogOpen is cleared here only for an owning instance, whereas hideDialog always clears
      // it.
      if (ownsFrame) {
         ownerFrame.dispose();
         dialogOpen = false;
      }
      window.dispose();
   }

   public void setButtonsEnabled(boolean enabled) {
      if (okButton != null)
         okButton.setEnabled(enabled);
      if (creditsButton != null)
         creditsButton.setEnabled(enabled);
      if (preferencesButton != null)
         preferencesButton.setEnabled(enabled);
      if (openButton != null)
         openButton.setEnabled(enabled);
      if (newButton != null)
         newButton.setEnabled(enabled);
      if (quitButton != null)
         quitButton.setEnabled(enabled);
   }

   public Window getWindow() {
      return window;
   }

   public boolean isDialogOpen() {
      return dialogOpen;
   }
}

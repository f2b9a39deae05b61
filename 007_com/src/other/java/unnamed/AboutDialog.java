package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;

/**
 * Splash window code.
 */
public class AboutDialog implements ActionListener, ManagedDialog {
  private static final GridBagConstraints emptyConstraints = null;
  private DialogButton okButton;
  private DialogButton toggleButton;
  private DialogButton registerButton;
  public DialogButton openButton;
  public DialogButton newButton;
  public DialogButton quitButton;
  private JTextArea copyrightArea;
  /**
   * Labels are resolved once; actionPerformed compares action commands against them, so the toggle
   * button's current label text also serves as its command.
   */
  private final String aboutLabel = IAResourceBundle.getValue("Designer.Gui.DialogAbout.about");
  private final String creditsLabel = IAResourceBundle.getValue("Designer.Gui.DialogAbout.credits");
  private final String preferencesLabel = IAResourceBundle.getValue("Designer.Gui.DialogAbout.preferences");
  private final String reregisterLabel = IAResourceBundle.getValue("Designer.Gui.DialogAbout.reregister");
  public BasePanel cardPanel;
  public CardSwitchLayout cardLayout;
  /**
   * True when the constructor created its own owner frame; hiding then hides that frame and
   * disposing disposes it, while a caller's frame is only re-enabled and raised.
   */
  public boolean ownsFrame = false;
  /**
   * Static, so it holds the last value written by any instance: set in the constructor, cleared in
   * hideDialog and, for an owned frame, in disposeDialog.
   */
  public static boolean open = false;
  public Frame owner;
  public Window window;
  public boolean dismissed = false;
  /**
   * Starts true and is cleared only when OK is required but activation failed; the first OK press
   * then restores it instead of closing the window.
   */
  public boolean ready = true;

  public AboutDialog(Frame owner, boolean requireOk) {
    this(owner, requireOk, true);
  }

  /**
   * showKey chooses the controls: false adds New, Open and Quit buttons; true adds OK, preferences
   * and a credits card, unless OK is required and activation succeeded, in which case no buttons
   * are added at all.
   */
  public AboutDialog(Frame owner, boolean requireOk, boolean showKey) {
    open = true;

    // With no owner, a frame is created to parent the window; where frame icons are used, it is
    // shrunk to 1x1 and moved far off screen so it can carry the icon, and later be shown by
    // showDialog, without being seen.
    if (owner == null) {
      this.owner = new Frame(IAResourceBundle.getValue("Designer.Customizer.installAnywhere"));
      if (PlatformSettings.useFrameIcon) {
        this.owner.setIconImage(GuiUtil.loadImage("com/zerog/ia/designer/images/ialogoSmall.png", this.owner));
        this.owner.setSize(1, 1);
        this.owner.setLocation(-2000, -2000);
      }
      ownsFrame = true;
    } else {
      this.owner = owner;
      ownsFrame = false;
    }

    // A JWindow has no title bar or close box, so only the JDialog branch gets a title and a
    // closing listener, and closing goes through handleOkClick just like the OK button.
    if (PlatformSettings.useFrameIcon || PlatformSettings.useBareWindow) {
      window = new JWindow(this.owner);
    } else {
      window = new JDialog(this.owner);

      ((JDialog) window).setTitle(IAResourceBundle.getValue("Designer.Gui.DialogAboutIA.aboutIA"));
      ((JDialog) window).addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          closeFromWindow(AboutDialog.this);
        }
      });
    }

    window.setFont(FontSettings.dialogFont);

    // Fills the whole background first, then, outside native look, draws a lighter outer and a
    // darker inner one-pixel rectangle before the children paint.
    GridBagPanel griddy = new GridBagPanel() {
      public void paintComponent(Graphics g) {
        g.setColor(this.getBackground());
        g.fillRect(0, 0, this.getSize().width, this.getSize().height);
        if (!PlatformSettings.nativeLook) {
          g.setColor(this.getBackground().brighter());
          g.drawRect(0, 0, this.getSize().width - 1, this.getSize().height - 1);
          g.setColor(this.getBackground().darker());
          g.drawRect(1, 1, this.getSize().width - 3, this.getSize().height - 3);
        }
        super.paintComponent(g);
      }
    };

    if (!PlatformSettings.nativeLook) {
      griddy.setBackground(new Color(121, 144, 184));
    }

    cardPanel = new BasePanel();
    cardLayout = new CardSwitchLayout();
    cardPanel.setLayout(cardLayout);

    // The dev status is appended after a space only when it is non-null; otherwise the bare
    // version string is shown.
    String version = ProductInfo.getVersionString() + ((Installer.devStatus != null) ? " " + Installer.devStatus : "");
    String licensedString = LicenseDescription.getLicenseDescription(true);
    boolean activationOk = LicenseStatus.isLicensed();
    String imageName = "com/zerog/ia/designer/images/installanywhereSplash.png";
    ImageComponent logo = new ImageComponent();
    logo.setImagePath(imageName);
    JComponent viz100 = new DialogLabel(version);
    DialogLabel viz102 = new DialogLabel(licensedString);
    viz102.setFont(FontSettings.smallFont);
    DialogLabel viz104 = new DialogLabel(Installer.getIACopyright());
    viz104.setFont(FontSettings.smallFont);
    copyrightArea = new JTextArea(readCopyright());
    copyrightArea.setEditable(false);
    copyrightArea.setBackground(Color.WHITE);
    viz100.setForeground(Color.black);
    viz102.setForeground(Color.black);
    viz104.setForeground(Color.black);
    copyrightArea.setFont(FontSettings.textFont);
    copyrightArea.setAutoscrolls(true);
    copyrightArea.setLineWrap(true);
    copyrightArea.setWrapStyleWord(true);

    // the image panel consists of the ia image (upperleft) and the version and
    // copyright labels (below it), or the registration info panel below it.
    GridBagPanel imagePanel = new GridBagPanel();
    imagePanel.setFont(FontSettings.dialogFont);

    imagePanel.addComponent(logo, 0, 0, 0, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH, 0, 0);
    imagePanel.addComponent(viz100, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
    imagePanel.addComponent(viz102, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
    imagePanel.addComponent(viz104, 0, 3, 2, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 0, 0);

    JScrollPane cPane = new JScrollPane(copyrightArea);
    cPane.setPreferredSize(new Dimension(400, 100));

    imagePanel.addComponent(cPane, 0, 5, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);

    JComponent viz106 = null;
    JComponent viz107 = null;
    String info = null;
    String licenseMode = null;
    SerialField serialField = null;

    // check to see if the key is installed or not
    if (!LicenseStatus.usesLicenseServer() && !LicenseStatus.isLicensed()) {
      info = InstallKeyInfo.getKeyInfo();
      if (info == null || info.trim().equals("")) {
        activationOk = false;
        Installer.setKeyInfo("roach");
      }
    }

    GridBagPanel registrationDetails = new GridBagPanel();
    JComponent viz111;
    JComponent viz112;

    // Licensed: shows either the server host, with ':' and the port appended only when the port is
    // non-blank (host "srv" with port "27000" gives "srv:27000"; a blank port gives "srv"), or the
    // license file path. Only the file case reads a serial number and sets licenseMode.
    if (activationOk) {
      if (LicenseStatus.usesLicenseServer()) {
        Preferences prefs = Preferences.b();
        String host = prefs.b("designer.license.server.host", null);
        String port = prefs.b("designer.license.server.port", "");

        viz111 = new DialogLabel("License Server:");
        viz112 = new DialogLabel(host + ("".equals(port.trim()) ? "" : (":" + port)));
      } else {
        String licenseFilePath = Preferences.b().b("designer.license.file.path", "");

        viz111 = new DialogLabel("License File:");
        viz112 = new DialogLabel(licenseFilePath);

        licenseMode = "license file";
        serialField = new SerialField(LicenseFileReader.readSerialNumber(licenseFilePath));
      }

      viz111.setForeground(Color.black);
      viz112.setForeground(Color.black);
      registrationDetails.addComponent(viz111, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 0, 0);
      registrationDetails.addComponent(viz112, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), GridBagConstraints.EAST, 0, 0);

      BasePanel spacer = new BasePanel();
      // The vertically filling spacer takes up the leftover height below the labels.
      registrationDetails.addComponent(spacer, 0, 2, 1, 0, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 1);
    } else {
      String viz109s;

      // With showKey, the message has its #registerStr# token replaced by the preferences label,
      // pointing the user at that button; otherwise a fixed help message is used.
      if (showKey) {
        IAStatement viz108 = new IAStatement(IAResourceBundle.getValue("Designer.DialogAboutIA.clickToLicense"));
        viz108.a("#registerStr#", preferencesLabel);
        viz109s = viz108.a();
      } else {
        viz109s = IAResourceBundle.getValue("Designer.DialogAboutIA.chooseInHelp");
      }

      viz111 = new DialogLabel("Unlicensed Trial Edition");
      viz106 = new DialogLabel(viz109s);
      viz107 = new DialogLabel(IAResourceBundle.getValue("Designer.DialogAboutIA.clickToLicense2") == null ? "" : IAResourceBundle.getValue("Designer.DialogAboutIA.clickToLicense2"));

      viz111.setForeground(Color.red);
      viz106.setForeground(Color.black);
      viz107.setForeground(Color.black);

      registrationDetails.addComponent(viz111, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);

      BasePanel spacer = new BasePanel();
      registrationDetails.addComponent(spacer, 0, 2, 1, 0, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 1);

    }

    imagePanel.addComponent(registrationDetails, 1, 1, 1, 0, GridBagConstraints.VERTICAL, new Insets(5, 5, 0, 5), GridBagConstraints.NORTHEAST, 0, 1);

    // licenseMode is set only in the license-file branch, which also creates serialField, so the
    // serial number row appears only for file licensing.
    if (licenseMode != null) {
      serialField.setEditable(false);
      serialField.setBackground(Color.WHITE);
      DialogLabel serialString = new DialogLabel(IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.mode.serialNumber"));
      imagePanel.addComponent(serialString, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 5, 0), GridBagConstraints.WEST, 1, 1);
      imagePanel.addComponent(serialField, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 5, 5), GridBagConstraints.WEST, 1, 1);
    }

    cardPanel.add("image", imagePanel);

    griddy.addComponent(cardPanel, 0, 0, 3, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH, 0, 0);

    if (!showKey) {
      openButton = new DialogButton(IAResourceBundle.getValue("Designer.Gui.DialogAbout.openExisting"));
      openButton.setSmallStyle(true);
      // Each small button's font keeps its default name and style, with its size reduced by the
      // shared font-size reduction.
      openButton.setButtonFont(new Font(openButton.getFont().getName(), openButton.getFont().getStyle(), openButton.getFont().getSize() - FontSettings.getFontSizeReduction()));
      openButton.setEmphasized(false);
      newButton = new DialogButton(IAResourceBundle.getValue("Designer.Gui.DialogAbout.newInstaller"));
      newButton.setSmallStyle(true);
      newButton.setButtonFont(new Font(newButton.getFont().getName(), newButton.getFont().getStyle(), newButton.getFont().getSize() - FontSettings.getFontSizeReduction()));
      newButton.setEmphasized(false);
      quitButton = new DialogButton(IAResourceBundle.getValue("Designer.Customizer.quit"));
      quitButton.setSmallStyle(true);
      quitButton.setButtonFont(new Font(quitButton.getFont().getName(), quitButton.getFont().getStyle(), quitButton.getFont().getSize() - FontSettings.getFontSizeReduction()));
      quitButton.setEmphasized(false);

      openButton.addActionListener(this);
      newButton.addActionListener(this);
      quitButton.addActionListener(this);

      Container butttonPanel = new ButtonBar();
      butttonPanel.setLayout(new GridLayout(1, 0, 10, 0));
      butttonPanel.add(newButton);
      butttonPanel.add(openButton);
      butttonPanel.add(quitButton);

      griddy.addComponent(butttonPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), GridBagConstraints.CENTER, 1, 0);
    } else {
      if (requireOk && activationOk) {
        // nothing
      } else {
        // With OK required but no activation, ready is cleared so the first OK press only re-arms
        // ready and disables the buttons, while hideDialog blocks until then.
        if (requireOk) {
          ready = false;
        }
        // the credits panel is just a large image
        GridBagPanel creditsPanel = new GridBagPanel();
        ImageComponent creditsImage = new ImageComponent();
        creditsImage.setImage(GuiUtil.getResourceImage("com/zerog/ia/designer/images/credits.png"));
        creditsPanel.addComponent(creditsImage, 0, 0, 0, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH, 0, 0);
        BasePanel filler = new BasePanel();
        creditsPanel.addComponent(filler, 0, 1, 0, 0,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);

        cardPanel.add("credits", creditsPanel);

        okButton = new DialogButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
        okButton.setSmallStyle(true);
        okButton.setButtonFont(new Font(okButton.getFont().getName(), okButton.getFont().getStyle(), okButton.getFont().getSize() - FontSettings.getFontSizeReduction()));
        okButton.setEmphasized(false);

        // The toggle button receives both labels along with its starting credits label;
        // actionPerformed swaps between them according to the current action command.
        Vector labelPair = new Vector();
        labelPair.addElement(creditsLabel);
        labelPair.addElement(aboutLabel);

        toggleButton = new DialogButton(creditsLabel, labelPair);
        toggleButton.setSmallStyle(true);
        toggleButton.setButtonFont(new Font(toggleButton.getFont().getName(), toggleButton.getFont().getStyle(), toggleButton.getFont().getSize() - FontSettings.getFontSizeReduction()));
        toggleButton.setEmphasized(false);

        okButton.addActionListener(this);
        toggleButton.addActionListener(this);

        Container buttonPanel = new BasePanel();
        buttonPanel.setLayout(new GridLayout(1, 2, 5, 0));
        buttonPanel.add(okButton);

        // OK goes to the right of the button row and the preferences button to the left, both in
        // the same row as the panel's other controls.
        griddy.addComponent(buttonPanel, 2, 1, 1, 1, 0, new Insets(5, 0, 5, 10), GridBagConstraints.EAST, 0, 0);

        this.registerButton = new DialogButton(preferencesLabel);
        this.registerButton.setSmallStyle(true);
        this.registerButton.setButtonFont(new Font(this.registerButton.getFont().getName(), registerButton.getFont().getStyle(), registerButton.getFont().getSize() - FontSettings.getFontSizeReduction()));
        this.registerButton.setEmphasized(false);
        this.registerButton.addActionListener(this);

        griddy.addComponent(this.registerButton, 0, 1, 1, 1, 0, new Insets(5, 10, 5, 0), GridBagConstraints.CENTER, 0, 0);

      }
    }

    // The image card is shown first, whichever cards were built.
    cardLayout.show(cardPanel, "image");

    if (window instanceof JDialog) {
      ((JDialog) window).getContentPane().setFont(FontSettings.dialogFont);
      ((JDialog) window).getContentPane().add("Center", griddy);
      if (PlatformSettings.nativeLook) {
        ((JDialog) window).getRootPane().setDefaultButton(okButton);
      }
    } else if (window instanceof JWindow) {
      ((JWindow) window).getContentPane().setFont(FontSettings.dialogFont);
      ((JWindow) window).getContentPane().add("Center", griddy);
    }

    // pack runs last, after every component and the decoration are in place, so the window takes
    // its final preferred size.
    WindowDecorator.decorate(window);

    window.pack();
  }

  private String readCopyright() {
    String filename = "copyright.txt";

    if (IAResourceBundle.getDesignerLocale().getLanguage().startsWith("ja")) {
      filename = "copyright_ja.txt";
    }

    File f = new File(ZGPathManager.a().getSubstitutedFilePath("$IA_HOME$") +
            File.separatorChar + "licenses" + File.separatorChar + filename);
    FileInputStream fin = null;
    String s = "";
    String temp = "";

    try {
      fin = new FileInputStream(f);
      DataInputStream din = new DataInputStream(fin);
      BufferedReader in = new BufferedReader(new InputStreamReader(din));

      while ((temp = in.readLine()) != null) {
        s += temp + '\n';
      }

      din.close();
    } catch (FileNotFoundException fnfe) {
      fnfe.printStackTrace();
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
    return s;
  }

  /**
   * OK is matched by event source and everything else by action command, so the toggle's current
   * label decides whether the credits or the image card is shown. The preferences commands hide
   * this window and re-enable the owner around the preferences dialog's setVisible call, then
   * disable the owner again.
   */
  public void actionPerformed(ActionEvent a) {
    if ((Component) a.getSource() == okButton) {
      handleOkClick();
    } else if (a.getActionCommand().equals(creditsLabel)) {
      cardLayout.show(cardPanel, "credits");
      toggleButton.setLabel(aboutLabel);
    } else if (a.getActionCommand().equals(aboutLabel)) {
      cardLayout.show(cardPanel, "image");
      toggleButton.setLabel(creditsLabel);
    } else if (a.getActionCommand().equals(preferencesLabel) || a.getActionCommand().equals(reregisterLabel)) {
      BaseDialog prefs = new PreferencesDialog(owner, IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.iaPreferences"), window);

      window.setVisible(false);

      owner.setEnabled(true);
      prefs.setVisible(true);
      owner.setEnabled(false);
    }
  }

  /**
   * A press while not ready only sets ready and disables every button, which releases any thread
   * polling in hideDialog or waitUntilReady; otherwise it deactivates the window and disposes it.
   */
  private void handleOkClick() {
    if (!ready) {
      ready = true;
      this.setButtonsEnabled(false);
    } else {
      this.setActive(false);
      disposeDialog();
    }
  }

  /**
   * Centers the window over a main or editor frame, otherwise on the screen, then grows it by 4
   * pixels per side: 400x300 at (100,100) becomes 408x308 at (96,96). The off-screen owned frame
   * is made visible only where frame icons are used.
   */
  public void showDialog() {
    if (owner instanceof MainFrame || owner instanceof EditorFrame) {
      GuiUtil.centerOver(window, owner);
    } else {
      GuiUtil.centerOnScreen(window);
    }

    // enlarge the window by 4 pixels on each side
    Rectangle curBounds = window.getBounds();
    curBounds.grow(4, 4);
    window.setBounds(curBounds);

    window.show();

    if (PlatformSettings.useFrameIcon && ownsFrame) {
      owner.setVisible(true);
    }

    if (PlatformSettings.nativeLook) {
      ((JDialog) window).setResizable(false);
    }
  }

  /**
   * Polls every 100 ms until ready is true, so in the OK-required unlicensed mode it blocks until
   * the first OK press; an interruption ends the wait early.
   */
  public void hideDialog() {
    try {
      while (!ready) {
        Thread.sleep(100);
      }
    } catch (Exception zaz) {
    }

    if (ownsFrame) {
      owner.setVisible(false);
    }

    open = false;

    window.setVisible(false);
  }

  /**
   * The same 100 ms poll as hideDialog, without hiding anything.
   */
  public void waitUntilReady() {
    try {
      while (!ready) {
        Thread.sleep(100);
      }
    } catch (Exception ex) {
    }
  }

  /**
   * Closing this window never asks for quit approval.
   */
  public boolean quitApprovalRequested() {
    return false;
  }

  /**
   * Registers with or unregisters from a DialogOwnerFrame owner only while that owner is visible.
   * Activating disables the owner before showing, which keeps input on this window; deactivating
   * hides it (which may block on ready) and then re-enables and raises only a caller-supplied
   * owner.
   */
  public void setActive(boolean ia) {
    if (owner.isVisible() && owner instanceof DialogOwnerFrame) {
      if (ia) {
        ((DialogOwnerFrame) owner).addDialog(this);
      } else {
        ((DialogOwnerFrame) owner).removeDialog(this);
      }
    }

    if (ia) {
      if (owner != null) {
        owner.setEnabled(false);
      }
      showDialog();
    } else {
      hideDialog();

      // if the client didnt' create us, then reenable them
      if (owner != null && !ownsFrame) {
        owner.setEnabled(true);
        owner.toFront();
      }
    }
  }

  /**
   * An owned frame is disposed along with the window and clears the open flag; a caller's frame is
   * left alone.
   */
  public void disposeDialog() {
    if (ownsFrame) {
      owner.dispose();
      open = false;
    }

    window.dispose();
  }

  /**
   * Each mode builds only some of the six buttons, so the unbuilt ones are skipped by the null
   * checks.
   */
  public void setButtonsEnabled(boolean ia) {
    if (okButton != null) {
      okButton.setEnabled(ia);
    }

    if (toggleButton != null) {
      toggleButton.setEnabled(ia);
    }

    if (registerButton != null) {
      registerButton.setEnabled(ia);
    }

    if (openButton != null) {
      openButton.setEnabled(ia);
    }

    if (newButton != null) {
      newButton.setEnabled(ia);
    }

    if (quitButton != null) {
      quitButton.setEnabled(ia);
    }
  }

  public Window getWindow() {
    return window;
  }

  public boolean isOpen() {
    return open;
  }

  /**
   * The window-close path goes through the same ready check as the OK button.
   */
  public static void closeFromWindow(AboutDialog gof) {
    gof.handleOkClick();
  }
}

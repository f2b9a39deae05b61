/*
 * Shows a wizard step with four text fields whose edits are written straight into the project
 * model. initialize builds each field on its own DefaultStyledDocument and registers the panel as
 * listener on all four. populate then loads the product name, installer name and install folder
 * path, and onEnter makes sure a wizard executable exists before showing its destination name.
 * Every insert or remove event goes through pushFieldToModel, which picks the model property by
 * comparing which document fired. Insertions into the installer name can also open warning dialogs
 * on background threads.
 */
package unnamed;

import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;

/**
 * Project wizard step that asks for the Product Name, the Installer Name,
 * the Install Folder Name, and the Application Name.
 */
public class ProjectInfoPanel extends AbstractCustomizerPanel implements DocumentListener {
    /**
     * Static, so it is resolved once at class load and shared by every instance; populate reads
     * its path and pushFieldToModel writes the edited path back to this same object.
     */
    public static InstallDirMF installDirFolder = (InstallDirMF)MagicFolder.get(155);
    /**
     * These documents also act as keys: pushFieldToModel and insertUpdate compare the event's
     * document by reference to decide which property changed.
     */
    public DefaultStyledDocument productNameDocument, installerNameDocument;
    public DefaultStyledDocument folderNameDocument, appNameDocument;
    public GridBagPanel infoPanel;
    public JLabel productNameLabel, productNameHint, installerNameLabel, folderNameLabel, appNameLabel;
    public JTextField productNameField, installerNameField, folderNameField, appNameField;

    public String resourcePrefix;
    public String imageName = "wProjInfo.gif";
    /**
     * Set once by the static block and used in both the application-name label and its tooltip.
     */
    public static String shortcutTerm;
    public ZeroGProjectWizard installer;

    /**
     * Non-null only while the installer-name warning dialog is open, which stops a second dialog
     * from being started.
     */
    public ZeroGDontAskAgainPrompt warningDialog;
    /**
     * Set after the first warning is dismissed, so that warning appears at most once per panel
     * instance, whatever the saved preference says.
     */
    public boolean warningShown;
    /**
     * Filled on the first call to onEnter and reused afterwards, so the class lookup runs only
     * once.
     */
    public static Class makeExecutableClassCache;

    static {
        // The first flag that matches wins, so the order of these checks decides the term;
        // "Shortcut" is the fallback when no flag is set.
        if (Platform.isMac) {
            shortcutTerm = "Alias";
        } else if (Platform.isUnix) {
            shortcutTerm = "Link";
        } else if (InstallerUtil.isShadowPlatform) {
            shortcutTerm = "Shadow";
        } else {
            shortcutTerm = "Shortcut";
        }
    }



    /** Creates the panel for the given designer frame. */
    public ProjectInfoPanel(ZeroGProjectWizard installer) {
        this.installer = installer;
    }



    /** Creates the components of the panel. */
    public void initialize() {
        super.initialize();
        resourcePrefix = getHeader().getImageDirectory();
        setIcon(GfxUtil.loadImageFromSpecifier(resourcePrefix+imageName, this));
        setTitle("Type the requested information about your product into each field.");

        // Initialize the screen components.
        productNameDocument = new DefaultStyledDocument();
        installerNameDocument = new DefaultStyledDocument();
        folderNameDocument = new DefaultStyledDocument();
        appNameDocument = new DefaultStyledDocument();
        infoPanel = new GridBagPanel(); 
        productNameLabel = new JLabel("Product Name:");
        // No initial text and zero columns: the text lives in the shared document, so every edit
        // fires events on productNameDocument.
        productNameField = new JTextField(productNameDocument, null, 0);
        productNameHint = new JLabel("(Displayed on Title Bar of Install Steps)");
        installerNameLabel = new JLabel("Installer Name:");
        installerNameField = new JTextField(installerNameDocument, null, 0);
        folderNameLabel = new JLabel("Install Folder Name:");
		  folderNameField = new JTextField(folderNameDocument, null, 0);
        appNameLabel = new JLabel("Application & "+ shortcutTerm +" Name:");
        // Only this field asks for a preferred width of 15 columns; the others get their width
        // from the horizontal fill.
        appNameField = new JTextField(appNameDocument, null, 15);
        
        // Do some cosmetic work to make it look pretty.
        productNameField.setMargin(new Insets(2, 3, 2, 3));
        installerNameField.setMargin(new Insets(2, 3, 2, 3));
        folderNameField.setMargin(new Insets(2, 3, 2, 3));
        appNameField.setMargin(new Insets(2, 3, 2, 3));
        getFont();
        productNameHint.setFont(DesignerFonts.smallFont);
        infoPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(getBackground().brighter(), getBackground().darker()), " Project Info ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));

        // Add some listeners.
        addDocumentListeners();

        // Set up the tooltips
        setTooltips();
    }



    /** Lays out the components for the panel.  Assumes that the components have
    already been instantiated. */
    public void layoutComponents() {
        super.layoutComponents();
        // Lay out the project info panel.
         infoPanel.addComponent(productNameLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
         infoPanel.addComponent(productNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.CENTER, 1, 0);
         infoPanel.addComponent(productNameHint, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(2, 15, 0, 0), GridBagConstraints.WEST, 1, 0);
         infoPanel.addComponent(installerNameLabel, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
         infoPanel.addComponent(installerNameField, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.CENTER, 1, 0);
         infoPanel.addComponent(folderNameLabel, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
         infoPanel.addComponent(folderNameField, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.CENTER, 1, 0);
         infoPanel.addComponent(appNameLabel, 0, 4, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
         infoPanel.addComponent(appNameField, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.CENTER, 1, 0);
         // This empty label in row 5 has weights 1,1 and BOTH fill, so it takes up the spare space
         // and keeps the four rows packed at the top.
         infoPanel.addComponent(new JLabel(), 0, 5, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);

        // Lay out this panel.
        addToLayout(infoPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
    }



    /** Sets the tooltips for this panel. */
    public void setTooltips() {
        // The term is lowercased to fit the sentence, so "Alias" becomes "alias".
        String appNameHelp = "Specify the file name of your application and its corresponding "+shortcutTerm.toLowerCase()+".";
        setHelpText(productNameLabel, "Specify the name of your product.");
        setHelpText(productNameField, "Specify the name of your product.");
        setHelpText(installerNameLabel, "Specify the name of the installer to be built.");
        setHelpText(installerNameField, "Specify the name of the installer to be built.");
        setHelpText(folderNameLabel, "Specify the name of the folder into which your application will be installed.");
        setHelpText(folderNameField, "Specify the name of the folder into which your application will be installed.");
        setHelpText(appNameLabel, appNameHelp);
        setHelpText(appNameField, appNameHelp);
        setHelpText(super.navigationBar.getBackButton(), "Click to go back to the \"New/Open Project\" step.");
        setHelpText(super.navigationBar.getNextButton(), "Click to go to the \"Add Files\" step.");
    }



    /** Adds listeners to the sub components contained within the panel. */
    private void addDocumentListeners() {
        productNameDocument.addDocumentListener(this);
        installerNameDocument.addDocumentListener(this);
        folderNameDocument.addDocumentListener(this);
        appNameDocument.addDocumentListener(this);
    }



    /** Populates the panel with data.  Assumes all sub-components have been created and
    laid out. */
    public void populate() {
        // setText fires remove and insert events on each document, so these same values are pushed
        // back into the model through pushFieldToModel.
        productNameField.setText(getInstaller4().getProductName());
        installerNameField.setText(getInstaller4().getInstallerName());
        folderNameField.setText(installDirFolder.getMagicFolderPath());
    }
    


    /** Makes sure the project has a wizard executable and shows its name. */
    public void onEnter() {
        // The executable is set up only once; on later visits only the field is refreshed.
        if (getInstaller4().getWizardME() == null) {
            boolean executeNeeded = false;
            // Only the first MakeExecutable child found is looked at.
            Enumeration e = getInstaller4().getChildrenOfType((makeExecutableClassCache == null) ? (makeExecutableClassCache = classForName("com.zerog.ia.installer.actions.MakeExecutable")) : makeExecutableClassCache);
            if (e.hasMoreElements()) {
                MakeExecutable me = (MakeExecutable)e.nextElement();

                // An uninstaller passes the MakeExecutable cast but is never used as the wizard
                // executable; a new one is created in its place.
                if (me instanceof InstallUninstaller) {
                    // Create a new one.
                    executeNeeded = true;
                } else {
                    // Use this one.
                    getInstaller4().setWizardME(me);
                }
            } else {
                        // No executable in the project yet.
                executeNeeded = true;
            }
            if (executeNeeded) {
                // The new executable takes the product name and goes under the same ghost
                // directory that AddFilesPanel shows. It is registered as the wizard executable
                // before it is added to the install tree.
                MakeExecutable me = new MakeExecutable();
                me.setDestinationName(getInstaller4().getProductName());
                getInstaller4().getGhostDirectory(MagicFolder.get(155)).addVisualChild(me);
                getInstaller4().setWizardME(me);
                me.addToInstallTree();
                // A shortcut that targets the new executable is placed under the ghost directory
                // for MagicFolder.get(158), with a null destination name.
                CreateShortcut target = new CreateShortcut();
		  		  target.setTargetAction(me);			
                target.setDestinationName(null);
                getInstaller4().getGhostDirectory(MagicFolder.get(158)).addVisualChild(target);
                target.addToInstallTree();
            }
        }
        // At this point getWizardME is set, either earlier or by the block above; setText fires
        // events that write destinationName back to it.
        appNameField.setText(getInstaller4().getWizardME().getDestinationName());
    }



    /** Pushes a field value into the model. */
    private void pushFieldToModel(Document docSingleton) {
        // Each property change is fired with a null old value.
        if (docSingleton == productNameDocument) {
            AbstractCustomizerPanel.firePropertyChange(getInstaller4(), "productName", null, productNameField.getText());
        } else if (docSingleton == installerNameDocument) {
            AbstractCustomizerPanel.firePropertyChange(getInstaller4(), "installerName", null, installerNameField.getText());
            ((ZeroGProjectWizard)GfxUtil.getParentFrame(this)).updateTitle(getInstaller4());
        } else if (docSingleton == folderNameDocument) {
            AbstractCustomizerPanel.firePropertyChange(installDirFolder, "magicFolderPath", null, folderNameField.getText());
        } else if (docSingleton == appNameDocument) {
            AbstractCustomizerPanel.firePropertyChange(getInstaller4().getWizardME(), "destinationName", null, appNameField.getText());
        }
    }



    /** Handles insert events for any of the document listeners on the four document elements. */
    public void insertUpdate(DocumentEvent e) {
        // Treat any insert like a remove update.
        Document docSingleton = e.getDocument();
        // The model is updated first, so the warnings below never block the edit from being saved.
        pushFieldToModel(docSingleton);
        if (docSingleton == installerNameDocument) {
		final Preferences preferences = Preferences.getInstance();
		final String prefKey = "ask.InstallerNameSpaces";
		String installerText = installerNameField.getText();
		// Fires when the text is exactly 9 characters long, one past the 8-character limit, or
		// contains a space, and only while the preference has not been turned off. Example: typing
		// "MyInstall" triggers it at the ninth letter, but typing on to "MyInstaller" does not
		// trigger it again unless a space is added.
		if ((installerText.length() == 9 || installerText.indexOf(" ") != -1) && preferences.getBooleanOrDefaultTrue(prefKey)) {
        		final String[] messages = {"Some platforms only support file names in 8.3", "format when reading from ISO-9660 CD-ROMs.", "\n", "If you plan to distribute your installers via", "CD-ROM, limit the name of your installer to", "8 characters.", "\n", "\n", "Also, you may have entered some spaces in the", "Installer Name field.", "\n", "Each space will get replaced with %20 in the", "Web Installer and in the HTML pages."};
        		// A dialog starts only when none is open, the panel is on screen, and the warning
        		// has not been shown before.
        		if (warningDialog == null && isShowing() && (!warningShown)) {
        		    warningDialog = new ZeroGDontAskAgainPrompt();
        		    warningDialog.setCheckboxLabel("Don't show again");
        		    // The modal dialog runs on its own thread so that this listener returns right
        		    // away.
        		    new Thread() {
    	              	    public void run() {
    	              		String[] buttons = {"OK"};
    	              		warningDialog.showOptionDialog(ProjectInfoPanel.this, "Warning", messages, JOptionPane.WARNING_MESSAGE, buttons);
    	              		// The saved value is the opposite of the checkbox: ticking "Don't show
    	              		// again" stores false, which makes the check above skip from then on.
    	              		preferences.setBoolean(prefKey, !warningDialog.isDontAskAgain());
    	              		preferences.save();
    	              		warningShown = true;
    	              		warningDialog = null;
    	              		installerNameField.requestFocus();
    	              	    }
    	                }.start();
        		}
		}	
		// Fires whenever an insertion leaves exactly 28 characters, one past the 27-character
		// limit; there is no preference or once-only flag, so it can show again.
		if (installerText.length() == 28) {
	                final String[] messages = {"Mac OS does not support file names greater than", "31 characters. InstallAnywhere requires 4 characters", "for its own use.", "\n", "If you plan to build installers for Mac OS, limit the", "name of your installer to 27 characters."};
        		new Thread() {
    	              	    public void run() {
    	              		JOptionPane.showMessageDialog(ProjectInfoPanel.this, messages, "Warning - 27 character limit.", JOptionPane.WARNING_MESSAGE);
    	              		installerNameField.requestFocus();    	              		
    	              	    }
    	                }.start();
		}
        }
    }


    /** Handles remove events for any of the document listeners on the four document elements. */
    public void removeUpdate(DocumentEvent e) {
        // Deletions update the model but run none of the installer-name checks.
        pushFieldToModel(e.getDocument());
    }



    /** Handles change events for any of the document listeners on the four document elements. */
    public void changedUpdate(DocumentEvent e) {
        // Attribute changes are ignored.
    }
    
    
    
    /** Looks up a class. */
    public static Class classForName(String className) {
        // The checked ClassNotFoundException is rethrown as a NoClassDefFoundError, so callers
        // such as onEnter need no try/catch, and a missing class surfaces as an Error.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

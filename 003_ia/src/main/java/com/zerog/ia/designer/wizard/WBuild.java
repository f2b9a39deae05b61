/*
 * A wizard step where the user ticks the platforms to build installers for and then starts the
 * build. createUI makes the labels and check boxes, takes over the navigator's back and next
 * buttons (relabelling next as "Build") and registers this object as their listener; majorLayout
 * places everything in a grid panel. refresh copies the installer's want-flags into the boxes, and
 * each box toggle fires a property change and re-picks the Build button help text. The With VM
 * column, the Solaris row and their boxes are created only when the VM feature flag is on, so
 * those fields stay null otherwise and every use is guarded by the flag or a null check.
 */
package com.zerog.ia.designer.wizard;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import com.zerog.ia.designer.util.BuildInstaller;
import com.zerog.ia.designer.util.BuildInstallerStatus;
import com.zerog.ia.installer.Installer;
import unnamed.GridBagPanel;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class WBuild extends IAWizardStep implements ActionListener, ItemListener {

    private String helpImagePath;
    /**
     * File name only; createUI prefixes it with the help base path before loading the image.
     */
    private String helpImageName = "wBuild.gif";
    /**
     * Status object of the most recent build started from this step, null until one starts; it is
     * shown again when the user declines an unchanged rebuild.
     */
    private BuildInstallerStatus buildStatus;
    private IAWizard wizard;
    /**
     * Read once when the class loads, so every instance sees the same value for the life of the
     * class and later feature changes are not picked up.
     */
    private static final boolean vmFeatureEnabled = Installer.featureIsEnabled(4096);

    /**
     * Only the owning wizard is kept here; components are built later by createUI and placed by
     * majorLayout.
     */
    public WBuild(IAWizard wiz) {
        wizard = wiz;
    }

    protected void createUI() {
        super.createUI();
        // The base path has to be read before the image can be loaded, since the image path is the
        // base path plus the file name.
        helpImagePath = getWizardHelp().getImageBasePath();
        setWizardHelpImage(ZGUtil.loadImage(helpImagePath + helpImageName, this));
        setWizardHelpText("Check all platforms for which you would like an installer built.  " +
              "Then, press the \"Build\" button to create the installer(s).");

        // The no-VM boxes and the pure Java box are built unconditionally, which is why later code
        // uses them without null checks.
        headerLabel = new JLabel("Build Installer for...");
        windowsLabel = new JLabel("Win32 (Intel)");
        windowsNoVMCheckBox = new JCheckBox();
        macOSLabel = new JLabel("Mac OS");
        macOSNoVMCheckBox = new JCheckBox();
        unixLabel = new JLabel("Unix (All)");
        unixNoVMCheckBox = new JCheckBox();
        pureJavaLabel = new JLabel("Other Java-Enabled Platforms");
        pureJavaCheckBox = new JCheckBox();
        
        // These are the navigator's own buttons, not new ones, so the label change, listener and
        // client properties set below all act on the shared navigation bar.
        backButton = getWizardNavigator().getBackButton();
        buildButton = getWizardNavigator().getNextButton();

        // VM-only components; when the flag is off these fields stay null.
        if (WBuild.isVmFeatureEnabled()) {
            withVMLabel = new JLabel("With VM");
            withoutVMLabel = new JLabel("Without VM");
            windowsVMCheckBox = new JCheckBox();
            macOSVMCheckBox = new JCheckBox();
            solarisLabel = new JLabel("Solaris (SPARC)");
            solarisCheckBox = new JCheckBox();
            // One zero Insets object is shared by all the boxes so they line up tightly under the
            // column titles.
            Insets check = new Insets(0, 0, 0, 0);
            windowsVMCheckBox.setMargin(check);
            windowsNoVMCheckBox.setMargin(check);
            macOSVMCheckBox.setMargin(check);
            macOSNoVMCheckBox.setMargin(check);
            solarisCheckBox.setMargin(check);
            unixNoVMCheckBox.setMargin(check);
            pureJavaCheckBox.setMargin(check);
        }

		// update is overridden to call paint directly, skipping the default clear-then-paint, and
		// paint adds underlines beneath the two column titles after the normal painting.
		platformPanel = new GridBagPanel() {
			public void update(Graphics g) {
				paint(g);
			}

			public void paint(Graphics g) {
				super.paint(g);
				
				// With the flag off the title labels were never created, so returning here avoids
				// reading null labels.
				if(!WBuild.isVmFeatureEnabled()) {
					return;
				}

				// underline the "With VM" and "Without VM" column titles
				int titleX = WBuild.this.getWithVMLabel().getLocation().x;
				int titleY = WBuild.this.getWithVMLabel().getLocation().y;
				int titleWidth = WBuild.this.getWithVMLabel().getSize().width;
				int titleHeight = WBuild.this.getWithVMLabel().getSize().height;
				g.setColor(Color.black);
				// The line sits on the label's last pixel row: a label at (40,10) sized 50x16 is
				// underlined from (40,25) to (89,25).
				g.drawLine(titleX, titleY + titleHeight - 1, titleX + titleWidth - 1, titleY + titleHeight - 1);
                
                titleX = WBuild.this.getWithoutVMLabel().getLocation().x;
				titleY = WBuild.this.getWithoutVMLabel().getLocation().y;
				titleWidth = WBuild.this.getWithoutVMLabel().getSize().width;
				titleHeight = WBuild.this.getWithoutVMLabel().getSize().height;
				g.drawLine(titleX, titleY + titleHeight - 1, titleX + titleWidth - 1, titleY + titleHeight - 1);
			}
		};
		
		// The etched border colours are derived from this step's background so the frame matches
		// whatever colour the step uses.
		platformPanel.setBorder(BorderFactory.createTitledBorder(
		    new EtchedBorder(this.getBackground().brighter(), this.getBackground().darker()),
		    "Platforms", TitledBorder.LEFT, TitledBorder.TOP,
			new Font("SansSerif", Font.BOLD | Font.ITALIC, 12))
		);
		
		Font currentFont = this.getFont();
		headerLabel.setFont(new Font(currentFont.getName(), Font.ITALIC, currentFont.getSize()));

		// This renames the shared next button, so the navigator shows "Build" while this step is
		// active.
		buildButton.setLabel("Build");

		// Listeners and help are attached only after every component exists; setComponentHelp also
		// stores the client properties that onPrepare and updateBackButton read later.
		addListeners();
        setComponentHelp();
    }

    protected void majorLayout() {
        super.majorLayout();
        
        int indent = 20;
        int vertOffset = 2;
        // When the VM column exists every check box gets 4 extra pixels of left inset, e.g. 20 + 4
        // = 24, otherwise exactly the 20-pixel indent.
        int vmOffset = WBuild.isVmFeatureEnabled() ? 4 : 0;
               
        platformPanel.addComponent(headerLabel, 0, 0, 0, 1, GridBagConstraints.NONE, new Insets(0, indent / 2, 0, 0), GridBagConstraints.WEST, 1, 0);
        // Empty labels here and at the bottom row act as spacers that take up spare room so the
        // real rows stay packed at the top left.
        platformPanel.addComponent(new JLabel(), 3, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 0);

        // Labels go in the first column and no-VM boxes in the third; the middle column and the
        // fourth row are left for the VM boxes and the Solaris row added below.
        platformPanel.addComponent(windowsLabel, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(vertOffset, indent, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
        platformPanel.addComponent(windowsNoVMCheckBox, 2, 2, 1, 1, GridBagConstraints.NONE, new Insets(vertOffset, indent + vmOffset, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

        platformPanel.addComponent(this.macOSLabel, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(vertOffset, indent, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0); 
        platformPanel.addComponent(macOSNoVMCheckBox, 2, 3, 1, 1, GridBagConstraints.NONE, new Insets(vertOffset, indent + vmOffset, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

        platformPanel.addComponent(unixLabel, 0, 5, 1, 1, GridBagConstraints.NONE, new Insets(vertOffset, indent, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
        platformPanel.addComponent(unixNoVMCheckBox, 2, 5, 1, 1, GridBagConstraints.NONE, new Insets(vertOffset, indent + vmOffset, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

        platformPanel.addComponent(pureJavaLabel, 0, 6, 1, 1, GridBagConstraints.NONE, new Insets(vertOffset, indent, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
        platformPanel.addComponent(pureJavaCheckBox, 2, 6, 1,1, GridBagConstraints.NONE, new Insets(vertOffset, indent + vmOffset, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
        platformPanel.addComponent(new JLabel(), 0, 7, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);

        // With the flag off, nothing is placed in the middle column or the Solaris row, leaving
        // only the no-VM column.
        if (WBuild.isVmFeatureEnabled()) {
             platformPanel.addComponent(withVMLabel, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, indent, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
             platformPanel.addComponent(withoutVMLabel, 2, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, indent, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

             platformPanel.addComponent(windowsVMCheckBox, 1, 2, 1, 1, GridBagConstraints.NONE, new Insets(vertOffset, indent + vmOffset, 0,0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
             platformPanel.addComponent(macOSVMCheckBox, 1, 3, 1, 1, GridBagConstraints.NONE, new Insets(vertOffset, indent + vmOffset, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

             platformPanel.addComponent(solarisLabel, 0, 4, 1, 1, GridBagConstraints.NONE, new Insets(vertOffset, indent, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
             platformPanel.addComponent(solarisCheckBox, 1, 4, 1, 1, GridBagConstraints.NONE, new Insets(vertOffset, indent + vmOffset, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0); 
        }

        addToContainer(platformPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1);
    }

    /**
     * Each navigator button keeps two help strings as client properties, "default" and
     * "alternate", so prepare and onPrepare can switch between them by key.
     */
    protected void setComponentHelp() {
        addHelpText(windowsNoVMCheckBox, "Select to build an installer (without a VM) for Win32 (Intel) systems.");
        addHelpText(macOSNoVMCheckBox, "Select to build an installer (without a VM) for Mac OS systems.");
        addHelpText(unixNoVMCheckBox, "Select to build an installer (without a VM) for UNIX (all platforms) systems.");
        addHelpText(pureJavaCheckBox, "Select to build an installer (without a VM) for other Java enabled platforms.");

        if (WBuild.isVmFeatureEnabled()) {
            addHelpText(windowsVMCheckBox, "Select to build an installer (with Sun's Java VM) for Win32 (Intel) systems.");
            addHelpText(macOSVMCheckBox, "Select to build an installer (with Apple's MRJ) for Mac OS systems.");
            addHelpText(solarisCheckBox, "Select to build an installer (with Sun's Java VM) for Solaris (SPARC) systems.");
        }

        backButton.putClientProperty("default", "Click to go back to the \"Choose Main\" step.");
        backButton.putClientProperty("alternate", "Click to go back to the \"Set Classpath\" step.");
        buildButton.putClientProperty("default", "Click to build the installer(s) for the platforms you have selected.");
        // The alternate Build help reuses the no-platform warning, joined with a space into one
        // sentence.
        buildButton.putClientProperty("alternate", platformMessageLines[0] + " " + platformMessageLines[1]);
        addHelpText(backButton, (String) backButton.getClientProperty("default"));
        addHelpText(buildButton, (String) buildButton.getClientProperty("default"));
    }
    
    private void addListeners() {
    	buildButton.addActionListener(this);
    	windowsNoVMCheckBox.addItemListener(this);
    	macOSNoVMCheckBox.addItemListener(this);
    	unixNoVMCheckBox.addItemListener(this);
        pureJavaCheckBox.addItemListener(this);

    	if (WBuild.isVmFeatureEnabled()) {
    	    windowsVMCheckBox.addItemListener(this);
    	    macOSVMCheckBox.addItemListener(this);
    	    solarisCheckBox.addItemListener(this);
    	}
    }

    /**
     * setSelected fires an item event whenever it changes a box's state, so refreshing can echo
     * values back through itemStateChanged as property changes.
     */
    public void refresh() {
        windowsNoVMCheckBox.setSelected(getInstaller2().getWantWindowsNoVM());
        macOSNoVMCheckBox.setSelected(getInstaller2().getWantMacOSNoVM());
        unixNoVMCheckBox.setSelected(getInstaller2().getWantUnixNoVM());
        pureJavaCheckBox.setSelected(getInstaller2().getWantPureJava());

        // VM boxes exist only with the flag on; without this guard these calls would hit null
        // fields.
        if (WBuild.isVmFeatureEnabled()) {
             windowsVMCheckBox.setSelected(getInstaller2().getWantWindows());
             macOSVMCheckBox.setSelected(getInstaller2().getWantMacOS());
             solarisCheckBox.setSelected(getInstaller2().getWantSolaris());
        }
    }

    /**
     * Same selection test as the Build action: the VM boxes may be null, so each is checked before
     * use, and any single ticked box picks the default help; none ticked picks the alternate one.
     */
    public void onPrepare() {
        if (((windowsVMCheckBox != null && windowsVMCheckBox.isSelected()) || windowsNoVMCheckBox.isSelected()) ||
             ((macOSVMCheckBox != null && macOSVMCheckBox.isSelected()) || macOSNoVMCheckBox.isSelected()) ||
             ((solarisCheckBox != null && solarisCheckBox.isSelected()) || unixNoVMCheckBox.isSelected()) ||
             pureJavaCheckBox.isSelected()) { 
            addHelpText(buildButton, (String) buildButton.getClientProperty("default"));
        } else {
            addHelpText(buildButton, (String) buildButton.getClientProperty("alternate"));
        }
    }

    /**
     * The back button help is recomputed each time the step is prepared, because the main class
     * can change in earlier steps.
     */
    public void prepare() {
        super.prepare();
        updateBackButton();
    }

    private void updateBackButton() {
        String mainClass = getInstaller2().getWizardME().getMainClass();
        // A null, empty or whitespace-only main class such as "  " selects the default back-button
        // help; any other value selects the alternate one.
        if (mainClass == null || mainClass.trim().equals("")) {
            addHelpText(backButton, (String) backButton.getClientProperty("default"));
        } else {
            addHelpText(backButton, (String) backButton.getClientProperty("alternate"));
        }
    }

    public void actionPerformed(ActionEvent e) {
    	Component eventSrc = (Component) e.getSource();

        // Only the Build button is registered with this listener, but the source is checked anyway
        // before anything runs.
        if (eventSrc == buildButton) {
            if (((windowsVMCheckBox != null && windowsVMCheckBox.isSelected()) || windowsNoVMCheckBox.isSelected()) ||
                 ((macOSVMCheckBox != null && macOSVMCheckBox.isSelected()) || macOSNoVMCheckBox.isSelected()) ||
                 ((solarisCheckBox != null && solarisCheckBox.isSelected()) || unixNoVMCheckBox.isSelected()) ||
                 pureJavaCheckBox.isSelected()) { 

                // If nothing changed since the last build, the user must confirm; No or closing
                // the dialog shows the previous status and returns without building, while Yes
                // falls through to a fresh build.
                if (!getInstaller2().getBuildDirty()) {
                    String[] messages = new String[2];
                    messages[0] = "Nothing has changed since the last build.";
                    messages[1] = "Would you like to build anyway?";
            
                    switch (JOptionPane.showConfirmDialog(this, messages, "Build anyway?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)) {
                        case JOptionPane.YES_OPTION:
                            break;
                        case JOptionPane.NO_OPTION:
                        case JOptionPane.CLOSED_OPTION:
                            {
                                wizard.showBuildStatus(buildStatus);
                                return;
                            }
                    }    
                }
            
                Frame frame = ZGUtil.findFrame(this);
                // The wait cursor is set on the enclosing frame and reset to the default once the
                // build thread has finished.
                frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
                // A fresh status object is made for every build and disabled while the build runs;
                // it replaces the earlier one, so a later declined rebuild shows this build's
                // status.
                buildStatus = new BuildInstallerStatus();
                buildStatus.setEnabled(false);
            
                BuildInstaller builder = BuildInstaller.get(getInstaller2());
                // buildAll hands back the build thread, and join(0) waits with no time limit, so
                // this handler holds the event thread until the build ends.
                Thread t = builder.buildAll(frame, buildStatus, true);
            
                try {
                    t.join(0);
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    // Only mode 1 opens the status display; every other mode leaves the step as it
                    // is.
                    switch (buildStatus.getMode()) {
                        case 1:
                        {
                            wizard.showBuildStatus(buildStatus);
                            break;
                        }
                        default:
                            break;
                    }
                } catch (InterruptedException ex) { }
            } else {
                showNoPlatformMessage();
            }
        }
    }

    /**
     * Each box maps to one property name matching the installer getter that refresh reads
     * (wantWindows to getWantWindows and so on); after firing, onPrepare re-picks the Build button
     * help for the new selection.
     */
    public void itemStateChanged(ItemEvent e) {
    	Component eventSrc = (Component) e.getSource();
        if (eventSrc == windowsVMCheckBox) {
            IAWizardStep.firePropertyChange(super.propertyTarget, "wantWindows", null, new Boolean(windowsVMCheckBox.isSelected()));
            onPrepare();
        } else if (eventSrc == windowsNoVMCheckBox) {
            IAWizardStep.firePropertyChange(super.propertyTarget, "wantWindowsNoVM", null, new Boolean(windowsNoVMCheckBox.isSelected()));
            onPrepare();
        } else if (eventSrc == macOSVMCheckBox) {
            IAWizardStep.firePropertyChange(super.propertyTarget, "wantMacOS", null, new Boolean(macOSVMCheckBox.isSelected()));
            onPrepare();
        } else if (eventSrc == macOSNoVMCheckBox) {
            IAWizardStep.firePropertyChange(super.propertyTarget, "wantMacOSNoVM", null, new Boolean(macOSNoVMCheckBox.isSelected()));
            onPrepare();
        } else if (eventSrc == solarisCheckBox) {
            IAWizardStep.firePropertyChange(super.propertyTarget, "wantSolaris", null, new Boolean(solarisCheckBox.isSelected()));
            onPrepare();
        } else if (eventSrc == unixNoVMCheckBox) {
            IAWizardStep.firePropertyChange(super.propertyTarget, "wantUnixNoVM", null, new Boolean(unixNoVMCheckBox.isSelected()));
            onPrepare();
        } else if (eventSrc == pureJavaCheckBox) {
            IAWizardStep.firePropertyChange(super.propertyTarget, "wantPureJava", null, new Boolean(pureJavaCheckBox.isSelected()));
            onPrepare();
        }
    }

    /**
     * The two message lines are passed as an array, so the dialog shows them as separate rows.
     */
    private void showNoPlatformMessage() {
        JOptionPane.showMessageDialog(ZGUtil.findFrame(this), platformMessageLines, "Select a Platform", JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Package-private so the anonymous panel in createUI can test the flag.
     */
    static boolean isVmFeatureEnabled() {
        return WBuild.vmFeatureEnabled;
    }

    
    // UI Components
    private JButton backButton;
    private JButton buildButton;

    private JLabel headerLabel;
    private JLabel withVMLabel;
    private JLabel withoutVMLabel;
    private JLabel windowsLabel;
    private JLabel macOSLabel;
    private JLabel solarisLabel;
    private JLabel unixLabel;
    private JLabel pureJavaLabel;

    private GridBagPanel platformPanel;
    private JCheckBox windowsVMCheckBox;
    private JCheckBox solarisCheckBox;
    private JCheckBox macOSVMCheckBox;
    private JCheckBox windowsNoVMCheckBox;
    private JCheckBox macOSNoVMCheckBox;
    private JCheckBox unixNoVMCheckBox;
    private JCheckBox pureJavaCheckBox;
    /**
     * Shared by the no-platform dialog and the alternate Build help text.
     */
    private static final String[] platformMessageLines = {
        "You must select at least one platform",
        "before building your installer(s)."
    };
    
    // For inner class
    JLabel getWithVMLabel() {
        // Used by the anonymous panel's paint to place the underline; this is null when the VM
        // feature is off, which is why paint returns early then.
        return withVMLabel;
    }
    
    JLabel getWithoutVMLabel() {
        return withoutVMLabel;
    }
}

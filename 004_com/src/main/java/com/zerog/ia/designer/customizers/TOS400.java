/*
 * Configures OS/400 install options. A RAIR check box and a LODRUN check box drive specs held by
 * the installer, and a Configure button opens a modal dialog containing a LodRunSourceCustomizer.
 * createUI builds the three controls, lays out the panels and registers this customizer as their
 * action listener. The first setup call creates the dialog once. Every setup call copies the
 * installer's RAIR and LODRUN enabled state into the controls while ignoreEvents is raised, so
 * those programmatic changes are not sent back as user actions. actionPerformed creates each spec
 * on its first use and reports the new check box state as an "enabled" property change.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.iseries.LodrunSpec;
import com.zerog.ia.installer.iseries.RAIRSpec;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import unnamed.DesignerFonts;
import unnamed.SimpleTextListener;
import unnamed.PanelStyler;
import unnamed.GfxUtil;
import unnamed.CenteredDialog;
import unnamed.ThemedCheckBox;
import unnamed.FixedSizeButton;
import unnamed.GridBagPanel;
import unnamed.CustomizerPanel;
import unnamed.TitledPanel;
import unnamed.ThemedLabel;

public class TOS400 extends TaskCustomizer
     implements ActionListener, ItemListener, SimpleTextListener {

    private ThemedCheckBox lodrunCheckBox;
    private JZGButton configureButton;
    /**
     * Stays null until the first setup call creates it in createDialog. The Configure button
     * relies on setup having run first.
     */
    private CenteredDialog lodrunDialog;
    private ThemedCheckBox rairCheckBox;    
    private LodRunSourceCustomizer  lodRunSourceCustomizer;
    /**
     * True only while setup writes installer state into the controls. Both listener methods return
     * immediately while it is set.
     */
    private boolean ignoreEvents = false;
    /**
     * Makes sure createDialog runs only on the first setup call. setup is synchronized, so two
     * concurrent calls cannot both build the dialog.
     */
    private boolean dialogCreated = false;
    
    public TOS400(ZGTaskButton parentTaskButton, DesignerHost designerHost) {
        super(parentTaskButton, designerHost);
    }
    
    /////////////////////////////////////////////////////////////////////////////////////////////
    
    public void createUI() {
        setAccentColor(DesignerColorPalette.getDesignerColorThree());
        setForeground(Color.black);
        setBackground(CustomizerPanel.BACKGROUND_COLOR);
        setFont(DesignerFonts.defaultFont);
        
        lodrunCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TSystemi.enableLODRUN"));
        configureButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.configure"));
        rairCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TSystemi.enableRAIR"));        
        
        // Listeners are attached after layout, to the same control instances created just above.
        layoutPanels();
        addListeners();
        PanelStyler.apply(this);
    }
   
    private void layoutPanels() {        
        // Increments to give successive rows in this customizer: the RAIR panel gets row 0 and the
        // glue label row 1.
        int count = 0;
        int spacer = 10;
        
        //RAIR
        TitledPanel rairPanel = new TitledPanel();
        rairPanel.setBackground(this.getBackground());
        rairPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(),
                                                            " " + IAResourceBundle.getValue("Designer.Customizer.TSystemi.enableRAIRregistration") + " ",
                                                            TitledBorder.LEFT, TitledBorder.TOP,
                                                            DesignerFonts.titleFont));
        // The check box sits at column 0, row 1 of its panel, 10 pixels in from the left and
        // bottom, anchored west.
        rairPanel.add(rairCheckBox, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, spacer, spacer, 0), GridBagConstraints.WEST, 1, 1);
                        
        
        // LODRUN
        
        TitledPanel lodrunPanel = new TitledPanel();
        lodrunPanel.setBackground(this.getBackground());
        lodrunPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(),
                                                               " " + IAResourceBundle.getValue("Designer.Customizer.TSystemi.LODRUNSpecification") + " ",
                                                               TitledBorder.LEFT, TitledBorder.TOP,
                                                               DesignerFonts.titleFont));
        lodrunPanel.add(lodrunCheckBox, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, spacer, spacer, 0), GridBagConstraints.WEST, 0, 0);
        // The button sits in column 1 beside the LODRUN check box. Its weightx of 1 against the
        // check box's 0 gives it the spare width, while the west anchor keeps it next to the box.
        lodrunPanel.add(configureButton, 1, 0, 0, 1, GridBagConstraints.NONE, new Insets(0, spacer, spacer, spacer), GridBagConstraints.WEST, 1, 0);        
                       
        // OS/400 Specific top-stuff
        add(rairPanel, 0, count++, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(spacer, spacer, 0, spacer), GridBagConstraints.NORTH, 1, 0);        
        
        // Spacer
        ThemedLabel glue = new ThemedLabel();
        // The glue label has weight 1 both ways and fills both directions, so it absorbs the
        // remaining height and the RAIR panel (weighty 0) stays at the top.
        add(glue, 0, count++, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH, 1, 1);
    }
    
    private void addListeners() {
        // All three controls report to the one actionPerformed, which tells them apart by event
        // source.
        lodrunCheckBox.addActionListener(this);
        configureButton.addActionListener(this);
        rairCheckBox.addActionListener(this);
    }
    
    private void createDialog() {
        // Modal dialog owned by the frame that contains this customizer, so Configure blocks until
        // the dialog is hidden.
        lodrunDialog = new CenteredDialog(GfxUtil.getParentFrame(this), true);
        lodrunDialog.setModal(true);
        lodRunSourceCustomizer = new LodRunSourceCustomizer();
        FixedSizeButton okBtn = new FixedSizeButton(IAResourceBundle.getValue("Designer.Customizer.ok"), new java.util.Vector(java.util.Arrays.asList(new String[]{IAResourceBundle.getValue("Designer.Customizer.ok"), IAResourceBundle.getValue("Designer.Customizer.cancel")})));
        okBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
            // Hides the dialog first, then has the source customizer apply its scripts. The static
            // accessors reach this instance's dialog and customizer.
            getDialog(TOS400.this).setVisible(false);
            getLodRunSourceCustomizer(TOS400.this).setScripts();
            }
        });
        GridBagPanel settingsPanel = new GridBagPanel();
        settingsPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(),
                                                                 " " + IAResourceBundle.getValue("Designer.Customizer.TSystemi.LODRUNSpecificationSettings") + " ",
                                                                 TitledBorder.LEFT, TitledBorder.TOP,
                                                                 DesignerFonts.titleFont));        
        settingsPanel.add(lodRunSourceCustomizer, 0, 0, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(0,10,10,10), GridBagConstraints.CENTER, 1.0f, 1.0f);
        
        GridBagPanel mainPanel = new GridBagPanel();
        mainPanel.add(settingsPanel, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(5,10,0,10), GridBagConstraints.CENTER, 1.0f, 1.0f);
        mainPanel.add(okBtn, 0, 1, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, new Insets(10,10,10,10), GridBagConstraints.EAST, 1.0f, 0.0f);
        lodrunDialog.getContentPane().add(mainPanel);
        lodrunDialog.pack();
        // Width is fixed at 530. Height is 680 on Unix other than macOS and 580 elsewhere, capped
        // at screen height minus 20. For example, a 600-pixel-tall Linux screen gives min(580,
        // 680) = 580.
        lodrunDialog.setSize(530, Math.min(Toolkit.getDefaultToolkit().getScreenSize().height - 20, (ZGUtil.UNIX && !ZGUtil.MACOSX) ? 680 : 580));
        // Only Unix platforms other than macOS get a resizable dialog, matching their taller
        // default height.
        lodrunDialog.setResizable(ZGUtil.UNIX && !ZGUtil.MACOSX);        
    }

    /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * This is the text listener.
     */
    public void textActionPerformed(ZGSimpleTextEvent e) {
        Component source = (Component)e.getSource();
    }

    /**
     * This is the action listener for the LODRUN and RAIR check boxes
     * and the configure button.
     */
    public void actionPerformed(ActionEvent e) {
        // Skips changes made by setup itself, so restoring state does not create specs or fire
        // property changes.
        if (ignoreEvents) return;
        // The installer and both specs are re-read on every event, so a spec created by an earlier
        // click is reused.
        Installer currentInstaller = getInstaller();
        RAIRSpec rairSpec = currentInstaller.getRAIRSpec();
        LodrunSpec lodrunSpec = currentInstaller.getLodrunSpec();
        Component source = (Component)e.getSource();
        if (source == lodrunCheckBox) {
            // The first LODRUN check creates a spec named after the product, with the target
            // release from LodrunSpec's static getter, and attaches it to the installer. Later
            // toggles reuse that spec.
            if (lodrunSpec==null) {
                lodrunSpec = new LodrunSpec();
                lodrunSpec.setName(currentInstaller.getInstallerInfoData().getProductName());
                lodrunSpec.setTargetRelease(LodrunSpec.getTargetRelease());
                currentInstaller.setLodrunSpec(lodrunSpec);
            }
                        
            lodrunSpec.getScript();
            // Fires "enabled" with a null old value and the check box's new state, then makes the
            // Configure button follow the same state.
            firePropertyChange(lodrunSpec, "enabled", null, new Boolean(lodrunCheckBox.isSelected()));
            configureButton.setEnabled(lodrunCheckBox.isSelected());
            
        } else if (source == configureButton) {
            // Hands the current installer to the source customizer before showing the dialog.
            // Because the dialog is modal, setVisible blocks until the OK handler hides it.
            lodRunSourceCustomizer.setInstaller(currentInstaller);            
            lodrunDialog.setVisible(true);
        } else if (source == rairCheckBox) {
            // The first RAIR check creates a spec and registers it with the installer as the RAIR
            // spec, a visual child and an install child, marked for uninstall. This runs only
            // once, because afterwards getRAIRSpec is non-null.
            if (rairSpec==null) {
                rairSpec = new RAIRSpec();
                currentInstaller.setRAIRSpec(rairSpec);
                currentInstaller.addVisualChild(rairSpec);
                currentInstaller.addInstallChild(rairSpec);
                rairSpec.setShouldUninstall(true);
            }
            // The installer is set again on every toggle, not only when the spec is created.
            rairSpec.setInstaller(currentInstaller);
            firePropertyChange(rairSpec, "enabled", null, new Boolean(rairCheckBox.isSelected()));
        }
    }

    public void itemStateChanged(ItemEvent itemEvent) {
        // Uses the same guard as actionPerformed.
        if (ignoreEvents) return;
        Component source = (Component)itemEvent.getSource();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    
    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        //NOP
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        //NOP
    }

    public synchronized void setup() {
        ignoreEvents = true;
        if (!dialogCreated) {
            dialogCreated = true;
            createDialog();
        }
        RAIRSpec rairSpec = getInstaller().getRAIRSpec();
        // Counts as enabled only when the spec exists and reports enabled. A missing spec leaves
        // the box unchecked and the Configure button disabled.
        boolean enableRAIR = rairSpec != null && rairSpec.getEnabled();
        LodrunSpec lodrunSpec = getInstaller().getLodrunSpec();
        boolean enableLODRUN = lodrunSpec != null && lodrunSpec.getEnabled();
        lodrunCheckBox.setSelected(enableLODRUN);
        configureButton.setEnabled(enableLODRUN);
        rairCheckBox.setSelected(enableRAIR);
        // Cleared only after all three controls are updated, so user events are handled again from
        // here on.
        ignoreEvents = false;
    }

    /**
     * Static accessor used by the dialog's OK handler. Returns null before the first setup call.
     */
    public static LodRunSourceCustomizer getLodRunSourceCustomizer(TOS400 x) {
        return x.lodRunSourceCustomizer;
    }
    
    public static CenteredDialog getDialog(TOS400 x) {
        return x.lodrunDialog;
    }
        
    /**
     * Pairs display text with a stored value. toString returns the text, so a Swing list or combo
     * box that renders items through toString shows the text, while getValue returns the stored
     * value.
     */
    public static class LocalizedStaticStringPair {
        private String text;
        private String value;
        public LocalizedStaticStringPair(String text, String value) {
            this.text = text;
            this.value = value;
        }
        public String toString() {
            return text;
        }
        public String getValue() {
            return value;
        }
    }
}

/*
 * Edits a DynamicMergeModule through four tabs: a general tab handled by InstallProductCust, then
 * pre-install, files and post-install tabs, each with an import check box and a variable editor.
 * setObject stores the module and updateControls copies its state into the controls.
 * actionPerformed writes each user change back into the module and marks the installer dirty.
 * algVarUsageDlg then refreshes the frame, repaints the owner tree and calls setObject again, so
 * every edit ends with the whole panel being reloaded from the module.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.gui.SubinstallerPhaseVariableEditor;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.installer.DynamicMergeModule;
import com.zerog.util.IAResourceBundle;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import unnamed.DesignerFrame;
import unnamed.DesignerFonts;
import unnamed.FrameUtil;
import unnamed.TreeTableTree;
import unnamed.ThemedCheckBox;
import unnamed.GridBagPanel;

public class ADynamicMM extends CustomizingPanel implements ActionListener
{
    /**
     * Set by setObject. updateControls and actionPerformed read it without a null check, so
     * setObject has to run before any listener event is handled.
     */
    private DynamicMergeModule mergeModule;

    // Master container
    private JTabbedPane tabs;

    // General tab
    private InstallProductCust generalCustomizer;

    // Phase tabs
    private GridBagPanel preInstallPanel;
    private GridBagPanel filesPanel;
    private GridBagPanel postInstallPanel;

    private SubinstallerPhaseVariableEditor preInstallVariables;
    private SubinstallerPhaseVariableEditor installVariables;
    private SubinstallerPhaseVariableEditor postInstallVariables;

    private ThemedCheckBox preInstallCheckBox;
    private ThemedCheckBox installCheckBox;
    private ThemedCheckBox postInstallCheckBox;
    private ThemedCheckBox uninstallWithParentCheckBox;
    private ThemedCheckBox dontInstallJreCheckBox;
    private ThemedCheckBox addLogsToParentCheckBox;
    private ThemedCheckBox showProgressCheckBox;

    /**
     * True only around the setDataAsVector calls in updateControls. While it is true,
     * actionPerformed returns at once, so an event raised while loading is not written back into
     * the module and does not loop through algVarUsageDlg into setObject again.
     */
    private boolean updating = false;
    /**
     * The tree repainted by algVarUsageDlg after each handled event.
     */
    private TreeTableTree owner = null;

    /**
     * The order matters: layoutComponents adds the fields built by createComponents, and listeners
     * are attached only once every control exists.
     */
    public ADynamicMM(TreeTableTree owner)
    {
       	this.owner = owner;
        createComponents();
        layoutComponents();
        addListeners();
    }

    /**
     * All ten sources share this one listener; actionPerformed tells them apart by comparing the
     * event source with each field.
     */
    private void addListeners()
    {
        preInstallCheckBox.addActionListener(this);
        installCheckBox.addActionListener(this);
        postInstallCheckBox.addActionListener(this);
        uninstallWithParentCheckBox.addActionListener(this);
        addLogsToParentCheckBox.addActionListener(this);
        showProgressCheckBox.addActionListener(this);
        preInstallVariables.addActionListener(this);
        installVariables.addActionListener(this);
        postInstallVariables.addActionListener(this);
        dontInstallJreCheckBox.addActionListener(this);
    }

// Layout code

    private void layoutComponents()
    {
        setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(),
                " " + IAResourceBundle.getValue("Designer.DynamicMergeModule.VisualName") + " ",
                TitledBorder.LEFT,
                TitledBorder.TOP,
                DesignerFonts.titleFont));

        // Only the files tab gets the four extra install options, in row 0, columns 1 to 4. The
        // pre-install and post-install tabs pass null, so layoutPanel skips those slots.
        layoutPanel(preInstallPanel, preInstallVariables, preInstallCheckBox,null,null,null,null);

        layoutPanel(filesPanel, installVariables, installCheckBox, uninstallWithParentCheckBox, dontInstallJreCheckBox, addLogsToParentCheckBox, showProgressCheckBox);

        layoutPanel(postInstallPanel, postInstallVariables, postInstallCheckBox,null,null,null,null);

        // Tabs appear in this order: general, pre-install, files, post-install.
        tabs.addTab(IAResourceBundle.getValue("Designer.Customizer.DialogAddDynamic.general"), generalCustomizer);

        tabs.addTab(IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.preinstall"), preInstallPanel);

        tabs.addTab(IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.files"), filesPanel);

        tabs.addTab(IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.postInstall"), postInstallPanel);

        add(tabs, 0, 0, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
    }

    // Layout code for a tab page.  Used several times
    private void layoutPanel(GridBagPanel panel, SubinstallerPhaseVariableEditor editor, ThemedCheckBox checkBox1,
                                    ThemedCheckBox checkBox2,ThemedCheckBox checkBox3,ThemedCheckBox checkBox4,ThemedCheckBox checkBox5){
        // checkBox1 is not null-checked, unlike the other four, so every caller must supply it.
        panel.add(checkBox1, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);

        if(checkBox2 != null){
            panel.add(checkBox2, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        }

        if(checkBox3 != null){
            panel.add(checkBox3, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        }

        if(checkBox4 != null){
            panel.add(checkBox4, 3, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        }

        if(checkBox5 != null){
            panel.add(checkBox5, 4, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        }

        // The editor sits in row 2, below the check box row, with both weights at 1.0, so it takes
        // up the tab's remaining space.
        panel.add(editor, 0, 2, 0, 1, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), GridBagConstraints.WEST, 1.0, 1.0);
    }

    private void createComponents()
    {
        tabs = new JTabbedPane();
        generalCustomizer = new InstallProductCust(false);

        preInstallPanel = new GridBagPanel();
        filesPanel = new GridBagPanel();
        postInstallPanel = new GridBagPanel();

        preInstallVariables = new SubinstallerPhaseVariableEditor(2, false, false, false, false);
        // The install-phase editor differs from the other two only in its fourth constructor
        // argument.
        installVariables = new SubinstallerPhaseVariableEditor(1, false, false, true, false);
        postInstallVariables = new SubinstallerPhaseVariableEditor(3, false, false, false, false);

        preInstallCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ADynamicMM.importPreInstall"));
        installCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ADynamicMM.importInstall"));
        postInstallCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ADynamicMM.importPostInstall"));
        uninstallWithParentCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.uninstallMergeModuleAlongParent"));
        addLogsToParentCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.addMergeModuleLogsToParent"));
        showProgressCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.showIndeterminateDialog"));
        dontInstallJreCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.dontInstallJRELB"));
    }



// Interface with the rest of the world

    public void normalize()
    {
        // Copies the parent's background, so it needs a parent container. The three variable
        // editors then apply their own normalize.
        setBackground(getParent().getBackground());
        tabs.setBackground(getBackground());
        preInstallPanel.setBackground(getBackground());
        postInstallPanel.setBackground(getBackground());
        filesPanel.setBackground(getBackground());
        installVariables.normalize();
        preInstallVariables.normalize();
        postInstallVariables.normalize();
    }

    @Override
    public void setObject(Object obj)
    {
        // Any object that is not a DynamicMergeModule throws ClassCastException here. The general
        // tab receives the same object before the controls are refreshed.
        mergeModule = (DynamicMergeModule)obj;
        generalCustomizer.setObject(obj);
        updateControls();
    }

    private void updateControls()
    {
        // First pass: every check box is enabled only while the module is not in an invalid state.
        // The block further down then overrides this for the four install options.
        preInstallCheckBox.setEnabled(!mergeModule.isInInvalidState());
        postInstallCheckBox.setEnabled(!mergeModule.isInInvalidState());
        installCheckBox.setEnabled(!mergeModule.isInInvalidState());
        uninstallWithParentCheckBox.setEnabled(!mergeModule.isInInvalidState());
        addLogsToParentCheckBox.setEnabled(!mergeModule.isInInvalidState());
        showProgressCheckBox.setEnabled(!mergeModule.isInInvalidState());
        dontInstallJreCheckBox.setEnabled(!mergeModule.isInInvalidState());

        // A phase box is checked exactly when the module holds that phase (non-null), and each
        // editor is enabled only when its phase box is checked.
        preInstallCheckBox.setSelected(mergeModule.getPreInstall() != null);
        postInstallCheckBox.setSelected(mergeModule.getPostInstall() != null);
        installCheckBox.setSelected(mergeModule.getInstall() != null);
        uninstallWithParentCheckBox.setSelected(mergeModule.getUninstallWithParent());
        addLogsToParentCheckBox.setSelected(mergeModule.getAddMergeModuleLogsToParent());
        showProgressCheckBox.setSelected(mergeModule.getShowProgressDiaglog());
        dontInstallJreCheckBox.setSelected(mergeModule.isDontInstallJRE());

        preInstallVariables.setEnabled(preInstallCheckBox.isSelected());
        postInstallVariables.setEnabled(postInstallCheckBox.isSelected());
        installVariables.setEnabled(installCheckBox.isSelected());

        updating = true;
        Vector emptyVector = new Vector();

        if(mergeModule.getPreInstall() != null)
            preInstallVariables.setDataAsVector(mergeModule.getPreInstall().getAdvertisedVariables());
        else
            preInstallVariables.setDataAsVector(emptyVector);

        // If both install and pre-install are present, the install outbound variables are filtered
        // against the pre-install advertised ones before display. With install alone, the raw
        // outbound list is shown, and with no install, an empty vector.
        if(mergeModule.getInstall() != null){
            if(mergeModule.getPreInstall() != null){
                installVariables.setDataAsVector(mergeModule.getInstall().
                        filterInstallPhaseRelatedAdvertiseVariables(mergeModule.getInstall().
                        getOutboundVariables(), mergeModule.getPreInstall().getAdvertisedVariables()));
            }else
                installVariables.setDataAsVector(mergeModule.getInstall().getOutboundVariables());
        } else
            installVariables.setDataAsVector(emptyVector);

        if(mergeModule.getPostInstall() != null)
            postInstallVariables.setDataAsVector(mergeModule.getPostInstall().getAdvertisedVariables());
        else
            postInstallVariables.setDataAsVector(emptyVector);

        // The four install options depend on install being imported. The JRE option additionally
        // needs uninstall-with-parent; for example, install checked with uninstall-with-parent
        // unchecked leaves the JRE box disabled.
        if(installCheckBox.isSelected()){
            uninstallWithParentCheckBox.setEnabled(true);
            addLogsToParentCheckBox.setEnabled(true);
            showProgressCheckBox.setEnabled(true);
            if(uninstallWithParentCheckBox.isSelected())
                dontInstallJreCheckBox.setEnabled(true);
            else
                dontInstallJreCheckBox.setEnabled(false);
        }else{
            uninstallWithParentCheckBox.setEnabled(false);
            addLogsToParentCheckBox.setEnabled(false);
            showProgressCheckBox.setEnabled(false);
            dontInstallJreCheckBox.setEnabled(false);
        }

        updating = false;
    }

    public void actionPerformed(ActionEvent event)
    {
        // Ignores events raised while updateControls loads the editors.
        if (updating)
        {
            return;
        }
        Object src = event.getSource();
        // The three phase boxes only merge or remove that phase in the module; the reload at the
        // end shows the result.
        if (src == preInstallCheckBox)
        {
            if (preInstallCheckBox.isSelected())
            {
                mergeModule.mergePreInstall();
            }
            else
            {
                mergeModule.removePreInstall();
            }
        }
        else if (src == installCheckBox)
        {
            if (installCheckBox.isSelected())
            {
                mergeModule.mergeInstall();
                uninstallWithParentCheckBox.setEnabled(true);
                addLogsToParentCheckBox.setEnabled(true);
                showProgressCheckBox.setEnabled(true);
                // This enables the JRE box unconditionally, but the setObject reload in
                // algVarUsageDlg runs updateControls, which disables it again unless
                // uninstall-with-parent is checked.
                dontInstallJreCheckBox.setEnabled(true);
            }
            else
            {
                mergeModule.removeInstall();
                uninstallWithParentCheckBox.setEnabled(false);
                addLogsToParentCheckBox.setEnabled(false);
                showProgressCheckBox.setEnabled(false);
                dontInstallJreCheckBox.setEnabled(false);
            }
        }
        else if (src == postInstallCheckBox)
        {
            if (postInstallCheckBox.isSelected())
            {
                mergeModule.mergePostInstall();
            }
            else
            {
                mergeModule.removePostInstall();
            }
        }
        else if (src == uninstallWithParentCheckBox)
        {
            // Unchecking uninstall-with-parent also clears the module's dontInstallJRE flag, so
            // after the reload the JRE box reads unchecked as well as disabled.
            if(uninstallWithParentCheckBox.isSelected()){
                dontInstallJreCheckBox.setEnabled(true);
            }else{
                dontInstallJreCheckBox.setEnabled(false);
                mergeModule.setDontInstallJRE(false);
            }
            mergeModule.setUninstallWithParent(uninstallWithParentCheckBox.isSelected());
            mergeModule.updateCustomizerProperties();
        }
        else if (src == addLogsToParentCheckBox)
        {
            mergeModule.setAddMergeModuleLogsToParent(addLogsToParentCheckBox.isSelected());
            mergeModule.updateCustomizerProperties();
        }
        else if (src == showProgressCheckBox)
        {
            mergeModule.setShowProgressDiaglog(showProgressCheckBox.isSelected());
            mergeModule.updateCustomizerProperties();
        }
        else if (src == preInstallVariables)
        {
            // Editor changes are kept only when the phase exists; otherwise they are dropped, yet
            // the installer is still marked dirty below.
            if (mergeModule.getPreInstall() != null)
            {
                mergeModule.getPreInstall().setAdvertisedVariables(preInstallVariables.getDataAsVector());
            }
        }
        else if (src == installVariables)
        {
            if (mergeModule.getInstall() != null)
            {
                mergeModule.getInstall().setOutboundVariables(installVariables.getDataAsVector());
            }
        }
        else if (src == postInstallVariables)
        {
            if (mergeModule.getPostInstall() != null)
            {
                mergeModule.getPostInstall().setAdvertisedVariables(postInstallVariables.getDataAsVector());
            }
        }else if(src == dontInstallJreCheckBox){
            mergeModule.setDontInstallJRE(dontInstallJreCheckBox.isSelected());
            mergeModule.updateCustomizerProperties();
        }
        // Every event that gets past the updating guard reaches this point, matched or not, so it
        // always marks the installer for save and rebuild and triggers a full reload.
        mergeModule.getInstaller().setSaveDirty(true);
        mergeModule.getInstaller().setBuildDirty(true);
        algVarUsageDlg(mergeModule);
    }

    // Refreshes the enclosing frame and the owner, then reloads this panel
    private void algVarUsageDlg(Object obj) {
        // The frame is null when the panel is not shown, and only a DesignerFrame is asked to
        // refresh. Repainting the owner and calling setObject run in either case.
        Frame frame = FrameUtil.getParentFrame(this);
        if (frame != null && (frame instanceof DesignerFrame)) {
            ((DesignerFrame) frame).refreshAfterMerge();
        }
        owner.repaint();
	    setObject(obj);
    }
}

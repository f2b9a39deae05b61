/*
 * Edits an install-panel action bean in the designer. The widgets show the bean's archive path,
 * panel class name, dependencies and scroll options, and each user change is written back to the
 * bean through the four-argument propertyChange. setup() copies bean values into the widgets. Most
 * handlers change the bean, call updateParentView and then setup again, so the fields always show
 * what the bean stored. After every button, check box or dependency event, the archivesSigned
 * property is recomputed and written to the bean as well.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.gui.DependenciesPanel;
import com.zerog.ia.designer.gui.DependenciesPanelListener;
import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.designer.util.InstallerPreview;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.LifeCycleManager;
import com.zerog.ia.installer.actions.CustomAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import edu.stanford.cs.ejalbert.BrowserLauncher;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import unnamed.CustomCodePanel;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.TextActionEvent;
import unnamed.TextActionListener;
import unnamed.LayoutUtil;
import unnamed.WindowUtil;
import unnamed.DesignerLabel;
import unnamed.DesignerButton;
import unnamed.DesignerCheckBox;
import unnamed.GridBagSubPanel;
import unnamed.GridBagPanel;
import unnamed.MessageDialog;
import unnamed.DesignerTextField;
import unnamed.HintLabel;

/**
 * Every button, check box and text field reports to this one instance, and the handlers work out
 * which widget fired by comparing the event source with each field.
 */
public class AInstallPanelAction extends InstallPanelActionDashboard implements ActionListener, TextActionListener
{
    private DesignerButton chooseArchiveButton;
    private DesignerButton clearButton;
    private DesignerButton javadocsButton;
    private DesignerButton previewButton;
    private DesignerLabel codeAndResourcesLabel;
    private DesignerLabel classLabel;
    private DesignerLabel pathLabel;
    private DesignerTextField resourcePathField;
    private DesignerTextField classNameField;
    private HintLabel qualifiedClassNameLabel;
    private DependenciesPanel dependenciesPanel;
    /**
     * Nothing in this class assigns this, so add and remove listener calls act only once something
     * else sets it.
     */
    private PropertyChangeSupport propertyChangeSupport = null;
    private DesignerLabel panelOptionLabel;
    private DesignerCheckBox verticalScrollCheckBox;
    private DesignerCheckBox horizontalScrollCheckBox;

    /**
     * The widgets must exist before layoutComponents places them, so the order of these two calls
     * matters.
     */
    public AInstallPanelAction()
    {
        super(InstallPanelAction.DESCRIPTION);
        setFont(DesignerFonts.defaultFont);
        createComponents();
        layoutComponents();
    }

    private void createComponents()
    {
        codeAndResourcesLabel = new DesignerLabel(IAResourceBundle.getValue("Designer.Customizer.ACustomActionBase.codeAndResources"));
        // The leading spaces indent the path and class labels under the section heading.
        pathLabel = new DesignerLabel("     " + IAResourceBundle.getValue("Designer.Customizer.path"));
        classLabel = new DesignerLabel("     " + IAResourceBundle.getValue("Designer.Customizer.class"));

        qualifiedClassNameLabel = new HintLabel(IAResourceBundle.getValue("Designer.Customizer.AInstallPanelAction.qualifiedClassName"));

        chooseArchiveButton = new DesignerButton(IAResourceBundle.getValue("Designer.Customizer.ACustomActionBase.chooseJARorZIP"));
        clearButton = new DesignerButton("   " + IAResourceBundle.getValue("Designer.Customizer.clear") + "   ");
        javadocsButton = new DesignerButton(IAResourceBundle.getValue("Designer.Customizer.ACustomActionBase.openJavadocs"));
        previewButton = new DesignerButton(IAResourceBundle.getValue("Designer.Customizer.preview"));

        panelOptionLabel = new DesignerLabel(IAResourceBundle.getValue("Designer.Customizer.AInstallPanelAction.panelOption"));
        verticalScrollCheckBox = new DesignerCheckBox(IAResourceBundle.getValue("Designer.Customizer.AInstallPanelAction.verticalScrollPanel"), false);
        horizontalScrollCheckBox = new DesignerCheckBox(IAResourceBundle.getValue("Designer.Customizer.AInstallPanelAction.horizontalScrollPanel"), false);

        // These placeholder texts are replaced as soon as setup reads the bean.
        resourcePathField = new DesignerTextField(IAResourceBundle.getValue("Designer.Customizer.ACustomActionBase.noFileSelected"));
        classNameField = new DesignerTextField(IAResourceBundle.getValue("Designer.Customizer.ACustomActionBase.noClassSpecified"));

        // Create the dependencies panel
        dependenciesPanel = new DependenciesPanel();
        // Dependency edits go through the static onDependenciesChanged, which stores the new list
        // on the bean and recomputes archivesSigned.
        dependenciesPanel.addDependenciesPanelListener(new DependenciesPanelListener()
        {
            @Override
            public void dependenciesChanged(DependenciesPanel panel)
            {
                onDependenciesChanged(AInstallPanelAction.this);
            }
        });

        // Register listeners on the fields, buttons and check boxes
        resourcePathField.setEditable(false);
        classNameField.setEditable(true);

        javadocsButton.addActionListener(this);
        chooseArchiveButton.addActionListener(this);
        clearButton.addActionListener(this);
        classNameField.addTextActionListener(this);
        resourcePathField.addTextActionListener(this);
        previewButton.addActionListener(this);
        horizontalScrollCheckBox.addActionListener(this);
        verticalScrollCheckBox.addActionListener(this);
    }

    /**
     * Rows are counted with y: 0 holds the heading, 1 the path, chooser and clear button, 2 the
     * class field, 3 the hint, 4 the dependencies panel and 5 the options row.
     */
    private void layoutComponents()
    {
        // Initial layout of the components using a GridBagLayout.
        int y = 0;
        displaySpace.add(codeAndResourcesLabel, 0, y++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        displaySpace.add(pathLabel, 0, y, 1, 1, GridBagConstraints.NONE, new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0, 0);
        displaySpace.add(resourcePathField, 1, y, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), GridBagConstraints.WEST, 1, 0);
        displaySpace.add(chooseArchiveButton, 2, y, 1, 1, GridBagConstraints.NONE, new Insets(3, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
        displaySpace.add(clearButton, 3, y++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(3, 5, 0, 10), GridBagConstraints.EAST, 0, 0);
        displaySpace.add(classLabel, 0, y,  1, 1, GridBagConstraints.NONE, new Insets(5, 30, 0, 0), GridBagConstraints.WEST, 0, 0);
        displaySpace.add(classNameField, 1, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1, 0);
        y++;
        // The negative top inset pulls the hint up against the class field above it.
        displaySpace.add(qualifiedClassNameLabel, 1, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(-1, 5, 0, 10), GridBagConstraints.WEST, 1, 0);
        y++;
        // Only this panel has a vertical weight of 1 and fills BOTH ways, so it takes up any extra
        // space when the customizer grows.
        displaySpace.add(dependenciesPanel, 0, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, 1, 1);
        y++;
      
        
        GridBagPanel optionsPanel = new GridBagPanel();
        optionsPanel.setBackground(this.getBackground());
        
        GridBagSubPanel checkBoxPanel = new GridBagSubPanel();
        checkBoxPanel.add(this.verticalScrollCheckBox, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        checkBoxPanel.add(this.horizontalScrollCheckBox, 1, 0, 1, 1, GridBagConstraints.NONE,  new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        
        // Inside optionsPanel only the relative columns matter, which puts the javadoc button
        // before the preview button.
        optionsPanel.add(this.javadocsButton, 2, y, 1, 1, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), GridBagConstraints.EAST, 0, 0);
        optionsPanel.add(this.previewButton, 3, y, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.EAST, 0, 0);
        
        displaySpace.add(this.panelOptionLabel, 0, y, 1, 1, GridBagConstraints.NONE, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        
        displaySpace.add(checkBoxPanel, 1, y, 1, 1, GridBagConstraints.NONE, new Insets(3, 20, 0, 0), GridBagConstraints.WEST, 0, 0);
        displaySpace.add(optionsPanel, 2, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(3, 10, 10, 10), GridBagConstraints.WEST, 0, 0);

        
        LayoutUtil.finishLayout(displaySpace);
    }

    /**
     * This is also called after each change, so the fields are rebuilt from the bean rather than
     * from what the user last saw.
     */
    @Override
    public void setup()
    {
        super.setup();
        InstallPanelAction action = (InstallPanelAction) getCustomizedBean();
        String resPath = action.getResourcePath();
        String resName = action.getResourceName();
        String panelClassName = action.getInstallPanelClassName();

        // Jar file - path
        if (resPath != null && !resPath.trim().equals(""))
        {
            // The stored directory and file name are joined with the platform separator to show
            // one full path.
            StringBuffer temp = new StringBuffer(resPath);
            temp.append(File.separator).append(resName);
            resourcePathField.setText(ZGUtil.removeDoubleSlashes(temp.toString()));
            resourcePathField.setForeground(DesignerColors.getActiveTextColor());
        }
        else
        {
            resourcePathField.setText(IAResourceBundle.getValue("Designer.Action.CustomCode.noCustomCodeClassSpecified"));
            resourcePathField.setForeground(DesignerColors.getInactiveTextColor());
        }

        // Class
        if (panelClassName != null && !panelClassName.trim().equals(""))
        {
            classNameField.setText(panelClassName);
            classNameField.setForeground(DesignerColors.getActiveTextColor());
        }
        else
        {
            // When no class is set, the NONE_YET text is shown in the inactive color.
            classNameField.setText(CustomAction.NONE_YET);
            classNameField.setForeground(DesignerColors.getInactiveTextColor());
        }
        
        /* Set vertical and horizontal scroll option for the custom code panel */
        this.verticalScrollCheckBox.setSelected(action.isVerticalPanel());
        this.horizontalScrollCheckBox.setSelected(action.isHorizontalPanel());
        
        dependenciesPanel.setDependencies(action.getDependencies());
        // This runs last because the check also reads classNameField, which has just been
        // refilled.
        updatePreviewEnabled();
    }

    @Override
    public void textActionPerformed(TextActionEvent zgtae)
    {
        Component src = (Component) zgtae.getSource();
        InstallPanelAction action = (InstallPanelAction) getCustomizedBean();

        if (src == resourcePathField)
        {
        	// This is an edit control
        	File f = new File(resourcePathField.getText());
        	propertyChange(action, "resourcePath", null, f.getParent());
        	propertyChange(action, "resourceName", null, f.getName());
        	updatePreviewEnabled();

        }
        else if (src == classNameField)
        {
        	// This is an edit control
        	propertyChange(action, "installPanelClassName", null, classNameField.getText());
        	// Whatever was typed is shown in the active color, even if it matches the placeholder
        	// text.
        	classNameField.setForeground(DesignerColors.getActiveTextColor());
            updateParentView();
        	updatePreviewEnabled();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Component src = (Component) e.getSource();
        InstallPanelAction action = (InstallPanelAction) getCustomizedBean();

        // When the dialog is cancelled, the directory or file is null and the bean is left
        // unchanged. The same happens when verifyCodeArchive rejects the name. Either way, setup
        // refreshes the fields afterwards.
        if (src == chooseArchiveButton)
        {
        	// create the file chooser
        	JZGFileChooser zgfc = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.AInstallPanelAction.chooseCodeArchive"), FileDialog.LOAD);
        	zgfc.addCodeArchiveExtensionFilter(true);
        	zgfc.setFileFilter(zgfc.getChoosableFileFilters()[0]);

        	zgfc.showDialog(WindowUtil.getParentFrame(this));
        	String chosenPath = zgfc.getDirectory();
        	String chosenName = zgfc.getFile();

        	// Accept the chosen archive only if it passes verification
        	if (chosenPath != null && chosenName != null && action.verifyCodeArchive(chosenName))
        	{
        		propertyChange(action, "resourcePath", null, chosenPath);
        		propertyChange(action, "resourceName", null, chosenName);
        	}

        	// The chooser is disposed before the view is refreshed, whether or not a file was
        	// accepted.
        	zgfc.dispose();
            updateParentView();
        	this.setup();
        }
        else if (src == previewButton)
        {
        	try
        	{
        		// The scroll options are copied from the bean into ZGUtil's static settings before
        		// the panel is built, so the preview uses the bean's current choices.
        		ZGUtil.setVerticalPanel(action.isVerticalPanel());
        		ZGUtil.setHorizontalPanel(action.isHorizontalPanel());
        		CustomCodePanel customCodeInstallPanel = null;
        		String previewTitle = IAResourceBundle.getValue("Designer.Customizer.AInstallPanelAction.preview");
        		String imagePath = AAMgr.getInstallPanelImagePath((InstallPanelAction) super.currentBean);

        		customCodeInstallPanel = ((InstallPanelAction) super.currentBean).getCustomCodeInstallPanel(action);
        		// When no panel can be obtained, a message is shown instead. The action's own
        		// preview error text replaces the default message whenever the action is not null.
        		if (customCodeInstallPanel == null)
        		{
        			// Custom code panel could not be found
        			String errMsg = IAResourceBundle.getValue("Designer.Customizer.AInstallPanelAction.previewDefaultErrMsg");

        			if (action != null)
        			{
        				errMsg = action.getPreviewErrorMsg();
        			}

        			JOptionPane.showMessageDialog(this, errMsg, previewTitle, JOptionPane.INFORMATION_MESSAGE);
        		}
        		else
        		{
        			String installerTitle = "";

        			// The title comes from the running installer if there is one, otherwise from
        			// this customizer's installer, and otherwise stays "".
        			if (LifeCycleManager.getInstaller().getInstaller() != null)
        			{
        				installerTitle = LifeCycleManager.getInstaller().getInstaller().getInstallerInfoData().getInstallerTitle();
        			}
        			else if (getInstaller() != null && getInstaller().getInstallerInfoData() != null)
        			{
        				installerTitle = getInstaller().getInstallerInfoData().getInstallerTitle();
        			}

        			InstallerPreview.showPreview(this, previewTitle, getInstaller().getInstallFrameConfigurator(), customCodeInstallPanel, imagePath, getInstaller().getOrderedInstallLabels(), ((InstallPanelAction) super.currentBean).getLabelIndex(), installerTitle);
        		}
        	}
        	catch (Throwable ignored)
        	{
        		System.err.println("Could not preview custom code panel.");
        	}
        }
        else if (src == clearButton)
        {
        	// Path and name are set to empty strings, which setup then shows as the no-archive
        	// placeholder.
        	propertyChange(action, "resourcePath", null, "");
        	propertyChange(action, "resourceName", null, "");
            updateParentView();
        	this.setup();
        }
        else if (src == javadocsButton)
        {
        	openJavadocs();
        }
        else if( src == this.horizontalScrollCheckBox )
        {
            // The check box state is stored on the bean, and setup then sets the box again from
            // the stored value.
            propertyChange(action, "horizontalPanel", null, new Boolean(this.horizontalScrollCheckBox.isSelected()));
            updateParentView();
            this.setup();
        }
        else if( src == this.verticalScrollCheckBox)
        {
            propertyChange(action, "verticalPanel", null, new Boolean(this.verticalScrollCheckBox.isSelected()));
            updateParentView();
            this.setup();
        }
        
        // Propagate changes to archives signed state
        this.propertyChange(action, "archivesSigned", null, new Boolean(isArchivesSigned(action)));
    }

    
    /**
     * The dependencies must be stored first, because checkArchivesSigned is then run against the
     * updated bean.
     */
    private void saveDependencies()
    {
        // Set the new dependencies on the bean
        this.propertyChange(this.getCustomizedBean(), "dependencies", null, this.dependenciesPanel.getDependencies());
        // Propagate changes to archives signed state
        this.propertyChange(this.getCustomizedBean(), "archivesSigned", null, new Boolean(checkArchivesSigned(this.getCustomizedBean())));
    }

    private void openJavadocs()
    {
    	File rd = ZGUtil.getResourceDirectory();
    	String url = "file://" + rd.getParent() + File.separator + "javadoc" + File.separator + "index.html";

    	try
    	{
			BrowserLauncher.openURL(url);
    	}
    	catch (IOException e)
    	{
			System.err.println(e);
    	    // The error text gets the URL in place of #URL#, so the user can open the page by
    	    // hand.
    	    IAStatement stmt = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.AInstallPanelAction.errorStatement"));
    	    stmt.setVariable("#URL#", url);
    	    new MessageDialog(WindowUtil.getParentFrame(this), IAResourceBundle.getValue("Designer.Customizer.AInstallPanelAction.iaAdvancedDesigner"), stmt.toString()).show();
    	}
    }

    /**
     * Preview is enabled only when the bean exists and all of the following are non-blank: its raw
     * resource path, its resource name, its panel class name and the class field text. For
     * example, a path set with an empty name leaves the button disabled. Any exception thrown
     * during these checks also disables it.
     */
    private void updatePreviewEnabled()
    {
        boolean preview = true;

        try
        {
            InstallPanelAction action = (InstallPanelAction) getCustomizedBean();

            if (action == null)
            {
                preview = false;
            }
            else if (action != null && (action.getRawResourcePath() == null || action.getRawResourcePath().trim().length() == 0))
            {
                preview = false;
            }
            else if (action != null && (action.getResourceName() == null || action.getResourceName().trim().length() == 0))
            {
                preview = false;
            }
            else if (action != null && (action.getInstallPanelClassName() == null || action.getInstallPanelClassName().trim().length() == 0))
            {
                preview = false;
            }
            else if (classNameField.getText().trim().length() == 0)
            {
                preview = false;
            }
        }
        catch (Exception ignored)
        {
            preview = false;
        }

        // The button is checked for null because this may run before the widgets exist.
        if (previewButton != null)
        {
            previewButton.setEnabled(preview);
        }
    }

    // PropertyChangeListener methods.
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // When there is no support object, adding a listener does nothing.
        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.addPropertyChangeListener(listener);
        }
    }

    @Override
    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    @Override
    public void propertyChange( PropertyChangeEvent evt )
    {
        // This method is not used - the four-argument "propertyChange" method is.
    }
    
    /**
     * This is called by the dependencies panel's listener after every change to the list.
     */
    public static void onDependenciesChanged(AInstallPanelAction panelAction)
    {
        panelAction.saveDependencies();
    }
}

/*
 * Swing customizer panel that shows a project's name, location, creation date, vendor and version
 * as read-only fields, plus an editable comments area. The constructor builds the components,
 * places them on a grid and binds listeners. setObject then stores a Project, and setup copies its
 * values into the fields. Each edit to the comments area is sent on as a "comment" property change
 * through the installer's PropertyChangeManager. In untitled mode a select button picks an
 * .iam.zip file, retargets the project as a DynamicMergeModule and merges again the install parts
 * it had before.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.installer.DynamicMergeModule;
import com.zerog.ia.installer.Project;
import com.zerog.ia.installer.actions.Subinstaller;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.ParentBackgroundAware;
import unnamed.WindowUtil;
import unnamed.ThemedLabel;
import unnamed.MessageDialog;
import unnamed.SimpleTextListener;
import unnamed.TextAreaScrollPane;
import unnamed.ValidatedTextField;

/**
 * Customizer panel for the installation project object.
 */
public class InstallProductCust extends CustomizingPanel implements Customizer, SimpleTextListener, ParentBackgroundAware, ActionListener
{

    /**
     * Set only by setObject; while it is null, setup leaves the fields as they are.
     */
    public Project project;
    private ValidatedTextField nameField;
    private ValidatedTextField locationField;
    private ThemedLabel modulePathLabel;
    private ThemedLabel moduleNameLabel;
    private JZGButton selectButton;
    private ThemedLabel creationDateTimeLabel;
    private ValidatedTextField creationDateTimeField;
    private ValidatedTextField versionField;
    private ThemedLabel versionLabel;
    private ThemedLabel vendorLabel;
    private ValidatedTextField vendorField;
    private ThemedLabel commentsNotesLabel;
    private TextAreaScrollPane commentsArea;
    /**
     * Fixed at construction and read by layoutComponents: true draws a titled border and omits the
     * select button, false leaves the border off and puts the select button in column 3 of the
     * path row.
     */
    private boolean titled = true;
    /**
     * Fixed height used by every size override: 275 on Windows and macOS, 385 on other platforms.
     */
    private static int panelHeight;

    static
    {
        if (ZGUtil.WIN32 || ZGUtil.MACOS || ZGUtil.MACOSX)
        {
            panelHeight = 275;
        }
        else
        {
            panelHeight = 385;
        }
    }

    public InstallProductCust()
    {
        this(true);
    }

    /**
     * titled must be assigned before layoutComponents reads it. initComponents must run before
     * layoutComponents and bindListeners, because both use the component fields it creates.
     */
    public InstallProductCust(boolean titled)
    {
        this.titled = titled;
        if (DesignerColorPalette.DESIGNER_THEME_BLACK)
        {
            setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
        }
        else
        {
            setFont(DesignerFonts.defaultFont);
        }
        initComponents();
        layoutComponents();
        bindListeners();
        PanelStyler.apply(this);
    }

    /**
     * In the black theme the panel is white whatever the parent is. Otherwise the parent's
     * background is copied, so this needs the panel to be added to a parent first.
     */
    @Override
    public void inheritBackgroundFromParent()
    {
        if (DesignerColorPalette.DESIGNER_THEME_BLACK)
        {
            setBackground(Color.white);
        }
        else
        {
            setBackground(getParent().getBackground());
        }
    }

    /**
     * Every value field except the comments area is made non-editable. That leaves the comments
     * area as the one input whose changes textActionPerformed forwards.
     */
    private void initComponents()
    {
        selectButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.InstallProductCust.select"));
        modulePathLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.InstallProductCust.modulePath"));
        locationField = new ValidatedTextField(50);
        locationField.setEditable(false);
        moduleNameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.InstallProductCust.moduleName"));
        nameField = new ValidatedTextField();
        nameField.setEditable(false);
        creationDateTimeLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.InstallProductCust.creationDateTime"));
        creationDateTimeField = new ValidatedTextField();
        creationDateTimeField.setEditable(false);
        versionLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.InstallProductCust.version"));
        versionField = new ValidatedTextField();
        versionField.setEditable(false);
        vendorLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.InstallProductCust.vendor"));
        vendorField = new ValidatedTextField();
        vendorField.setEditable(false);
        commentsNotesLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.InstallProductCust.commentsNotes"));
        commentsArea = new TextAreaScrollPane();
    }

    private void layoutComponents()
    {
        if (titled)
        {
            if (DesignerColorPalette.DESIGNER_THEME_BLACK)
            {
                setBorder(BorderFactory.createTitledBorder(new EmptyBorder(20, 0, 5, 0), " " + IAResourceBundle.getValue("Designer.Customizer.InstallProductCust.mergeModule") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getHeaderOneFont(), DesignerColorPalette.getHeaderOneFGColor()));
            }
            else
            {
                setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.InstallProductCust.mergeModule") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
            }
        }
        // Grid plan: labels in column 0 and values from column 1. Rows are name (0), path (1),
        // date (2), vendor and version sharing row 3 (version label in column 2, field in column
        // 3), comments label (4) and comments area (5).
        int row = 0; // the row we're on currently
        add(moduleNameLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        add(nameField, 1, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        row++;
        add(modulePathLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        // The untitled layout puts the select button in column 3. So the location field spans two
        // columns, and its right inset drops to 0 because the button supplies the right margin.
        // The titled layout has no select button.
        add(locationField, 1, row, (!titled) ? 2 : GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, (!titled) ? 0 : 10), GridBagConstraints.WEST, 1.0, 0.0);
        if (!titled)
        {
            add(selectButton, 3, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 10), GridBagConstraints.EAST, 0.0, 0.0);
        }
        row++;
        add(creationDateTimeLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        add(creationDateTimeField, 1, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 0.0, 0.0);
        row++;
        add(vendorLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        add(vendorField, 1, row, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        add(versionLabel, 2, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        add(versionField, 3, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        row++;
        add(commentsNotesLabel, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        row++;
        // The comments area spans all remaining rows and columns with both weights at 1.0, so it
        // takes up any spare space in the panel.
        add(commentsArea, 0, row, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(1, 10, 10, 10), GridBagConstraints.CENTER, 1.0, 1.0);
    }

    private void bindListeners()
    {
        commentsArea.addTextChangeListener(this);
        // The listener is bound in both modes, but in titled mode the button is never added to the
        // panel.
        selectButton.addActionListener(this);
    }

    @Override
    public void textActionPerformed(ZGSimpleTextEvent e)
    {
        // Only changes to the comments area count. Each one sends a property change with the
        // project as source, "comment" as the name, a null old value and the full current text as
        // the new value. This needs project to be set, because it is dereferenced to reach the
        // installer.
        if (e.getSource() == commentsArea)
        {
            PropertyChangeManager pcm = (PropertyChangeManager) project.getInstaller().getPropertyChangeManager();
            PropertyChangeEvent propEvent = new PropertyChangeEvent(project, "comment", null, commentsArea.getText());
            pcm.propertyChange(propEvent);
        }
    }

    /**
     * The object passed into the customizable component when it is told to display its customizer.
     */
    @Override
    public void setObject(Object bean)
    {
        // A null or non-Project bean fails the instanceof test, so the panel keeps whatever
        // project and field values it already had.
        if (bean instanceof Project)
        {
            if (bean != null)
            {
                project = (Project) bean;
                setup();
            }
        }
    }

    /**
     * Sets the dynamic info on the panel
     */
    public void setup()
    {
        if (project != null)
        {
            locationField.setText(project.getProjectLocation());
            locationField.setToolTipText(project.getProjectLocation());
            nameField.setText(project.getName());
            String comment = project.getComment();
            // A null or blank comment, such as "   ", is replaced by a prompt text from the
            // resource bundle rather than shown empty.
            if ((comment == null) || (comment.trim().equals("")))
            {
                commentsArea.setText(IAResourceBundle.getValue("Designer.Customizer.InstallProductCust.areaForComment"));
            }
            else
            {
                commentsArea.setText(comment);
            }
            String date = project.getDate();
            // A null or blank date shows the early-access text in place of a creation date.
            if ((date == null) || (date.trim().equals("")))
            {
                creationDateTimeField.setText(IAResourceBundle.getValue("Designer.Customizer.InstallProductCust.earlyAccessProject"));
            }
            else
            {
                creationDateTimeField.setText(date);
            }
            versionField.setText(project.getVersion());
            vendorField.setText(project.getVendor());
        }
    }

    @Override
    public Dimension getSize()
    {
        // Width follows the component's current width, but height is always panelHeight. The min,
        // max and preferred overrides all return this value, so layouts cannot stretch or shrink
        // the panel vertically.
        return new Dimension(super.getSize().width, panelHeight);
    }

    @Override
    public Dimension getMaximumSize()
    {
        return getSize();
    }

    @Override
    public Dimension getMinimumSize()
    {
        return getSize();
    }

    @Override
    public Dimension getPreferredSize()
    {
        return getSize();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == selectButton)
        {
            IAStatement prompt = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.chooseMergeModule"));
            prompt.setVariable("packageKind", IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.packageName"));
            JZGFileChooser mcjm = new JZGFileChooser(prompt.toString(), FileDialog.LOAD);
            mcjm.addExtensionFilter(".zip", "*.iam.zip");
            mcjm.showDialog(WindowUtil.getFrame(this));
            // A null file name ends the handler with the project unchanged.
            String resourceName = mcjm.getFile();
            if (resourceName != null)
            {
                // The suffix check ignores case, so "Setup.IAM.ZIP" is accepted. Any other suffix
                // is dropped without a message.
                if (resourceName.toLowerCase().endsWith(".iam.zip"))
                {
                    // A merge module in the old format is refused with a message dialog, and the
                    // project is left as it was.
                    if (Subinstaller.isOldMM(new File(mcjm.getDirectory(), resourceName)))
                    {
                        MessageDialog jd = new MessageDialog(null, IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.packageName"), IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.cantLoad"), IAResourceBundle.getValue("Designer.Build.BuildInstaller.mergeModuleOldVersion"));
                        jd.setVisible(true);
                    }
                    else
                    {
                        // The cast requires the project passed to setObject to be a
                        // DynamicMergeModule. Any other Project type fails here with a
                        // ClassCastException.
                        DynamicMergeModule mm = (DynamicMergeModule) project;
                        // Which parts exist is recorded before the removals, because after them
                        // this can no longer be read from the getters. Example: with pre-install
                        // and install present but no post-install, only mergePreInstall and
                        // mergeInstall run after the new file is set.
                        boolean hasPreInstall = mm.getPreInstall() != null;
                        boolean hasPostInstall = mm.getPostInstall() != null;
                        boolean hasInstall = mm.getInstall() != null;
                        mm.removePreInstall();
                        mm.removePostInstall();
                        mm.removeInstall();
                        // The new directory and file name are set before any merge call runs. The
                        // module name becomes the file name, so setup shows it in the name field.
                        mm.setResourcePath(mcjm.getDirectory());
                        mm.setResourceName(resourceName);
                        mm.setName(resourceName);
                        if (hasPreInstall)
                        {
                            mm.mergePreInstall();
                        }
                        if (hasPostInstall)
                        {
                            mm.mergePostInstall();
                        }
                        if (hasInstall)
                        {
                            mm.mergeInstall();
                        }
                        // setup reloads all fields from the changed module. The host frame, if it
                        // is a DesignerHost, is then told to refresh its views after the merge.
                        setup();
                        Frame f = WindowUtil.getFrame(this);
                        if ((f != null) && (f instanceof DesignerHost))
                        {
                            ((DesignerHost) f).refreshAfterMerge();
                        }
                    }
                }
            }
        }
    }
}

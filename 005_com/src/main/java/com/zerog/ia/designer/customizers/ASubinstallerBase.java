/*
 * Builds and runs the designer's settings panel for a sub-installer action, whose concrete
 * subclasses supply the package kind, file extension, chooser filters and whether install-time
 * options appear. The constructor builds the widgets, lays them out and wires listeners, in that
 * order. setup copies the model's values into the widgets and sets which controls are enabled.
 * Each user edit in actionPerformed, textActionPerformed or the variable editor dialog goes back
 * to the model through propertyChange, and most are followed by refresh and setup so the widgets
 * show the stored state again.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.designer.gui.SubinstallerPhaseVariableEditor;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.actions.Subinstaller;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.ia.installer.util.SubinstallerPackageCustomizee;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Vector;

import javax.swing.ButtonGroup;

import unnamed.CenteredDialog;
import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.GridBagPanel;
import unnamed.OkCancelPanel;
import unnamed.PanelStyler;
import unnamed.ThemedRadioButton;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import unnamed.WindowUtil;

/**
 * Serves as both the action listener and the text listener for its own widgets, so each handler
 * tells the source apart by comparing it with the widget fields.
 */
public abstract class ASubinstallerBase extends ActionDashboard implements ActionListener, SimpleTextListener
{
	/**
	 * Replaced with a new dialog on every showVariableEditor call, so it refers only to the most
	 * recently opened editor.
	 */
	public CenteredDialog editDialog = null;
	private PropertyChangeSupport propertyChangeSupport = null;

    private ThemedLabel sourceLabel;

    public JZGButton chooseMergeModuleButton;

    private ValidatedTextField mergeModulePathField;

    private ThemedLabel locationLabel;

    private ValidatedTextField installTimeLocationField;

    private ThemedLabel mergeModuleTypeLabel;

    private ThemedRadioButton bundleAtBuildTimeRadio;

    private ThemedRadioButton locateAtInstallTimeRadio;

    private ButtonGroup radioGroup;

    private ThemedCheckBox inheritsParentInstallDirCheckBox;

    private ThemedCheckBox showIndeterminateDialogCheckBox;

    private ThemedCheckBox runPreInstallCheckBox;

    private ThemedCheckBox runPostInstallCheckBox;

		private ThemedCheckBox uninstallWithParentCheckBox;

		private ThemedCheckBox dontInstallJRECheckBox;

    private ThemedCheckBox addLogsToParentCheckBox;

    private ThemedLabel iaVariablesLabel;

    private JZGButton editVariablesButton;

	private SubinstallerPhaseVariableEditor variableEditor = null;

	private CenteredDialog unusedEditorDialog = null;
	/**
	 * The model being edited; setup assigns it and the event handlers fill it in from getObject if
	 * setup has not yet run.
	 */
	public SubinstallerPackageCustomizee packageCustomizee;

    /**
     * Gets a text listener only if it is already non-null when addListeners runs, for example when
     * an overriding createUI sets it.
     */
    public ValidatedTextField optionalTextField;

    private static final String clickEditVariablesMessage = IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.clickEditVariables");

    /**
     * The steps must stay in this order: layout and listener wiring use widgets that createUI
     * makes, and PanelStyler runs last so it sees every added component. Because createUI and
     * majorLayout call abstract methods from here, subclass overrides run before the subclass's
     * own field initializers and must not rely on them.
     */
    public ASubinstallerBase(String title) {
        super(title);
        setFont(DesignerFonts.defaultFont);
        createUI();
        majorLayout();
        addListeners();
        PanelStyler.apply(panel);
    }

    public void createUI() {
        // Merge Module Type:
        IAStatement iaStatement = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.mergeModuleType"));
        // Fills the packageKind placeholder in the localized text with the subclass's kind name;
        // the same step labels the other kind-specific widgets below.
        iaStatement.setVariable("packageKind", getPackageKind());
        mergeModuleTypeLabel = new ThemedLabel(iaStatement.toString());

        // Bundle the x at build time
        iaStatement = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.bundleAtBuildTime"));
        iaStatement.setVariable("packageKind", getPackageKind());
        bundleAtBuildTimeRadio = new ThemedRadioButton(iaStatement.toString());

        // Source:
        sourceLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.source") + " ");

        // Merge Modules path
        mergeModulePathField = new ValidatedTextField("");
        // The path is only set from the file chooser, never typed, so the field shows text without
        // accepting edits.
        mergeModulePathField.setEditable(false);

        // Choose Merge Module... button.
        iaStatement = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.chooseMergeModule"));
        iaStatement.setVariable("packageKind", getPackageKind());
        chooseMergeModuleButton = new JZGButton(iaStatement.toString());

        // Locate the x at install time
        iaStatement = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.locateAtInstallTime"));
        iaStatement.setVariable("packageKind", getPackageKind());
        locateAtInstallTimeRadio = new ThemedRadioButton(iaStatement.toString());

        // Location:
        locationLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.location"));
        
        // Location Text Field
        installTimeLocationField = new ValidatedTextField();

        // Radio Group for Install Time vs Build Time
        radioGroup = new ButtonGroup();
        // Grouping the two radios makes them mutually exclusive, so exactly one of build-time or
        // install-time can be selected after setup runs.
        radioGroup.add(locateAtInstallTimeRadio);
        radioGroup.add(bundleAtBuildTimeRadio);

        // Inherits Parent Install Directory
        iaStatement = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.inheritsParentInstallDir"));
        iaStatement.setVariable("packageKind", getPackageKind());
        inheritsParentInstallDirCheckBox = new ThemedCheckBox(iaStatement.toString());

        // Show Indeterminate Dialog.
        showIndeterminateDialogCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.showIndeterminateDialog"));

        // Run before & after checkbox's
        runPreInstallCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.runPre"));
        runPostInstallCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.runPost"));

        // Uninstall With Parent
				uninstallWithParentCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.uninstallMergeModuleAlongParent"));
				
		// Don't Install JRE
		dontInstallJRECheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.dontInstallJRELB"));

        // If checked, the sub-installer session's log will be added into the parent log
        addLogsToParentCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.addMergeModuleLogsToParent"));

        // IA Variables to pass:
        iaStatement = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.iaVariablesToPass"));
        iaStatement.setVariable("packageKind", getPackageKind());
        iaVariablesLabel = new ThemedLabel(iaStatement.toString());

        // Edit Variables... button.
        editVariablesButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.editVariables"));
    }

    public void majorLayout() {

        // Holds the variables label and edit button on one row; it is placed into the main panel
        // further down.
        GridBagPanel p = new GridBagPanel();
        p.add(iaVariablesLabel,      0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.SOUTHWEST, 0, 0);
        p.add(editVariablesButton,   1, 0, 0, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 1, 0);

        int row = 0;

        // With install-time options, the source row is indented under the build-time radio, and
        // its negative top inset draws it up under that radio; without them the source row opens
        // the panel at row 0.
        if ( showsInstallTimeOptions() ) {
            // The first three items are special:
            panel.add(mergeModuleTypeLabel,
                             0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10),
                             GridBagConstraints.WEST, 1, 0);
            // Width argument 0 equals GridBagConstraints.REMAINDER, so these rows run to the end
            // of the grid row.
            row++;
            panel.add(bundleAtBuildTimeRadio,
                             0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 10),
                             GridBagConstraints.WEST, 1, 0);
            row++;
            panel.add(sourceLabel,
                             0, row, 1, 1, GridBagConstraints.NONE, new Insets(-2, 50, 0, 0),
                             GridBagConstraints.WEST, 0, 0);
            panel.add(mergeModulePathField,
                             1, row, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(-2, 5, 0, 0),
                             GridBagConstraints.WEST, 1, 0);
            panel.add(chooseMergeModuleButton,
                             2, row, 0, 1, GridBagConstraints.NONE, new Insets(-2, 5, 0, 10),
                             GridBagConstraints.WEST, 0, 0);
        }
        else  {
            panel.add(sourceLabel,
                             0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0),
                             GridBagConstraints.WEST, 0, 0);
            panel.add(mergeModulePathField,
                             1, row, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0),
                             GridBagConstraints.WEST, 1, 0);
            panel.add(chooseMergeModuleButton,
                             2, row, 0, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 10),
                             GridBagConstraints.WEST, 0, 0);
        }
        // Row tracing: with install-time options the type label, build radio and source take rows
        // 0 to 2, the locate radio and location rows take 3 and 4, and the checkbox grid lands at
        // row 5; without them the source row is 0 and the checkbox grid lands at row 1.
        row++;

        if ( showsInstallTimeOptions() ) {
            panel.add(locateAtInstallTimeRadio,
                             0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 10),
                             GridBagConstraints.WEST, 1, 0);
            row++;

            panel.add(locationLabel,
                             0, row, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(-2, 50, 0, 0),
                             GridBagConstraints.WEST, 0, 0);

            panel.add(installTimeLocationField,
                             1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(-2, 5, 0, 10),
                             GridBagConstraints.WEST, 1, 0);
            row++;
        }

        GridBagPanel p2 = new GridBagPanel();
        // Starts at -1 so each pre-incremented column gives 0, 1 and 2 across the first checkbox
        // row; resetting it puts the indeterminate dialog checkbox at column 0 of the second row.
        int column = -1;

        p2.add(runPreInstallCheckBox,                ++column, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        p2.add(runPostInstallCheckBox,              ++column, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        p2.add(inheritsParentInstallDirCheckBox,    ++column, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);

        column = -1;
        p2.add(showIndeterminateDialogCheckBox,     ++column, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);

        panel.add(p2,
                         0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10),
                         GridBagConstraints.WEST, 1, 0);
        row++;


        // From this row on, the rows carry a vertical weight of 1, so extra height is shared among
        // them rather than stretching the rows above.
        panel.add(p,
                         0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 10),
                         GridBagConstraints.NORTHWEST, 1, 1);
        row++;

				panel.add(uninstallWithParentCheckBox,
												 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 10),
												 GridBagConstraints.NORTHWEST, 1, 1);
				row++;

				panel.add(dontInstallJRECheckBox,
												 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 10),
												 GridBagConstraints.NORTHWEST, 1, 1);
				row++;

				panel.add(addLogsToParentCheckBox,
                             0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 10),
                             GridBagConstraints.NORTHWEST, 1, 1);


    }

		public void addListeners()
		{
				 // Each listener goes to this panel; textActionPerformed acts only on
				 // installTimeLocationField, so text events from the other fields are ignored.
				 bundleAtBuildTimeRadio.addActionListener(this);
				 locateAtInstallTimeRadio.addActionListener(this);
				 mergeModulePathField.addTextListener(this);
				 chooseMergeModuleButton.addActionListener(this);
				 inheritsParentInstallDirCheckBox.addActionListener(this);
				 showIndeterminateDialogCheckBox.addActionListener(this);
				 runPreInstallCheckBox.addActionListener(this);
				 runPostInstallCheckBox.addActionListener(this);
				 uninstallWithParentCheckBox.addActionListener(this);
				 dontInstallJRECheckBox.addActionListener(this);
				 addLogsToParentCheckBox.addActionListener(this);
				 installTimeLocationField.addTextListener(this);
				 editVariablesButton.addActionListener(this);
				 MouseAdapter ma = new MouseAdapter()
						 {
								 public void mouseClicked(MouseEvent e) 
								 {
										 if ( e.getClickCount() >= 2 )
										 {
												 openVariableEditorFor(ASubinstallerBase.this);
										 }
								 }
						 };
				 if ( optionalTextField != null )
				 {
						 optionalTextField.addTextListener(this);
				 }
		}

    /* *******************************************************************
     * METHOD setup
     * ******************************************************************* */
    public void setup()
    {
	// The model must be both a SubinstallerPackageCustomizee and a Subinstaller, as the casts
	// below require; any other type throws ClassCastException.
	packageCustomizee = (SubinstallerPackageCustomizee) getObject();
	boolean usesInstallTimeSubInstaller = packageCustomizee.getUsesInstallTimeSubInstaller();
	// The two radios mirror one flag; for example, true selects locate-at-install-time and enables
	// only the location row, while false enables only the source row and chooser button.
	bundleAtBuildTimeRadio.setSelected(!usesInstallTimeSubInstaller);
	locateAtInstallTimeRadio.setSelected(usesInstallTimeSubInstaller);
	inheritsParentInstallDirCheckBox.setSelected(packageCustomizee.getInheritsParentInstallDir());
	showIndeterminateDialogCheckBox.setSelected(packageCustomizee.getShowIndeterminateDialog());
	runPreInstallCheckBox.setSelected(((Subinstaller)packageCustomizee).getRunPreInstall());
	runPostInstallCheckBox.setSelected(((Subinstaller)packageCustomizee).getRunPostInstall());
	uninstallWithParentCheckBox.setSelected( ((Subinstaller)packageCustomizee).isUninstallMergeModuleWithParent());
	dontInstallJRECheckBox.setSelected( ((Subinstaller)packageCustomizee).isDontInstallJRE());
	// Don't-install-JRE is only offered while uninstall-with-parent is checked; actionPerformed
	// keeps the same rule when that box changes.
	dontInstallJRECheckBox.setEnabled( uninstallWithParentCheckBox.isSelected() );
	addLogsToParentCheckBox.setSelected( ((Subinstaller)packageCustomizee).isAddMergeModuleLogWithParent() );
	locationLabel.setEnabled(usesInstallTimeSubInstaller);
	installTimeLocationField.setEnabled(usesInstallTimeSubInstaller);
	sourceLabel.setEnabled(!usesInstallTimeSubInstaller);
	mergeModulePathField.setEnabled(!usesInstallTimeSubInstaller);
	// Re-asserted on each setup so the path field stays read-only even after its enabled state
	// changes.
	mergeModulePathField.setEditable(false);
	chooseMergeModuleButton.setEnabled(!usesInstallTimeSubInstaller);
	editVariablesButton.setEnabled(
				       usesInstallTimeSubInstaller ||
				       ((Subinstaller)packageCustomizee).isValidBuildTimeMM()
				       );
	// A null or all-whitespace name counts as no module: the field then shows localized
	// placeholder text in the disabled colour instead of a path.
	String fileName = packageCustomizee.getResourceName();
	if ((fileName != null) && !fileName.trim().equals(""))
	    {
		// Joins directory and name with the platform separator; a directory already ending in a
		// separator would give a doubled one, which removeDoubleSlashes is applied to.
		mergeModulePathField.setText(ZGUtil.removeDoubleSlashes(packageCustomizee.getResourcePath() + File.separator + fileName));
		mergeModulePathField.setForeground(DesignerColors.getTextColor());
	    }
	else
	    {
		IAStatement iaStatement = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.noMergeModuleSelected"));
		iaStatement.setVariable("packageKind", getPackageKind());
		mergeModulePathField.setText(iaStatement.toString());
		mergeModulePathField.setForeground(DesignerColors.getDisabledForeground());
	    }
	// Same rule as the source path: a blank install-time path shows placeholder text in the
	// disabled colour.
	String path = packageCustomizee.getInstallTimeSubInstallerPath();
	if ((path != null) && !path.trim().equals(""))
	    {
		installTimeLocationField.setText(path);
		installTimeLocationField.setForeground(DesignerColors.getTextColor());
	    }
	else
	    {
		IAStatement iaStatement = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.noInstallTimeMergeModuleLocation"));
		iaStatement.setVariable("packageKind", getPackageKind());
		installTimeLocationField.setText(iaStatement.toString());
		installTimeLocationField.setForeground(DesignerColors.getDisabledForeground());
	    }
	// This last assignment decides the button's final state: enabled in install-time mode or
	// whenever a file name is set, so build-time mode with a blank name leaves it disabled.
	editVariablesButton.setEnabled(usesInstallTimeSubInstaller || ((fileName != null) && !fileName.trim().equals("")));
    }

    /* *************************************************************
     * METHOD propertyChange
     * *************************************************************/
    public void propertyChange(PropertyChangeEvent e)
    {
    }

    /** Hands an edit of the sub-installer to the project, which applies it and marks it changed. */
    public void propertyChange(Object source, String propertyName, Object oldValue, Object newValue)
    {
        // Every model edit in this panel goes through here, with a null old value.
        CustomizerPanel.firePropertyChange(source, propertyName, oldValue, newValue);
    }

    /** Redraws the action tree, whose node shows the merge module's name. */
    public void updateParentView()
    {
        refresh();
    }

    /* *******************************************************************
     * METHOD actionPerformed
     * ******************************************************************* */
    public void actionPerformed(ActionEvent actionEvent) {
        // Sources are widgets, so the cast holds for every listener wired in addListeners.
        Component c = (Component)actionEvent.getSource();
        // Covers events that arrive before setup has assigned the model.
        if (packageCustomizee == null) {
            packageCustomizee = (Subinstaller)getObject();
        }
        if (c == chooseMergeModuleButton) {
            IAStatement iaStatement = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.ASubinstaller.chooseMergeModule"));
            iaStatement.setVariable("packageKind", getPackageKind());
            JZGFileChooser fileChooser = new JZGFileChooser(iaStatement.toString(), FileDialog.LOAD);
            // The subclass must leave at least one choosable filter, because the first one is
            // selected next and an empty array would throw.
            configureFileChooser(fileChooser);
            fileChooser.setFileFilter(fileChooser.getChoosableFileFilters()[0]);
            fileChooser.showDialog(WindowUtil.getFrame(this));
            // A null name, as when the chooser is closed without a pick, fails isMatchingFile and
            // leaves the model unchanged.
            String fileName = fileChooser.getFile();
            if (isMatchingFile(fileChooser.getDirectory(),fileName)) {
                // The directory is stored before the name, then advertised variables are reloaded
                // from the newly chosen file; refresh and setup then show the new path and button
                // states.
                propertyChange(packageCustomizee, "resourcePath", null, fileChooser.getDirectory());
                propertyChange(packageCustomizee, "resourceName", null, fileName);
                ((Subinstaller)packageCustomizee).loadAdvertisedVariables();
                updateParentView();
                setup();
            }
            // Runs whether or not a file was accepted, so the chooser is released on every path
            // through this branch.
            fileChooser.dispose();
        } else if (c == editVariablesButton) {
            showVariableEditor();
        }

        // Both radios come here; the stored value is read from the install-time radio, so
        // selecting build-time stores false.
        if (c == bundleAtBuildTimeRadio || c == locateAtInstallTimeRadio) {
            propertyChange(packageCustomizee, "usesInstallTimeSubInstaller", null, new Boolean(locateAtInstallTimeRadio.isSelected()));
            // Switching to build-time reloads the advertised variables from the bundled module,
            // while install-time mode keeps the current list.
            if (!packageCustomizee.getUsesInstallTimeSubInstaller()) {
                ((Subinstaller)packageCustomizee).loadAdvertisedVariables();
            }
            updateParentView();
            setup();
        }

        if (c == inheritsParentInstallDirCheckBox) {
            propertyChange(packageCustomizee, "inheritsParentInstallDir", null, new Boolean(inheritsParentInstallDirCheckBox.isSelected()));
        }

        if (c == showIndeterminateDialogCheckBox) {
            propertyChange(packageCustomizee, "showIndeterminateDialog", null, new Boolean(showIndeterminateDialogCheckBox.isSelected()));
        }

        if (c == runPreInstallCheckBox) {
            propertyChange(packageCustomizee, "runPreInstall", null, new Boolean(runPreInstallCheckBox.isSelected()));
        }

        if (c == runPostInstallCheckBox) {
            propertyChange(packageCustomizee, "runPostInstall", null, new Boolean(runPostInstallCheckBox.isSelected()));
        }

				// Unchecking also clears and disables don't-install-JRE and stores false, so the
				// model never keeps that option on without uninstall-with-parent; checking only
				// re-enables it and leaves its value as it was.
				if (c == uninstallWithParentCheckBox)
				{
						propertyChange(packageCustomizee, "uninstallMergeModuleWithParent", null, new Boolean(uninstallWithParentCheckBox.isSelected()));
						if ( uninstallWithParentCheckBox.isSelected() )
								dontInstallJRECheckBox.setEnabled(true);
						else
						{
								dontInstallJRECheckBox.setSelected(false);
								dontInstallJRECheckBox.setEnabled(false);
								propertyChange(packageCustomizee, "dontInstallJRE", null, new Boolean(dontInstallJRECheckBox.isSelected()));
						}
				}

				if (c == dontInstallJRECheckBox)
				{
						propertyChange(packageCustomizee, "dontInstallJRE", null, new Boolean(dontInstallJRECheckBox.isSelected()));
				}

				if (c == addLogsToParentCheckBox)
				{
						propertyChange(packageCustomizee, "addMergeModuleLogWithParent", null, new Boolean(addLogsToParentCheckBox.isSelected()));
				}
		}

		/**
		 * The directory is ignored; only the lower-cased name is checked, so for a subclass
		 * returning ".msm", "Setup.MSM" matches, while an extension containing capitals would
		 * never match.
		 */
		public boolean isMatchingFile(String directory, String fileName)
		{
				return  fileName != null && fileName.toLowerCase().endsWith(getMergeModuleExtension());
		}

		public void textActionPerformed(ZGSimpleTextEvent e)
		{
				Component c = (Component) e.getSource();
				if ( packageCustomizee == null ) {
						packageCustomizee = (Subinstaller)getObject();
				}
				if ( c == installTimeLocationField )
				{
						// Stores the text as typed and switches from the placeholder's disabled
						// colour to normal text.
						propertyChange(packageCustomizee, "installTimeSubInstallerPath", null, installTimeLocationField.getText());
						installTimeLocationField.setForeground(DesignerColors.getTextColor());
						updateParentView();
				}
		}
		
		/**
		 * Builds a new dialog and editor on each call, loads them with the model's outbound
		 * variables, and writes the list back only on accept.
		 */
		private void showVariableEditor() 
		{
				editDialog = new CenteredDialog(WindowUtil.getFrame(this), true);
				variableEditor = new SubinstallerPhaseVariableEditor(1,
																										 true, 
																										 false, 
																										 true, 
																										 packageCustomizee.getUsesInstallTimeSubInstaller());
				variableEditor.setDataAsVector(packageCustomizee.getOutboundVariables());
			
				
				ActionListener acceptListener = new ActionListener() {
								public void actionPerformed(ActionEvent e)
								{
										// A null list from the editor is stored as an empty
										// Vector, then setup redisplays the panel from the model.
										editDialog.setVisible(false);
										// a missing vector is stored as an empty one
										Vector dataVector = variableEditor.getDataAsVector();
										if ( dataVector == null ) 
										{
												propertyChange(packageCustomizee,
																	"outboundVariables",
																	null,
																	new Vector());
										} 
										else 
										{
												propertyChange(packageCustomizee,
																			 "outboundVariables",
																			 null,
																			 dataVector);
										}
										setup();
								}
						};
				ActionListener cancelListener = new ActionListener() {
								public void actionPerformed(ActionEvent e)
								{
										editDialog.setVisible(false);
								}
						};
				final OkCancelPanel editorPanel = new OkCancelPanel(variableEditor, IAResourceBundle.getValue("Designer.MergeModule.Edit.Variables.Title"));
				editorPanel.addAcceptListener(acceptListener);
			  editorPanel.addCancelListener(cancelListener);
				editDialog.addWindowListener(new WindowAdapter()
						{
								public void windowClosing(WindowEvent e)
								{
										// Closing the window runs the cancel path, so the
										// title-bar close drops edits in the same way as Cancel.
										editorPanel.fireCancel();
								}
						});

				ActionListener firstCancelListener = new ActionListener() {
								public void actionPerformed(ActionEvent e)
								{
										// Discards edits made in the table, so a cancelled session
										// leaves the editor's data as it was loaded.
										variableEditor.rollbackData();
								}
						};

				// The editor itself checks its data before the accept listener runs.
				editorPanel.setValidator(variableEditor);
				editorPanel.addCancelListenerFirst(firstCancelListener);
				GridBagPanel p = new GridBagPanel();
				p.add(editorPanel, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(10,10,10,10), GridBagConstraints.CENTER,1,1);
				editDialog.setContentPane(p);
				editDialog.setTitle(IAResourceBundle.getValue("Designer.MergeModule.Edit.Variables.Title") );
				editDialog.setSize(500, 600);
				// Shown selects a row; the resize handler keeps a visible dialog at least 500 by
				// 600, so 450x550 becomes 500x600, 450x700 becomes 500x700 and 800x550 becomes
				// 800x600.
				editDialog.addComponentListener(new ComponentAdapter()
						{
								public void componentShown(ComponentEvent e)
								{
										variableEditor.setSomeRowSelected();
								}
								public void componentResized(ComponentEvent e)
								{
										if (editDialog.isVisible())
										{
												if (editDialog.getSize().width < 500)
												{
														if (editDialog.getSize().height < 600)
														{
																editDialog.setSize(500,600);
														}
														else
														{
																editDialog.setSize(500, editDialog.getSize().height);
														}
												}
												else if (editDialog.getSize().height < 600)
												{
														editDialog.setSize(editDialog.getSize().width, 600);
												}
										}
								}
						});
				// Overrides the earlier 500x600, so the dialog opens at 700x500, a height below
				// the minimum that the resize handler applies once it is visible.
				editDialog.setSize(700, 500);
				editDialog.setVisible(true);
		}

		
		/**
		 * Compared with the lower-cased chosen file name, so it must itself be lower case to match
		 * anything.
		 */
		abstract public String getMergeModuleExtension();
		abstract public  void configureFileChooser(JZGFileChooser fileChooser);
		/**
		 * Called from the constructor through createUI, before subclass fields are initialized,
		 * and again from setup and the handlers.
		 */
		abstract public String getPackageKind();
		/**
		 * Read once while the constructor builds the layout, so changing its answer later does not
		 * move the rows.
		 */
		abstract public boolean showsInstallTimeOptions();

		/**
		 * Lets code outside the class open the private variable editor for a given panel.
		 */
		static public void openVariableEditorFor(ASubinstallerBase editor)
		{
				editor.showVariableEditor();
		}

		/**
		 * Returns the editor from that panel's latest showVariableEditor call, or null if it has
		 * never been opened.
		 */
		static public SubinstallerPhaseVariableEditor getVariableEditor(ASubinstallerBase merEdit)
		{
				return merEdit.variableEditor;
		}
}

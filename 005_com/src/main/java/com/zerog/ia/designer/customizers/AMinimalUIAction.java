/*
 * Edits a MinimalUIAction in the designer: its panel title, whether a license agreement is shown,
 * and whether the license text comes from a local file or from a typed web location. The
 * constructor builds the widgets, lays them out, registers this object as the listener for every
 * control and then applies styling. setup() loads the action's values into the controls. Each user
 * edit is written back to the action through the private propertyChange helper. refreshDisplay()
 * rebuilds the radio state and the two location fields from the action. The action field must be
 * assigned before refreshDisplay() runs, because that method reads the EULA location through it.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.util.InstallerPreview;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.MinimalUIAction;
import com.zerog.ia.installer.installpanels.MinimalUIPanel;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import javax.swing.ButtonGroup;

import unnamed.ThemedCheckBox;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.CustomizerPanel;
import unnamed.GfxUtil;
import unnamed.GridBagPanel;
import unnamed.MultiLineLabel;
import unnamed.ThemedRadioButton;
import unnamed.ValidatedTextField;
import unnamed.PanelStyler;
import unnamed.SimpleTextListener;

public class AMinimalUIAction extends InstallPanelActionDashboard implements ActionListener, SimpleTextListener {
    private ThemedLabel titleLabel;
    private ValidatedTextField titleField;
    private ThemedCheckBox displayLicenseCheckBox;
    private ValidatedTextField eulaLocationField;

    public JZGButton previewButton;

    // File source chooser
    public ThemedLabel licenseTextSourceLabel;
    public ThemedLabel defaultAcceptanceLabel;
    public JZGButton chooseFileButton;
    public ThemedRadioButton filePathRadio;
    public ThemedRadioButton eulaLocationRadio;
    public ButtonGroup sourceTypeGroup;
    public ValidatedTextField licensePathField;
    public MultiLineLabel htmlSupportCheckBox;

    private PropertyChangeSupport propertyChangeSupport = null;


    /**
     * Cached model object, null until setup() or the first actionPerformed() assigns it from
     * getAction().
     */
    public MinimalUIAction action;

    public AMinimalUIAction(String strTitle) {
        this(strTitle, true);
    }

    /**
     * The order matters: layoutComponents() adds the controls that initComponents() creates,
     * listeners can be attached only once those controls exist, and styling runs last so it
     * reaches every control already added to the panel.
     */
    public AMinimalUIAction(String strTitle, boolean displayState) {
        super(strTitle);

        setFont(DesignerFonts.defaultFont);
        initComponents();
        layoutComponents();
        addListeners();
        PanelStyler.apply(panel);
    }

    public AMinimalUIAction() {
        this(MinimalUIAction.DESCRIPTION);
    }

    /**
     * The license path field is read-only, so it can be filled only from the file chooser through
     * refreshDisplay(). The EULA location field starts disabled until a radio button or the
     * checkbox enables it.
     */
    public void initComponents() {
        titleLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.title"));
        titleField = new ValidatedTextField(35);
        displayLicenseCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AMinimalUIAction.Panel.showLicenseAgreementCheckBoxLabel"));
         previewButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.preview"));
         licenseTextSourceLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ALicenseAgrAction.licenseTextSource"));
         chooseFileButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.chooseFile"));
         previewButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.preview"));
         filePathRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.AMinimalUIAction.Panel.filePathLabel"));
         eulaLocationRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.AMinimalUIAction.Panel.eulaLocationLabel"));
         // Putting both radios in one ButtonGroup makes selecting either one deselect the other.
         sourceTypeGroup = new ButtonGroup();
         sourceTypeGroup.add(filePathRadio);
         sourceTypeGroup.add(eulaLocationRadio);
         eulaLocationField = new ValidatedTextField(35);
         eulaLocationField.setEnabled(false);
         licensePathField = new ValidatedTextField(30);
         licensePathField.setEditable(false);
         defaultAcceptanceLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ALicenseAgrAction.defaultAcceptanceForLicense"));
         htmlSupportCheckBox = new MultiLineLabel(IAResourceBundle.getValue("Designer.Customizer.ALicenseAgrAction.panelSupportsHTMLandTXT"));
    }

	/**
	 * Builds six rows, 0 to 5: title, checkbox, source heading, file-path row, web-location row,
	 * then preview. It returns the next free row index, which is 6.
	 */
	public int layoutComponents() {
        int rowIndex = 0;
        // A one-row, two-column grid with a 5-pixel gap, holding only the choose-file button.
        GridBagPanel buttons = new GridBagPanel();
        buttons.setLayout(new GridLayout(1, 2, 5, 0));
        buttons.add(chooseFileButton);
        this.panel.add(titleLabel, 0, rowIndex, 1, 1, GridBagConstraints.NONE,
                        new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0d, 0d);
        this.panel.add(titleField, 1, rowIndex, GridBagConstraints.REMAINDER, 1,
                            GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10),
                            GridBagConstraints.WEST, 1.0d, 0d);

        rowIndex++; // next row
        this.panel.add(displayLicenseCheckBox, 0, rowIndex, 1, 1, GridBagConstraints.NONE,
                        new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0d, 0d);

        // License text source
        rowIndex++;
        this.panel.add(licenseTextSourceLabel, 0, rowIndex, GridBagConstraints.REMAINDER, 1,
            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1d, 0);

        rowIndex++;  // next row
        this.panel.add(filePathRadio, 0, rowIndex, 1, 1, GridBagConstraints.NONE,
                        new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0d, 0d);

        this.panel.add(licensePathField, 1, rowIndex, 1, 1,
            GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 10), GridBagConstraints.WEST, 1.0d, 0d);
        // Column 2 of the file-path row, to the right of the path field in column 1.
        this.panel.add(buttons, 2, rowIndex, GridBagConstraints.REMAINDER, 1,
            GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 10), GridBagConstraints.WEST, 0d, 0d);
        rowIndex++;
        this.panel.add(eulaLocationRadio, 0, rowIndex, 1, 1, GridBagConstraints.NONE,
                        new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0d, 0d);
        this.panel.add(eulaLocationField, 1, rowIndex, 1, 1, GridBagConstraints.HORIZONTAL,
                        new Insets(3, 5, 0, 10), GridBagConstraints.WEST, 1.0d, 0d);
        rowIndex++;

        // An empty filler panel spans every remaining row and column with weight 1.0 both ways. It
        // soaks up extra space so the rows above stay packed at the top.
        this.panel.add(new GridBagPanel(), 0, rowIndex, GridBagConstraints.REMAINDER,
            GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0),
            GridBagConstraints.WEST, 1.0d, 1.0d);
        // Shares cell (0, 5) with the filler, anchored NORTHWEST so it sits just below the
        // web-location row.
        this.panel.add(previewButton, 0, rowIndex, 1, 1, GridBagConstraints.NONE,
                        new Insets(5, 10, 0, 0), GridBagConstraints.NORTHWEST, 0d, 0d);
       rowIndex++;
        return rowIndex;
    }

    /**
     * This class handles every event itself: text commits through SimpleTextListener, and button,
     * checkbox and radio clicks through ActionListener.
     */
    public void addListeners() {
        titleField.addTextListener(this);
        eulaLocationField.addTextListener(this);
        this.displayLicenseCheckBox.addActionListener(this);
        this.previewButton.addActionListener(this);
        this.chooseFileButton.addActionListener(this);
        this.filePathRadio.addActionListener(this);
        this.eulaLocationRadio.addActionListener(this);

    }

    @Override
    public void setup() {
        super.setup();
        // Assigned before refreshDisplay() below, which reads the EULA location through this
        // field.
        action = (MinimalUIAction) getAction();
        // If there's a title, pull it out of the data model and set it into the field
        String title = action.getTitle();
        // A null or blank title shows the NONE_YET placeholder in the disabled colour instead.
        if ((title != null) && !title.trim().equals("")) {
            titleField.setText(title);
            titleField.setForeground(DesignerColors.getTextColor());
        } else {
            titleField.setText(InstallPanelAction.NONE_YET);
            titleField.setForeground(DesignerColors.getDisabledForeground());
        }
        this.displayLicenseCheckBox.setSelected(action.isDisplayLicenseAgreement());
        // refreshDisplay() sets the radios from sourceFileType first. The web-location check after
        // it then wins: selecting eulaLocationRadio deselects filePathRadio through the group.
        refreshDisplay();
        if (action.getIsEULAWebLocation()) {
            this.eulaLocationRadio.setSelected(true);
        }

    }

    public void textActionPerformed(ZGSimpleTextEvent evt) {

        Component source = (Component) evt.getSource();

        // A committed EULA location is stored and its colour switched from placeholder grey to
        // normal text.
        if (source == this.eulaLocationField) {
            // This reads the action through getAction() rather than the cached field.
            propertyChange(((MinimalUIAction) getAction()), "eulaLocation", null,
                    this.eulaLocationField.getText());
            eulaLocationField.setForeground(DesignerColors.getTextColor());
        } else {
            // This is a title change, update it.
            if (source == this.titleField) {
                // The title is stored and shown in normal colour even if the user committed the
                // placeholder text unchanged.
                propertyChange(action, "title", null, this.titleField.getText());
                titleField.setForeground(DesignerColors.getTextColor());
                refresh();
            }
        }
    }

    public void actionPerformed(ActionEvent evt) {
        Component source = (Component) evt.getSource();

        // A click can arrive before setup() has cached the action, so it is fetched here to give
        // every branch below a non-null target.
        if (action == null) {
            action = (MinimalUIAction) getAction();
        }
        if (source == this.displayLicenseCheckBox) {
            // Stores the flag as a Boolean. The three license-source controls are then enabled or
            // disabled together to match it.
            propertyChange(action, "displayLicenseAgreement", null, Boolean.valueOf(this.displayLicenseCheckBox.isSelected()));
            // Enable or disable the license source controls
            if( this.displayLicenseCheckBox.isSelected() ) {
                this.eulaLocationField.setEnabled(true);
                this.licensePathField.setEnabled(true);
                this.chooseFileButton.setEnabled(true);
            } else {
                this.eulaLocationField.setEnabled(false);
                this.licensePathField.setEnabled(false);
                this.chooseFileButton.setEnabled(false);
            }
        } else if (source == previewButton) {
    		// Show a preview dialog with this panel in it
    		String winTitle = null;
    		String imagePath = null;
    		// The preview is built from the current action, so it shows unsaved edits. It uses the
    		// installer's frame configuration, its ordered step labels, this action's label index
    		// and the installer title.
    		MinimalUIPanel newPanel = new MinimalUIPanel(action);
    		winTitle = IAResourceBundle.getValue("Designer.Customizer.AMinimalUIAction.preview");
    		imagePath = AAMgr.getInstallPanelImagePath(action);

    		InstallerPreview.showPreview(this,
    		        winTitle, getInstaller().getInstallFrameConfigurator(),
    		        newPanel.getPanel(),
    		        imagePath,
    		        getInstaller().getOrderedInstallLabels(),
    		        action.getLabelIndex(), getInstaller().getInstallerInfoData().getInstallerTitle());
        }  else if (source == chooseFileButton) {
                // Open a file dialog to pick the license file
                JZGFileChooser filedia = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.ALicenseAgrAction.selectLicense"), java.awt.FileDialog.LOAD);

                // Both filters carry the same localized description. setFileFilter then picks the
                // second entry of the chooser's filter list as the one shown first.
                filedia.addExtensionFilter(
                                new String[] { ".txt", ".html", ".htm" },
                                IAResourceBundle.getValue("Designer.Customizer.ALicenseAgrAction.commonLicenseFormants"));
                filedia.addExtensionFilter(
                                new String[] { ".lic" },
                                IAResourceBundle.getValue("Designer.Customizer.ALicenseAgrAction.commonLicenseFormants"));
                filedia.setFileFilter(filedia.getChoosableFileFilters()[1]);

                filedia.showDialog(GfxUtil.getParentFrame(this));

                String fileName = filedia.getFile();
                // A null or empty file name means the dialog was cancelled, and nothing is written
                // to the action.
                if (fileName == null ||
                    fileName.equals("")) {
                        // Cancelled, bail out
                } else {
                    // Directory and file name are stored as two properties. refreshDisplay() later
                    // joins them with File.separator and passes the result through
                    // ZGUtil.removeDoubleSlashes. For example, "/docs" and "eula.txt" become
                    // "/docs" + separator + "eula.txt".
                    propertyChange(action, "resourcePath", null, filedia.getDirectory());
                    propertyChange( action, "resourceName", null, fileName);
                    refreshDisplay();
                }
        } else if(source == this.filePathRadio) {
                // Runs only when the click left the radio selected. It writes sourceFileType 0 and
                // writes isEULAWebLocation from the other radio, which the group has just cleared,
                // so false.
                if (this.filePathRadio.isSelected()) {
                        propertyChange(action, "sourceFileType", null, new Integer(0));
                        this.propertyChange(action, "isEULAWebLocation", null, Boolean.valueOf(this.eulaLocationRadio.isSelected()));
                        this.licensePathField.setEnabled(true);
                        // refreshDisplay() reads the sourceFileType just written (0), so it
                        // enables the path field and chooser button itself. The explicit calls
                        // around it repeat that.
                        refreshDisplay();
                        this.chooseFileButton.setEnabled(true);
                        this.eulaLocationField.setEnabled(false);
                }
        } else if(source == this.eulaLocationRadio) {
                // Only isEULAWebLocation is written here (true). sourceFileType keeps whatever
                // value it had.
                if (this.eulaLocationRadio.isSelected()) {
                        this.eulaLocationField.setEnabled(true);
                        this.chooseFileButton.setEnabled(false);
                        this.licensePathField.setEnabled(false);
                        this.propertyChange(action, "isEULAWebLocation", null, Boolean.valueOf(this.eulaLocationRadio.isSelected()));
                }
        }
    }

    public void refreshDisplay( ) {
        MinimalUIAction actionForDisplay = (MinimalUIAction) getAction();

        // Set the correct button in the source chooser
        int sourceFileTypes = actionForDisplay.getSourceFileType();
        // Every sourceFileType other than 1 counts as the file-path source. For example, 0 selects
        // filePathRadio and 1 clears it.
        boolean filePathSelected = (sourceFileTypes != 1);

        this.filePathRadio.setSelected(filePathSelected);

        // Enable the associated fields
        this.licensePathField.setEnabled(filePathSelected);
        // The path field stays read-only even when enabled, so the chooser remains the only way to
        // set it.
        this.licensePathField.setEditable(false);
        this.chooseFileButton.setEnabled(filePathSelected);

        // Set the license filename field
        String resourceFileName = actionForDisplay.getResourceName();
        // A null or blank file name shows the localized "no file selected" message in the disabled
        // colour.
        if ((resourceFileName == null) || "".equals(resourceFileName.trim())) {
            this.licensePathField.setText(IAResourceBundle.getValue("Designer.Customizer.ALicenseAgrAction.noLicenseAgreementFileSelected"));
            licensePathField.setForeground(DesignerColors.getDisabledForeground());
        } else {
            this.licensePathField.setText(ZGUtil.removeDoubleSlashes(actionForDisplay.getResourcePath() +
                                                              File.separator +
                                                              resourceFileName));
            licensePathField.setForeground(DesignerColors.getTextColor());
        }
        String eulaLocation = action.getEulaLocation();
        // A stored value equal to the localized "missing" placeholder is treated like an empty
        // one. It is shown as the placeholder in the disabled colour, not as real text.
        if ((eulaLocation != null) && !eulaLocation.trim().equals("") &&
            !eulaLocation.equals(IAResourceBundle.getValue("Designer.Customizer.AMinimalUIPanel.eulaLocation.missing"))) {
            this.eulaLocationField.setText(eulaLocation);
            eulaLocationField.setForeground(DesignerColors.getTextColor());
        } else {
            this.eulaLocationField.setText(IAResourceBundle.getValue("Designer.Customizer.AMinimalUIPanel.eulaLocation.missing"));
            eulaLocationField.setForeground(DesignerColors.getDisabledForeground());
        }
    }  @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // The listener is forwarded only when propertyChangeSupport is non-null. Otherwise the
        // call does nothing.
        if( propertyChangeSupport != null ) {
            propertyChangeSupport.addPropertyChangeListener(listener);
        }
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if( propertyChangeSupport != null ) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * Incoming property-change events are ignored. Edits go out through the four-argument overload
     * below.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
    }

    /** Writes one edit back to the action. */
    private void propertyChange(Object target, String name, Object oldValue, Object newValue) {
        // The target is the action object, not this panel. Every caller in this class passes null
        // as the old value.
        CustomizerPanel.firePropertyChange(target, name, oldValue, newValue);
    }
}

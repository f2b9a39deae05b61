/*
 * Builds a Swing form for editing an archive text-file action: the archive comes from an installed
 * file action picked in a chooser dialog or from a typed system path, and the form also sets an
 * entry path, extra text with a placement mode, search-and-replace pairs and two flags. Each
 * control change is pushed to the edited object through CustomizerPanel.firePropertyChange, keyed
 * by a property name. setup goes the other way, copying the object's values into the controls and
 * moving this panel's target listener onto the current target action. Handlers that change the
 * source mode or the target call setup again, so the enabled controls and the listener follow the
 * new values.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.KeyValueEditor;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.actions.ASCIIFileManipulatorZip;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallZipfile;
import com.zerog.ia.installer.util.VariablePropertyData;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.ButtonGroup;

import unnamed.ActionChooserDialog;
import unnamed.ZeroGPredicate;
import unnamed.TargetEvent;
import unnamed.TargetListener;
import unnamed.DesignerFonts;
import unnamed.WindowUtil;
import unnamed.DesignerColors;
import unnamed.SimpleTextListener;
import unnamed.ThemedRadioButton;
import unnamed.TextAreaScrollPane;
import unnamed.CustomizerPanel;
import unnamed.GfxUtil;
import unnamed.KeyValueTablePanel;
import unnamed.ThemedLabel;
import unnamed.PanelStyler;
import unnamed.ThemedCheckBox;
import unnamed.ThemedComboBox;
import unnamed.CenteredDialog;
import unnamed.GridBagPanel;
import unnamed.ValidatedTextField;

/**
 * Designer panel for the ASCIIFileManipulatorZip action. It implements ActionListener,
 * SimpleTextListener and TargetListener, so one instance can take button and check box
 * events, text-entry events and target changes without a separate listener object for each kind.
 * The archive is an installed file (a target action) or a system path; the entry path names the
 * text file in it. The action has no settings for the ignore-unknown-variables and search-and-
 * replace boxes, so those two are not shown.
 */
public class AASCIIFileManipulatorZip extends ActionDashboard implements ActionListener, SimpleTextListener, TargetListener {

  private ThemedCheckBox substituteIAVariablesBox;
  private ThemedCheckBox ignoreUnknownIAVariablesBox;
  private ThemedCheckBox backupBox;
  private ThemedCheckBox searchReplaceBox;

  private TextAreaScrollPane additionalTextField;
  /**
   * Shows the chosen target's destination name or a placeholder, and is filled only by setup.
   */
  private ValidatedTextField targetField;
  private ValidatedTextField systemFileField;
  private ValidatedTextField entryPathField;

  private ThemedRadioButton installedFileRadio;
  private ThemedRadioButton systemFileRadio;
  private JZGButton chooseTargetButton;
  private ThemedComboBox textOptionsCombo;
  private JZGButton configureButton;
  /**
   * The file action this panel is registered on as a TargetListener; only setup assigns it, always
   * deregistering the old one first, so the panel listens to one target at a time.
   */
  private FileAction watchedTarget;

  public AASCIIFileManipulatorZip() {
    super("Modify Text File - In Archive");
    setFont(DesignerFonts.defaultFont);
    substituteIAVariablesBox = new ThemedCheckBox("Substitute Installer Variables");
    backupBox = new ThemedCheckBox("Create Backup");
    additionalTextField = new TextAreaScrollPane("");
    targetField = new ValidatedTextField();
    // Read-only because the target can only be set through the chooser dialog.
    targetField.setEditable(false);
    systemFileField = new ValidatedTextField();
    entryPathField = new ValidatedTextField();
    installedFileRadio = new ThemedRadioButton("Installed Archive:", false);
    systemFileRadio = new ThemedRadioButton("Existing Archive:", false);
    // The group keeps the two radios exclusive, which lets actionPerformed derive the source type
    // from installedFileRadio alone.
    ButtonGroup sourceGroup = new ButtonGroup();
    sourceGroup.add(installedFileRadio);
    sourceGroup.add(systemFileRadio);
    chooseTargetButton = new JZGButton("Choose Target...");
    // text option codes of the action: 0 append, 1 prepend, 2 none
    textOptionsCombo = new ThemedComboBox(new String[] {"Append", "Prepend", "None"});
    configureButton = new JZGButton("Configure...");

    // row advances after the last component of each grid row: target row 0, system path 1, entry
    // path 2, text label and combo 3, text area 4, search-and-replace 5, check boxes 6.
    int row = 0;
    panel.addComponent(installedFileRadio, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
    panel.addComponent(targetField, 1, row, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 0), GridBagConstraints.WEST, 1, 0);
    panel.addComponent(chooseTargetButton, 2, row++, 1, 1, GridBagConstraints.NONE, new Insets(2, 5, 0, 10), GridBagConstraints.EAST, 0, 0);
    panel.addComponent(systemFileRadio, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
    // REMAINDER lets the field run under the button column, so it lines up with the target field
    // and button above.
    panel.addComponent(systemFileField, 1, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1, 0);
    panel.addComponent(new ThemedLabel("Entry Path:"), 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
    panel.addComponent(entryPathField, 1, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1, 0);
    panel.addComponent(new ThemedLabel("Additional Text:"), 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
    panel.addComponent(textOptionsCombo, 1, row++, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
    // The only component with both weights at 1 and fill BOTH, so it takes all extra height and
    // width when the panel is resized.
    panel.addComponent(additionalTextField, 0, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), GridBagConstraints.CENTER, 1, 1);
    panel.addComponent(new ThemedLabel("Search and Replace Strings:"), 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
    panel.addComponent(configureButton, 1, row++, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
    panel.addComponent(substituteIAVariablesBox, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), GridBagConstraints.WEST, 0, 0);
    panel.addComponent(backupBox, 1, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), GridBagConstraints.WEST, 0, 0);

    // Every control reports to this panel, and the handlers tell them apart by event source;
    // targetField gets no listener since it cannot be edited.
    installedFileRadio.addActionListener(this);
    systemFileRadio.addActionListener(this);
    chooseTargetButton.addActionListener(this);
    textOptionsCombo.addActionListener(this);
    configureButton.addActionListener(this);
    substituteIAVariablesBox.addActionListener(this);
    backupBox.addActionListener(this);
    systemFileField.addTextListener(this);
    entryPathField.addTextListener(this);
    additionalTextField.addTextChangeListener(this);
    PanelStyler.apply(panel);
  }

  /** Fills the fields from the action and follows its installed archive. */
  public void setup() {
    ASCIIFileManipulatorZip zip = (ASCIIFileManipulatorZip) getObject();
    // With no edited object the controls keep whatever they showed before.
    if (zip == null) {
      return;
    }
    // Code 0 selects the installed archive; any other code is treated as a system path, and
    // actionPerformed only ever writes 0 or 1.
    boolean installed = zip.getFileTargetType() == 0;
    installedFileRadio.setSelected(installed);
    systemFileRadio.setSelected(!installed);
    // Only the input for the active mode is enabled, so the inactive mode's value stays stored but
    // can't be edited.
    chooseTargetButton.setEnabled(installed);
    systemFileField.setEnabled(!installed);
    // Without this removal an earlier target would still call setup when it changes, even after
    // another archive was chosen.
    if (watchedTarget != null) {
      watchedTarget.removeTargetListener(this);
    }
    watchedTarget = zip.getTargetAction();
    if (watchedTarget != null) {
      watchedTarget.addTargetListener(this);
    }
    targetField.setText(watchedTarget == null ? "No Target Selected" : watchedTarget.getDestinationName());
    systemFileField.setText(zip.systemFilePath);
    entryPathField.setText(zip.getEntryPath());
    additionalTextField.setText(zip.additionalText);
    // The combo index is used as the option code both here and in actionPerformed, so the item
    // order in the constructor must match the codes.
    textOptionsCombo.setSelectedIndex(zip.getTextOptions());
    substituteIAVariablesBox.setSelected(zip.getSubstituteIAVariables());
    backupBox.setSelected(zip.getBackup());
  }

  /**
   * Re-reading the whole action keeps targetField in step with the watched target's destination
   * name.
   */
  public void targetChanged(TargetEvent e) {
    setup();
  }

  /**
   * Each text field maps to one property, sent with a null old value; the two path fields also
   * call refresh, the additional text does not.
   */
  public void textActionPerformed(ZGSimpleTextEvent e) {
    Object source = e.getSource();
    if (source == systemFileField) {
      CustomizerPanel.firePropertyChange(getObject(), "systemFilePath", null, systemFileField.getText());
      refresh();
    } else if (source == entryPathField) {
      CustomizerPanel.firePropertyChange(getObject(), "entryPath", null, entryPathField.getText());
      refresh();
    } else if (source == additionalTextField) {
      CustomizerPanel.firePropertyChange(getObject(), "additionalText", null, additionalTextField.getText());
    }
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == installedFileRadio || source == systemFileRadio) {
      // Selected installed radio gives type 0, otherwise 1; setup then re-enables the matching
      // controls.
      CustomizerPanel.firePropertyChange(getObject(), "fileTargetType", null, new Integer(installedFileRadio.isSelected() ? 0 : 1));
      setup();
      refresh();
    } else if (source == chooseTargetButton) {
      chooseTarget();
    } else if (source == textOptionsCombo) {
      CustomizerPanel.firePropertyChange(getObject(), "textOptions", null, new Integer(textOptionsCombo.getSelectedIndex()));
    } else if (source == configureButton) {
      configureSearchAndReplace();
    } else if (source == substituteIAVariablesBox) {
      CustomizerPanel.firePropertyChange(getObject(), "substituteIAVariables", null, new Boolean(substituteIAVariablesBox.isSelected()));
    } else if (source == backupBox) {
      CustomizerPanel.firePropertyChange(getObject(), "backup", null, new Boolean(backupBox.isSelected()));
    }
  }

  /** Picks the installed archive among the install's files and zip files. */
  private void chooseTarget() {
    // Accepts any file action except directories, so both single files and zip file actions can be
    // picked.
    ZeroGPredicate archives = new ZeroGPredicate() {
      public boolean test(Object o) {
        return o instanceof FileAction && !(o instanceof InstallDirectory) && !(o instanceof GhostDirectory);
      }
    };
    ActionChooserDialog dialog = new ActionChooserDialog(GfxUtil.getParentFrame(this), getInstaller(), archives);
    dialog.setTitle("Choose an archive");
    dialog.setVisible(true);
    // The selection is read as soon as setVisible returns; a null selection leaves the action and
    // the form unchanged.
    FileAction chosen = (FileAction) dialog.getSelection();
    if (chosen != null) {
      CustomizerPanel.firePropertyChange(getObject(), "targetAction", null, chosen);
      // setup moves the target listener to the newly chosen action and shows its destination name.
      setup();
      refresh();
    }
  }

  /** Edits the search-and-replace pairs in a table dialog; OK stores them in the action. */
  private void configureSearchAndReplace() {
    // Final so the anonymous OK listener can fire the change on this same action.
    final ASCIIFileManipulatorZip zip = (ASCIIFileManipulatorZip) getObject();
    final KeyValueTablePanel pairs = new KeyValueTablePanel(VariablePropertyData.class);
    pairs.setData(zip.getSearchAndReplaceVector());
    // A one-element array lets both listeners reach the dialog, which exists only after
    // createDialog returns.
    final CenteredDialog[] dialog = new CenteredDialog[1];
    dialog[0] = KeyValueTablePanel.createDialog(this, "Configure Search and Replace Strings", pairs, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dialog[0].hide();
        // An empty Vector replaces a null table result, so the stored pairs are never null.
        CustomizerPanel.firePropertyChange(zip, "searchAndReplaceVector", null, pairs.getData() != null ? pairs.getData() : new Vector());
      }
    }, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Cancel only hides the dialog; nothing is fired, so table edits are dropped and the
        // action keeps its old pairs.
        dialog[0].hide();
      }
    });
    dialog[0].show();
  }

  public void propertyChange(PropertyChangeEvent pce) {
  }
}

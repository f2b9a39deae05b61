package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DialogChooseAction;
import com.zerog.ia.designer.gui.KeyValueEditor;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.actions.ASCIIFileManipulatorZip;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallZipfile;
import com.zerog.ia.installer.util.SearchAndReplacePropertyData;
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

import unnamed.ActionFilter;
import unnamed.TargetChangeEvent;
import unnamed.TargetChangeListener;
import unnamed.DesignerFonts;
import unnamed.DisplaySpaceSupport;
import unnamed.WindowUtil;
import unnamed.DesignerColors;
import unnamed.SimpleTextListener;
import unnamed.ThemedRadioButton;
import unnamed.DesignerTextArea;
import unnamed.DesignerButton;
import unnamed.ThemedCheckBox;
import unnamed.DesignerComboBox;
import unnamed.DesignerDialog;
import unnamed.GridBagPanel;
import unnamed.ValidatedTextField;

/**
 * Designer panel for the ASCIIFileManipulatorZip action. It implements ActionListener,
 * SimpleTextListener and TargetChangeListener, so one instance can take button and check box
 * events, text-entry events and target changes without a separate listener object for each kind.
 */
public class AASCIIFileManipulatorZip extends ActionDashboard implements ActionListener, SimpleTextListener, TargetChangeListener {

  private ThemedCheckBox substituteIAVariablesBox;
  private ThemedCheckBox ignoreUnknownIAVariablesBox;
  private ThemedCheckBox backupBox;
  private ThemedCheckBox searchReplaceBox;

  private DesignerTextArea additionalTextField;
  private ValidatedTextField targetField;
  private ValidatedTextField systemFileField;
  private ValidatedTextField entryPathField;
  private DesignerLabelFields labels_unused_marker_do_not_exist;
}

/*
 * Edits a project's Mac OS default install folder and default alias folder. Each folder row pairs
 * a MagicFolderChoice for the base folder with a text field for a path below it, shown after a "/"
 * label. setup copies the current folder and path of two MagicFolder entries, fetched through
 * getInstallFolder and getAliasFolder, into the widgets. Edits flow the other way as property
 * change events fired through CustomizerPanel on that same entry, with a null old value.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import unnamed.DesignerColors;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.ShortcutsMF;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import unnamed.CustomizerPanel;
import unnamed.GridBagPanel;
import unnamed.DesignerFonts;
import unnamed.MagicFolderChoice;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import unnamed.ThemedLabel;

/**
 * createUI must run before setup, which writes into the widgets that buildLayout creates.
 */
public class TMacOS extends TaskCustomizer
  implements SimpleTextListener, ItemListener
{
  public MagicFolderChoice aliasFolderChooser;
  public MagicFolderChoice installFolderChooser;
  public ThemedLabel aliasPathLabel;
  public ThemedLabel installPathLabel;
  public ValidatedTextField aliasPathField;
  public ValidatedTextField installPathField;

  public TMacOS(ZGTaskButton button)
  {
    super(button);
  }

  public void createUI() {
    setAccentColor(DesignerColors.getTertiaryColor());
    setForeground(Color.black);
    setBackground(DesignerColors.getPrimaryColor());
    setFont(DesignerFonts.defaultFont);

    buildLayout();

    PanelStyler.apply(this);
  }

  private void buildLayout() {
    this.aliasFolderChooser = new MagicFolderChoice();
    // Both choosers use their font shrunk by DesignerFonts.getSizeDecrement() points.
    this.aliasFolderChooser.setFont(new Font(this.aliasFolderChooser.getFont().getName(), 
      this.aliasFolderChooser.getFont().getStyle(), 
      this.aliasFolderChooser.getFont().getSize() - DesignerFonts.getSizeDecrement()));
    this.installFolderChooser = new MagicFolderChoice();
    this.installFolderChooser.setFont(new Font(this.installFolderChooser.getFont().getName(), 
      this.installFolderChooser.getFont().getStyle(), 
      this.installFolderChooser.getFont().getSize() - DesignerFonts.getSizeDecrement()));
    this.aliasPathLabel = new ThemedLabel("/");
    this.installPathLabel = new ThemedLabel("/");
    this.aliasPathField = new ValidatedTextField(20);
    // The rejected characters leave out both path separators, so each field may name nested
    // folders after the "/" label.
    this.aliasPathField.setRejectedChars(":*?\"<>|");
    this.installPathField = new ValidatedTextField(20);
    this.installPathField.setRejectedChars(":*?\"<>|");

    // Each chooser is filled from its own populate argument and then gets extra folders. The alias
    // chooser's extra entry is the same MagicFolder that getAliasFolder returns, and the install
    // chooser's first extra entry is the one getInstallFolder returns.
    this.aliasFolderChooser.populate(132610);
    this.aliasFolderChooser.addFolder(MagicFolder.get(158));
    this.installFolderChooser.populate(132871);
    this.installFolderChooser.addFolder(MagicFolder.get(155));
    this.installFolderChooser.addFolder(MagicFolder.get(996));
    this.installFolderChooser.addFolder(MagicFolder.get(156));
    this.installFolderChooser.addFolder(MagicFolder.get(158));
    this.installFolderChooser.addFolder(MagicFolder.get(993));

    // Listeners are attached once here, so the fields and choosers report edits for the lifetime
    // of the panel.
    this.aliasPathField.addTextListener(this);
    this.installPathField.addTextListener(this);
    this.aliasFolderChooser.addItemListener(this);
    this.installFolderChooser.addItemListener(this);

    // i is the spacing unit: 10 pixels between panels and at the sides, and 8 (i - 2) below each
    // row.
    int i = 10;

    GridBagPanel aliasPanel = new GridBagPanel();
    aliasPanel.setBackground(getBackground());
    aliasPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Default Alias Folder ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
    aliasPanel.addComponent(this.aliasFolderChooser, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, i, i - 2, 0), GridBagConstraints.CENTER, 0, 0);
    aliasPanel.addComponent(this.aliasPathLabel, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, i, i - 2, 0), GridBagConstraints.CENTER, 0, 0);
    aliasPanel.addComponent(this.aliasPathField, 2, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, i, i - 2, i), GridBagConstraints.CENTER, 1, 0);

    GridBagPanel installPanel = new GridBagPanel();
    installPanel.setBackground(getBackground());
    installPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Default Install Folder ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
    installPanel.addComponent(this.installFolderChooser, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, i, i - 2, 0), GridBagConstraints.CENTER, 0, 0);
    installPanel.addComponent(this.installPathLabel, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, i, i - 2, 0), GridBagConstraints.CENTER, 0, 0);
    installPanel.addComponent(this.installPathField, 2, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, i, i - 2, i), GridBagConstraints.CENTER, 1, 0);

    // The install panel sits in row 1 above the alias panel in row 2; both stretch across the
    // width and are anchored to the top.
    addComponent(installPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(i, i, 0, i), GridBagConstraints.NORTH, 1, 0);
    addComponent(aliasPanel, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(i, i, 0, i), GridBagConstraints.NORTH, 1, 0);
    // This empty panel gets both weights of 1, so it takes the leftover space and keeps the two
    // bordered panels at the top instead of centred.
    addComponent(new GridBagPanel(), 0, 3, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
  }

  /**
   * The field that fired decides which folder gets the new path under the property name
   * macMagicFolderPath; events from any other source are ignored.
   */
  public void textActionPerformed(ZGSimpleTextEvent event) {
    Component source = (Component)event.getSource();
    if (source == this.aliasPathField)
      CustomizerPanel.firePropertyChange(getAliasFolder(), "macMagicFolderPath", null, this.aliasPathField.getText()); else if (source == this.installPathField)
      CustomizerPanel.firePropertyChange(getInstallFolder(), "macMagicFolderPath", null, this.installPathField.getText());
  }

  /**
   * Routes events the same way for the choosers, sending the selected folder as macMagicFolder.
   */
  public void itemStateChanged(ItemEvent event)
  {
    Component source = (Component)event.getSource();
    if (source == this.aliasFolderChooser)
      CustomizerPanel.firePropertyChange(getAliasFolder(), "macMagicFolder", null, this.aliasFolderChooser.getSelectedFolder()); else if (source == this.installFolderChooser)
      CustomizerPanel.firePropertyChange(getInstallFolder(), "macMagicFolder", null, this.installFolderChooser.getSelectedFolder());
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
  }

  /**
   * Loads each chooser and field from its own folder; the alias pair and the install pair do not
   * affect each other.
   */
  public void setup() {
    this.aliasFolderChooser.selectFolder(getAliasFolder().getMacMagicFolder());
    this.aliasPathField.setText(getAliasFolder().getMacMagicFolderPath());
    this.installFolderChooser.selectFolder(getInstallFolder().getMacMagicFolder());
    this.installPathField.setText(getInstallFolder().getMacMagicFolderPath());
  }

  /**
   * The casts require MagicFolder.get to return these types for these arguments.
   */
  private static ShortcutsMF getAliasFolder() {
    return (ShortcutsMF)MagicFolder.get(158);
  }
  private static InstallDirMF getInstallFolder() {
    return (InstallDirMF)MagicFolder.get(155);
  }
}

/*
 * A JavaBeans Customizer panel for how the installer's locale files are written: sort keys or keep
 * the existing layout, and whether unreferenced keys are removed. The constructor creates, lays
 * out, wires and styles the controls. setObject then stores the Installer, and setup copies its
 * flags into the controls. Each click writes straight back to the installer and marks it dirty for
 * both save and build. The listener registration methods are empty, so nothing is announced to
 * bean listeners. setObject must precede setup and any click, or getInstaller() returns null.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.border.TitledBorder;

import unnamed.ThemedCheckBox;
import unnamed.DesignerFonts;
import unnamed.ThemedRadioButton;
import unnamed.GridBagPanel;
import unnamed.PanelStyler;

public class LocaleSettingCustomizer extends GridBagPanel
  implements Customizer, ActionListener
{
  /**
   * These labels are read from the resource bundle once, when the class is first loaded.
   */
  private static final String sortLocaleText = IAResourceBundle.getValue("Designer.Customizer.LocaleSettingCustomizer.sortLocale");
  private static final String preserveLayoutText = IAResourceBundle.getValue("Designer.Customizer.LocaleSettingCustomizer.preserveLocaleLayout");
  private static final String removeUnusedText = IAResourceBundle.getValue("Designer.Customizer.LocaleSettingCustomizer.removeUnusedKeys");
  private static final String localeSettingsTitle = IAResourceBundle.getValue("Designer.Customizer.LocaleSettingCustomizer.localeSettings");
  private ThemedRadioButton sortLocaleButton;
  private ThemedRadioButton preserveLayoutButton;
  private ThemedCheckBox removeUnusedCheckBox;
  private Installer installer;

  public LocaleSettingCustomizer()
  {
    createButtons();
    layoutComponents();
    addListeners();
    PanelStyler.apply(this);
  }

  /**
   * In the non-dark theme this copies the parent's background, so the panel must already be added
   * to a container.
   */
  public void normalize()
  {
    if (DesignerColorPalette.DESIGNER_THEME_BLACK)
    {
      setBackground(Color.white);
      setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
    }
    else
    {
      setBackground(getParent().getBackground());
    }
  }

  private void createButtons()
  {
    this.sortLocaleButton = new ThemedRadioButton(sortLocaleText);
    this.preserveLayoutButton = new ThemedRadioButton(preserveLayoutText);
    this.removeUnusedCheckBox = new ThemedCheckBox(removeUnusedText);
    if (DesignerColorPalette.DESIGNER_THEME_BLACK)
    {
      this.sortLocaleButton.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
      this.preserveLayoutButton.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
      this.removeUnusedCheckBox.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
    }
    // Only the two radio buttons share the group, so they exclude each other. The checkbox toggles
    // independently.
    ButtonGroup group = new ButtonGroup();
    group.add(this.sortLocaleButton);
    group.add(this.preserveLayoutButton);
    // Sort is the default shown until setup loads the installer's real value.
    this.sortLocaleButton.setSelected(true);
  }

  private void layoutComponents()
  {
    if (DesignerColorPalette.DESIGNER_THEME_BLACK)
      setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(), " " + localeSettingsTitle + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getSectionFont(), DesignerColorPalette.getHeaderOneFGColor()));
    else {
      setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + localeSettingsTitle + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
    }
    // Row counter: the sort button, preserve button and checkbox take rows 0, 1 and 2.
    int i = 0;
    add(this.sortLocaleButton, 0, i, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1.0D, 0.0D);

    i++;
    add(this.preserveLayoutButton, 0, i, 1, 1, GridBagConstraints.NONE, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);

    i++;
    add(this.removeUnusedCheckBox, 0, i, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
  }

  private void addListeners()
  {
    this.sortLocaleButton.addActionListener(this);
    this.preserveLayoutButton.addActionListener(this);
    this.removeUnusedCheckBox.addActionListener(this);
  }

  /**
   * No-op: changes are pushed to the Installer directly instead of to listeners.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
  }

  /**
   * Any object that is not an Installer causes a ClassCastException here.
   */
  public void setObject(Object object)
  {
    this.installer = ((Installer)object);
  }

  public Installer getInstaller()
  {
    return this.installer;
  }

  public void setup()
  {
    // Both radio states come from the same boolean, so exactly one of them ends up selected.
    this.sortLocaleButton.setSelected(getInstaller().getSortLocaleKeys());
    this.preserveLayoutButton.setSelected(!getInstaller().getSortLocaleKeys());
    this.removeUnusedCheckBox.setSelected(getInstaller().getRemoveUnreferencedLocaleKeys());
  }

  public void actionPerformed(ActionEvent event)
  {
    // Sources are matched by identity against the three controls this panel created.
    Component source = (Component)event.getSource();
    if (source == this.sortLocaleButton)
      getInstaller().setSortLocaleKeys(true);
    else if (source == this.preserveLayoutButton)
      getInstaller().setSortLocaleKeys(false);
    else if (source == this.removeUnusedCheckBox) {
      // The checkbox is read after the click, so the installer gets its new state.
      getInstaller().setRemoveUnreferencedLocaleKeys(this.removeUnusedCheckBox.isSelected());
    }
    // Both dirty flags are set for every click, including re-clicking a radio button that is
    // already selected.
    getInstaller().setSaveDirty(true);
    getInstaller().setBuildDirty(true);
  }
}

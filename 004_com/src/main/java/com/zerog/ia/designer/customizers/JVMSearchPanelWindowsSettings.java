/*
 * Builds the Windows part of the designer's JVM search settings: a titled VMListSearchPathPanel
 * holding the installer's Windows VM search paths and executable patterns. createUI must run
 * before setup, because setup writes the installer's current lists into the panel that createUI
 * creates. Edits flow back the other way: the panel calls the anonymous VMListSearchData, which
 * turns each new Vector into a PropertyChangeEvent sent to the installer's PropertyChangeManager.
 * The old value in these events is always null.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import unnamed.DesignerFonts;
import unnamed.GridBagPanel;

public class JVMSearchPanelWindowsSettings extends GridBagPanel
{
  private Installer installer;
  private VMListSearchPathPanel searchPathPanel;

  public Installer getInstaller()
  {
    return this.installer;
  }

  public void setInstaller(Installer installer)
  {
    this.installer = installer;
  }

  public void createUI()
  {
    setBackground(DesignerColorPalette.getDesignerColorThree());
    // The callback object is the only path from panel edits to the installer. Each setter hands
    // over the whole new Vector as the new value under a fixed property name.
    this.searchPathPanel = new VMListSearchPathPanel(new VMListSearchData()
    {
      public void setVmSearchPaths(Vector paths)
      {
        JVMSearchPanelWindowsSettings.this.propertyChange(JVMSearchPanelWindowsSettings.this.getInstaller(), "windowsVmSearchPaths", null, paths);
      }

      public void setVmSearchExePatterns(Vector patterns)
      {
        JVMSearchPanelWindowsSettings.this.propertyChange(JVMSearchPanelWindowsSettings.this.getInstaller(), "windowsVmSearchExePatterns", null, patterns);
      }
    });
    this.searchPathPanel.addRegistrySearchSupport();
    // The dark theme uses a white panel with the palette's section border, font and header colour.
    // The other theme keeps this panel's background with an etched border and the designer title
    // font.
    if (DesignerColorPalette.DESIGNER_THEME_BLACK)
    {
      this.searchPathPanel.setBackground(Color.white);
      this.searchPathPanel.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.TWin32.vmSearchPaths") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getSectionFont(), DesignerColorPalette.getHeaderOneFGColor()));
    }
    else
    {
      this.searchPathPanel.setBackground(getBackground());
      this.searchPathPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.TWin32.vmSearchPaths") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
    }
    addSearchPanel();
  }

  private void addSearchPanel()
  {
    add(this.searchPathPanel, 0, 0, 0, 1, GridBagConstraints.BOTH, new Insets(10, 5, 10, 5), GridBagConstraints.NORTH, 1.0D, 1.0D);
  }

  /**
   * This replaces any installer given earlier. It throws if createUI has not run, since
   * searchPathPanel is still null.
   */
  public void setup(Installer installer)
  {
    this.installer = installer;
    this.searchPathPanel.setPaths(getInstaller().getWindowsVmSearchPaths());
    this.searchPathPanel.setExePatterns(getInstaller().getWindowsVmSearchExePatterns());
  }

  public void propertyChange(Object source, String propertyName, Object oldValue, Object newValue)
  {
    // Events with a null source are dropped silently.
    if (source == null)
      return;
    Installer installer = getInstaller();
    Object changeManager;
    // When there is no installer or no change manager, the event is lost and only a diagnostic
    // goes to standard error. No exception is thrown.
    if (installer != null)
    {
      changeManager = (PropertyChangeManager)installer.getPropertyChangeManager();
      if (changeManager != null)
        ((PropertyChangeManager)changeManager).propertyChange(new PropertyChangeEvent(source, propertyName, oldValue, newValue));
      else
      {
        System.err.println("Dashboard.propertyChange: The Object: " + source);
        System.err.println("    contained an Installer: " + installer);
        System.err.println("    that did not possess a property change manager");
      }
    }
    else
    {
      System.err.println("Dashboard.propertyChange: Object " + source + " doesn't have a parent Installer");
    }
  }
}

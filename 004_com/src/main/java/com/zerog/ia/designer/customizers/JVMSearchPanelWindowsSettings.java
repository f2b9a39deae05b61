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

  public void setInstaller(Installer paramInstaller)
  {
    this.installer = paramInstaller;
  }

  public void createUI()
  {
    setBackground(DesignerColorPalette.getDesignerColorThree());
    // Both callbacks report the edited list as a property change on whatever installer
    // getInstaller() returns at call time, with null as the old value, so edits go to the
    // installer that setup or setInstaller stored last.
    this.searchPathPanel = new VMListSearchPathPanel(new VMListSearchData()
    {
      public void setVmSearchPaths(Vector paramVector)
      {
        JVMSearchPanelWindowsSettings.this.propertyChange(JVMSearchPanelWindowsSettings.this.getInstaller(), "windowsVmSearchPaths", null, paramVector);
      }

      public void setVmSearchExePatterns(Vector paramVector)
      {
        JVMSearchPanelWindowsSettings.this.propertyChange(JVMSearchPanelWindowsSettings.this.getInstaller(), "windowsVmSearchExePatterns", null, paramVector);
      }
    });
    this.searchPathPanel.addRegistrySearchSupport();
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
   * createUI must run first, because it creates searchPathPanel. The installer passed here must be
   * non-null.
   */
  public void setup(Installer paramInstaller)
  {
    this.installer = paramInstaller;
    this.searchPathPanel.setPaths(getInstaller().getWindowsVmSearchPaths());
    this.searchPathPanel.setExePatterns(getInstaller().getWindowsVmSearchExePatterns());
  }

  public void propertyChange(Object paramObject1, String paramString, Object paramObject2, Object paramObject3)
  {
    // A null source is dropped without any event or log output.
    if (paramObject1 == null)
      return;
    Installer localInstaller = getInstaller();
    Object localObject;
    if (localInstaller != null)
    {
      // If there is no installer or no change manager, the change is only reported on stderr and
      // is not applied.
      localObject = (PropertyChangeManager)localInstaller.getPropertyChangeManager();
      if (localObject != null)
        ((PropertyChangeManager)localObject).propertyChange(new PropertyChangeEvent(paramObject1, paramString, paramObject2, paramObject3));
      else
      {
        System.err.println("Dashboard.propertyChange: The Object: " + paramObject1);
        System.err.println("    contained an Installer: " + localInstaller);
        System.err.println("    that did not possess a property change manager");
      }
    }
    else
    {
      System.err.println("Dashboard.propertyChange: Object " + paramObject1 + " doesn't have a parent Installer");
    }
  }
}

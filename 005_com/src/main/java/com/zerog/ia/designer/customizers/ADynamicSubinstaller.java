package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.actions.Subinstaller;
import com.zerog.util.ZGUtil;

import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.io.File;

import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;

/**
 * Read-only dashboard that shows where a Subinstaller action's merge module resource lives.
 */
public class ADynamicSubinstaller
  extends ActionDashboard
{
  private ThemedLabel mergeModuleLabel;
  private ValidatedTextField pathField;
  
  public ADynamicSubinstaller()
  {
    super("Dynamic Merge Module");
    createComponents();
    layoutComponents();
  }
  
  private void createComponents()
  {
    mergeModuleLabel = new ThemedLabel("Merge Module:");
    pathField = new ValidatedTextField();pathField.setEditable(false);
  }
  
  private void layoutComponents()
  {
    // 18 and 11 are GridBagConstraints.NORTHWEST and NORTH. The field's fill of 2 is HORIZONTAL.
    panel.add(mergeModuleLabel, 0, 0, 1, 1, 0, new Insets(10, 10, 0, 0), 18, 0.0D, 1.0D);
    
    panel.add(pathField, 1, 0, 1, 1, 2, new Insets(8, 5, 0, 10), 11, 1.0D, 1.0D);
  }
  
  /** The dashboard edits nothing. */
  public void propertyChange(PropertyChangeEvent e)
  {
  }

  @Override
  public void setup()
  {
    Subinstaller subinstaller = (Subinstaller)getAction();
    // Joining path and name can double a separator when the path already ends with one; the result
    // goes through removeDoubleSlashes.
    pathField.setText(ZGUtil.removeDoubleSlashes(subinstaller.getResourcePath() + File.separator + subinstaller.getResourceName()));
  }
}

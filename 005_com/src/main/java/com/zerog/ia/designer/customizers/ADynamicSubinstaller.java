/*
 * Shows, read-only, which merge module file a Subinstaller action uses. setup joins the action's
 * resource path and name with the platform separator and collapses doubled slashes through ZGUtil.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.actions.Subinstaller;
import com.zerog.util.ZGUtil;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.io.File;

import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;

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
    // The label has no horizontal weight, so the path field takes all extra width.
    panel.add(mergeModuleLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.NORTHWEST, 0.0D, 1.0D);
    
    panel.add(pathField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(8, 5, 0, 10), GridBagConstraints.NORTH, 1.0D, 1.0D);
  }
  
  /** The dashboard edits nothing. */
  public void propertyChange(PropertyChangeEvent e)
  {
  }

  @Override
  public void setup()
  {
    // getAction must return a Subinstaller, or the cast throws.
    Subinstaller subinstaller = (Subinstaller)getAction();
    pathField.setText(ZGUtil.removeDoubleSlashes(subinstaller.getResourcePath() + File.separator + subinstaller.getResourceName()));
  }
}

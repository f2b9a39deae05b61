/*
 * Shows a fixed information panel for the evaluate-dependencies action. The constructor passes the
 * action's description to the dashboard, joins five resource-bundle paragraphs into one label and
 * adds that label to the panel. Nothing on the panel is read from or written to the action, so
 * setup has nothing to sync.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.actions.EvaluateDependenciesAction;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.MultiLineLabel;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;

public class AEvaluateDependenciesAction extends ActionDashboard {
  private MultiLineLabel infoArea;

  public AEvaluateDependenciesAction() {
    super(EvaluateDependenciesAction.DESCRIPTION);
    createInfoArea();
    layoutInfoArea();
  }

  public void setup() {
  }

  private void createInfoArea() {
    // Each paragraph ends with a blank line, so the label shows five separate blocks of text in
    // this order, including a trailing gap after the last.
    StringBuffer txt = new StringBuffer();
    txt.append(IAResourceBundle.getValue("Designer.AEvaluateDependenciesAction.text.1") + "\n\n");
    txt.append(IAResourceBundle.getValue("Designer.AEvaluateDependenciesAction.text.2") + "\n\n");
    txt.append(IAResourceBundle.getValue("Designer.AEvaluateDependenciesAction.text.3") + "\n\n");
    txt.append(IAResourceBundle.getValue("Designer.AEvaluateDependenciesAction.text.4") + "\n\n");
    txt.append(IAResourceBundle.getValue("Designer.AEvaluateDependenciesAction.text.5") + "\n\n");
    infoArea = new MultiLineLabel(txt.toString());
    infoArea.setForeground(DesignerColors.getTextColor());
    infoArea.setFont(DesignerFonts.defaultFont);
  }

  private void layoutInfoArea() {
    // Fill BOTH lets the text area grow with the panel in both directions.
    panel.add(infoArea, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1, 1);
  }

  /** No field is bound to the action, so its property changes need no answer. */
  public void propertyChange(java.beans.PropertyChangeEvent e) {
  }
}

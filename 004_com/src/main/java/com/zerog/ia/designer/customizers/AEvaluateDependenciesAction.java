package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.actions.EvaluateDependenciesAction;
import com.zerog.util.IAResourceBundle;

import java.awt.Insets;

import unnamed.InfoTextArea;
import unnamed.UiColors;
import unnamed.UiFonts;

/**
 * Read-only dashboard for the evaluate-dependencies action. It shows fixed help text and binds no
 * field to the action, so setup has nothing to sync.
 */
public class AEvaluateDependenciesAction extends ActionDashboard {
  private InfoTextArea infoArea;

  public AEvaluateDependenciesAction() {
    super(EvaluateDependenciesAction.DESCRIPTION);
    createInfoArea();
    layoutInfoArea();
  }

  public void setup() {
  }

  private void createInfoArea() {
    // The five bundle paragraphs are joined with a blank line after each one, including the last.
    StringBuffer txt = new StringBuffer();
    txt.append(IAResourceBundle.getValue("Designer.AEvaluateDependenciesAction.text.1") + "\n\n");
    txt.append(IAResourceBundle.getValue("Designer.AEvaluateDependenciesAction.text.2") + "\n\n");
    txt.append(IAResourceBundle.getValue("Designer.AEvaluateDependenciesAction.text.3") + "\n\n");
    txt.append(IAResourceBundle.getValue("Designer.AEvaluateDependenciesAction.text.4") + "\n\n");
    txt.append(IAResourceBundle.getValue("Designer.AEvaluateDependenciesAction.text.5") + "\n\n");
    infoArea = new InfoTextArea(txt.toString());
    infoArea.setForeground(UiColors.getTextColor());
    infoArea.setFont(UiFonts.textFont);
  }

  private void layoutInfoArea() {
    displaySpace.add(infoArea, 0, 0, 0, 0, 1, new Insets(5, 5, 5, 5), 10, 1, 1);
  }
}

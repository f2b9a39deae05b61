/*
 * Edits a LocaleChk rule as a multi-select list of the available locales. setup rebuilds the list
 * together with localeObjects, so row i of the list always holds the display name of the Locale at
 * index i, and it preselects rows whose Locale.toString appears in the rule's locale list. On each
 * action, the selected rows are mapped back through localeObjects and fired as a "locales" Vector
 * of locale strings.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import com.zerog.ia.installer.rules.LocaleChk;
import com.zerog.ia.installer.util.ExternalPropertyLoader;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ListSelectionModel;

import unnamed.CustomizerPanel;
import com.zerog.ia.installer.InstallPiece;
import unnamed.ThemedLabel;
import unnamed.ScrollingList;

public class RLocaleChk extends RuleDashboard implements ActionListener {
  public ScrollingList localeList = new ScrollingList();
  /**
   * Kept in the same order as the list rows; it is the only link from a selected index back to its
   * Locale.
   */
  public Vector localeObjects = new Vector();
  public RLocaleChk() {
    super(InstallPiece.getClassDescription(LocaleChk.class));
    int zero = 0;
    int one = 1;
    localeList = new ScrollingList();
    localeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    ThemedLabel mainItem = new ThemedLabel("Install only if the language chosen by the user is one of the highlighted items");
    contentPanel.addComponent(mainItem, zero, zero, one, one, GridBagConstraints.NONE, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, one, 0);
    contentPanel.addComponent(localeList, zero, one, one, one, GridBagConstraints.BOTH, new Insets(1, 10, 10, 10), GridBagConstraints.WEST, one, one);
    localeList.addActionListener(this);
    PanelStyler.apply(contentPanel);
  }
  public void actionPerformed(ActionEvent e) {
    Vector values = new Vector();
    int selectedIndices[] = localeList.getSelectedIndices();
    for(int i = 0; i < selectedIndices.length; i++)
      values.addElement(((Locale)localeObjects.elementAt(selectedIndices[i])).toString());
    CustomizerPanel.firePropertyChange(rule, "locales", null, values);
  }
  public void setup() {
    localeList.removeAll();
    localeObjects.removeAllElements();
    Vector allLocales = ExternalPropertyLoader.getAvailableLocales();
    // Sized to the number of locales in the rule; selectedCnt counts the rows that match as they
    // are found.
    int selected[] = new int[((LocaleChk)getRule()).getLocales().size()], selectedCnt = 0;
    for(int i = 0; i < allLocales.size(); i++) {
      Locale locale = (Locale)allLocales.elementAt(i);
      localeList.addItem(locale.getDisplayName());
      localeObjects.addElement(locale);
      if(ExternalPropertyLoader.vectorContainsString(((LocaleChk)getRule()).getLocales(), locale.toString()))
        selected[selectedCnt++] = i;
    }
    // Trims to the matches; for example, if the rule lists three locales and two are available,
    // the list receives two indices.
    int matched[] = new int[selectedCnt];
    System.arraycopy(selected, 0, matched, 0, selectedCnt);
    localeList.setSelectedIndices(matched);
  }
}

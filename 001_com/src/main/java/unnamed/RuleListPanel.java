/*
 * Edits the rules attached to one install piece. A scrolling list of the piece's rules sits above
 * add and remove buttons, and below them is a card area holding an editor dashboard for the
 * selected rule. setInstallPiece loads the rules through refreshRuleList, which selects the first
 * rule. Each selection change reaches showSelectedRuleEditor, which builds a dashboard for the
 * rule's class and shows it as a card named after that class, or shows the "NoRule" card. Adding
 * and removing update both the piece and the list, then post a property change to the installer's
 * change manager.
 */
package unnamed;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.designer.customizers.RNone;
import com.zerog.ia.designer.customizers.RuleDashboard;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RuleListPanel extends GridBagPanel implements ActionListener, ListSelectionListener {

  public ThemedLabel ruleListTitle;
  public GridBagPanel cardPanel;
  public GridBagPanel buttonPanel;
  public JZGButton addButton;
  public JZGButton removeButton;
  public TaskCardLayout cardLayout;

  /**
   * Supplies the background color, so it must be non-null before initComponents runs.
   */
  public JComponent parentComponent;

  public InstallPiece installPiece;
  public ScrollingList ruleList;

  public RuleListPanel(JComponent parent) {
    parentComponent = parent;
    // Order matters: initComponents creates the buttons and list that addListeners wires up.
    initComponents();
    layoutComponents();
    addListeners();
    PanelStyler.apply(this);
  }

  private void initComponents() {
    setForeground(Color.black);
    setBackground(parentComponent.getBackground());
    setFont(DesignerFonts.defaultFont);

    createCardPanel();
    // This editor fills the "NoRule" card, shown whenever no rule is selected.
    RNone noRule = new RNone();
    noRule.addPropertyChangeListener(dashboardListener);
    cardPanel.add("NoRule", noRule);
    cardLayout.show(cardPanel, "NoRule");

    ruleListTitle = new ThemedLabel("Rules List");
    ruleListTitle.setFont(DesignerFonts.defaultFont);
    ruleListTitle.setBackground(parentComponent.getBackground());

    // The list's height freezes once a preferred height of at least 20 has been seen, while its
    // width keeps following the superclass. Example: 150x12 is stored; a later 160x80 replaces it
    // because 12 < 20; a later 170x95 yields 170x80.
    ruleList = new ScrollingList() {
      public Dimension lastPreferredSize;

      // once a usable height is known, keep it and only follow the width
      public Dimension getPreferredSize() {
        Dimension savePref = super.getPreferredSize();
        if (lastPreferredSize != null && lastPreferredSize.height >= 20) {
          lastPreferredSize.width = savePref.width;
        }
        else lastPreferredSize = savePref;
        return lastPreferredSize;

      }

      // Reports the frozen height with the current real width. It writes that width into the
      // cached Dimension, which the next getPreferredSize overwrites.
      public Dimension getSize() {
        Dimension returnDimension = getPreferredSize();
        if (returnDimension != null) returnDimension.width = super.getSize().width;
        return returnDimension;
      }

      public Dimension getMinimumSize() {
        return getPreferredSize();
      }
    };
    ruleList.setFont(DesignerFonts.defaultFont);
    ruleList.setVisibleRowCount(4);

    buttonPanel = createButtonPanel();
  }

  private void layoutComponents() {
    addComponent(ruleListTitle, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0),    // title of rule list
        GridBagConstraints.WEST,
        1, 0);
    addComponent(ruleList, 0, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 1, 0, 2),        // the list
        GridBagConstraints.CENTER,
        1, 0);
    addComponent(buttonPanel, 0, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 0, 2),        // the button panel
        GridBagConstraints.CENTER,
        1, 0);
    // Only the rule editor fills both ways; the title, list and buttons above it fill
    // horizontally.
    addComponent(cardPanel, 0, 3, 0, 0, GridBagConstraints.BOTH, new Insets(3, 1, 0, 1),        // the rule editor panel
        GridBagConstraints.CENTER,
        1, 1);
  }

  private void addListeners() {
    ruleList.addListSelectionListener(this);
    addButton.addActionListener(this);
    removeButton.addActionListener(this);
  }

  private GridBagPanel createButtonPanel() {
    GridBagPanel buttonPanel = new GridBagPanel();
    addButton = new JZGButton("Add Rule...");
    removeButton = new JZGButton("Remove Rule");

    // The buttons must exist before this call; they start disabled until setInstallPiece receives
    // a real piece.
    setButtonsEnabled(false);
    buttonPanel.setLayout(new GridLayout(1, 2, 5, 0));
    buttonPanel.setFont(DesignerFonts.defaultFont);
    buttonPanel.add(addButton);
    buttonPanel.add(removeButton);

    return buttonPanel;
  }

  private void createCardPanel() {
    cardPanel = new GridBagPanel();
    cardLayout = new TaskCardLayout();
    cardPanel.setLayout(cardLayout);
  }

  private void setButtonsEnabled(boolean enabled) {
    addButton.setEnabled(enabled);
    removeButton.setEnabled(enabled);
  }

  /**
   * Looks up the customizer for the rule class; the cast fails if it is not a RuleDashboard.
   * Setting the change listener lets an edit repaint this panel.
   */
  private RuleDashboard createDashboard(Class ruleClass) {
    RuleDashboard dashboard = (RuleDashboard)DesignerClassProvider.getInstance().getCustomizer(this, ruleClass);
    dashboard.changeListener = dashboardListener;
    return dashboard;
  }

  /**
   * Hears from each rule dashboard when it is hidden after an edit; the list then shows the
   * rule's new text.
   */
  private final java.beans.PropertyChangeListener dashboardListener = event -> repaint();

  public void setInstallPiece(Object piece) {
    // Null values, non-pieces and ghost directories get a fresh FileAction with both buttons
    // disabled, so installPiece is never null when refreshRuleList calls getRules.
    if (piece == null || !(piece instanceof InstallPiece) || (piece instanceof GhostDirectory)) {
      setButtonsEnabled(false);
      piece = new FileAction();
    }
    else setButtonsEnabled(true);
    installPiece = (InstallPiece)piece;
    refreshRuleList();
  }

  /**
   * Rebuilds the list from the piece, then selects the first rule. For an empty list, selectRule
   * clamps to -1, selects nothing and shows the "NoRule" card.
   */
  public void refreshRuleList() {
    Rule rule;
    Enumeration e = installPiece.getRules();
    if (ruleList.getItemCount() != 0) ruleList.removeAll();
    if (e != null)
      while (e.hasMoreElements()) {
        rule = (Rule)e.nextElement();
        ruleList.addItem(rule);
      }

    selectRule(0);
  }

  private void addRuleFromChooser() {
    RuleChooserDialog ruleChooser = new RuleChooserDialog(GfxUtil.getParentFrame(this),
        "Choose a rule",
        DesignerClassProvider.getInstance().getRuleClasses(),
        installPiece);
    ruleChooser.setVisible(true);
    // The choice is read right after setVisible returns, and nothing is added unless a class name
    // was chosen.
    if (ruleChooser.isChosen()) {
      String selectedClassName = ruleChooser.getSelectedClassName();
      if (selectedClassName != null) addRuleByClassName(selectedClassName);
    }
  }

  private void removeSelectedRule() {
    // The index is saved before removal so the rule that slides into that slot gets selected.
    // Example: removing c from [a, b, c] at index 2 leaves [a, b], and selectRule(2) clamps to 1,
    // selecting b.
    int selectedIndex = ruleList.getSelectedIndex();
    Rule selectedRule = (Rule)ruleList.getSelectedValue();
    installPiece.removeRule(selectedRule);
    ((PropertyChangeManager)installPiece.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(installPiece, null, null, null));
    ruleList.removeItem(selectedRule);
    selectRule(selectedIndex);
  }

  /**
   * Indices past the end clamp to the last rule, and negative ones leave the selection alone. The
   * editor is refreshed explicitly because reselecting the same index fires no selection event.
   */
  public void selectRule(int ruleNumber) {
    if (ruleNumber >= ruleList.getItemCount()) ruleNumber = ruleList.getItemCount() - 1;
    if (ruleNumber > -1) ruleList.setSelectedIndex(ruleNumber);
    showSelectedRuleEditor();
  }

  /**
   * A fresh dashboard is built on every call, added under the rule's class name and then shown by
   * that name.
   */
  public void showSelectedRuleEditor() {
    RuleDashboard dashboard;

    if (ruleList.getSelectedValue() == null || ruleList.getItemCount() == 0) {
      cardLayout.show(cardPanel, "NoRule");
      removeButton.setEnabled(false);
    }
    else {
      Rule r = (Rule)ruleList.getSelectedValue();
      dashboard = createDashboard(r.getClass());
      dashboard.setObject(r);
      cardPanel.add(r.getClass().getName(), dashboard);
      PanelStyler.apply(cardPanel);
      cardLayout.show(cardPanel, r.getClass().getName());
      removeButton.setEnabled(true);
    }
  }

  public Rule getSelectedRule() {
    return (Rule)ruleList.getSelectedValue();
  }

  public void selectLastRule() {
    selectRule(ruleList.getItemCount() - 1);
  }

  /**
   * The class needs an accessible no-argument constructor. If lookup or construction fails, the
   * exception is printed and neither the piece nor the list changes.
   */
  public void addRuleByClassName(String className) {
    Rule newRule;
    Class ruleClass;

    try {
      ruleClass = Class.forName(className);
      newRule = (Rule)ruleClass.newInstance();
      installPiece.addRule(newRule);
      ((PropertyChangeManager)installPiece.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(installPiece, null, null, null));
      ruleList.addItem(newRule);
      // The new rule was appended at the end, so selecting the last rule opens its editor.
      selectLastRule();
    }
    catch (InstantiationException ie) {
      ie.printStackTrace();
    }
    catch (ClassNotFoundException cnfe) {
      cnfe.printStackTrace();
    }
    catch (IllegalAccessException iae) {
      iae.printStackTrace();
    }
  }

  public void actionPerformed(ActionEvent e) {
    Component source = (Component)e.getSource();

    if (source == addButton) addRuleFromChooser();
    else if (source == removeButton) removeSelectedRule();
  }

  public void valueChanged(ListSelectionEvent e) {
    showSelectedRuleEditor();
  }

}

/*
 * Lets the user pick which locales a project is built for, by editing the installer's
 * locales-to-build vector of locale name strings. A one-column tree table lists every locale from
 * ExternalPropertyLoader under a single root. Its check state is read from and written back to
 * that vector through the table model, while Select All and Deselect All rewrite the vector in
 * bulk. After each change the installer is marked dirty and changed, and updateButtons enables
 * whichever bulk button can still have an effect. Each path here that empties or edits the vector
 * keeps or restores "en": setup, updateButtons, Deselect All and setValueAt.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import unnamed.DesignerColors;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;

import unnamed.TreeTableModel;
import unnamed.InstallPieceTreeModel;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.CustomizerHeaderPanel;
import unnamed.TreeTablePane;

/**
 * createUI must run before setup or setObject, since both use the panels and models that
 * buildLayout creates.
 */
public class TLanguageKit extends TaskCustomizer implements ActionListener
{
  public LanguageTreeModel treeModel;
  public LanguageTableModel tableModel;
  public JPanel buttonPanel;
  public TreeTablePane treePanel;
  public JZGButton selectAllButton;
  public JZGButton deselectAllButton;
  /** The locale file options of the project, below the language list. */
  public LocaleSettingCustomizer localeSettings;
  /** The project's external resource bundles, below the locale settings where the language kit is licensed. */
  public ExternalResourceBundleSettingCustomizer resourceBundleSettings;

  public final int width=405;
  public final int height=25;
  
/**
 * Checked only when the layout is built, so resourceBundleSettings stays null for the panel's
 * lifetime when the feature is off.
 */
public static final boolean isAvailable()
{
    // feature bit of the language kit
    return Installer.featureIsEnabled(1048576L);
}

  public TLanguageKit(ZGTaskButton button)
  {
    super(button);
  }

  public void createUI()
  {
    setAccentColor(DesignerColors.getTertiaryColor());
    setForeground(Color.black);
    setBackground(DesignerColors.getPrimaryColor());
    setFont(DesignerFonts.defaultFont);

    // Listeners are added after buildLayout because the buttons do not exist before it.
    buildLayout();
    addListeners();
    this.buttonPanel.setBackground(getBackground());
    PanelStyler.apply(this);
  }

  private void buildLayout()
  {
    GridBagPanel layoutPanel = new GridBagPanel();
    setLayout(new BorderLayout());
    this.selectAllButton = new JZGButton("Select All");
    this.deselectAllButton = new JZGButton("Deselect All");
    this.treeModel = new LanguageTreeModel(this);
    this.tableModel = new LanguageTableModel(this);
    CustomizerHeaderPanel header = new CustomizerHeaderPanel(this, 4, "Configure Languages", "List");
    this.treePanel = new TreeTablePane(this.treeModel, this.tableModel, header, "com/zerog/ia/designer/images/localesIcon.gif", 405, 25);
    this.treePanel.getTree().setShowsRootHandles(true);

    this.buttonPanel = new JPanel(new GridLayout(1, 2, 10, 0));
    this.buttonPanel.add(this.selectAllButton);
    this.buttonPanel.add(this.deselectAllButton);

    layoutPanel.addComponent(this.treePanel, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(2, 4, 0, 3), GridBagConstraints.CENTER, 1, 1);
    layoutPanel.addComponent(this.buttonPanel, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 2), GridBagConstraints.CENTER, 0, 0);
    this.localeSettings = new LocaleSettingCustomizer();
    layoutPanel.addComponent(this.localeSettings, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 2), GridBagConstraints.CENTER, 1, 0);
    if (isAvailable())
    {
      this.resourceBundleSettings = new ExternalResourceBundleSettingCustomizer();
      layoutPanel.addComponent(this.resourceBundleSettings, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 2), GridBagConstraints.CENTER, 1, 0);
    }
    add("Center", layoutPanel);
  }

  public void setup()
  {
    this.treePanel.refresh(); 
    // English is always built
    if (!getInstaller().getLocalesToBuild().contains("en"))
    {
      getInstaller().getLocalesToBuild().addElement("en");
    }
    updateButtons();
  }

  /** The locale settings below the list show and edit the same project. */
  public void setObject(Object object)
  {
    super.setObject(object);
    this.localeSettings.setObject(getInstaller());
    this.localeSettings.setup();
    // Null when isAvailable returned false during buildLayout, in which case no bundle panel
    // exists to load.
    if (this.resourceBundleSettings != null)
    {
      this.resourceBundleSettings.setObject(getInstaller());
      this.resourceBundleSettings.setup();
    }
  }

  private void addListeners()
  {
    this.selectAllButton.addActionListener(this);
    this.deselectAllButton.addActionListener(this);
  }

  /**
   * Chooses button states from the vector size i against the available locale count j. The checks
   * run in order, so a vector holding only "en" enables just Select All even when "en" is the sole
   * available locale (i = j = 1). A full list by count, e.g. 12 of 12, enables only Deselect All.
   * An empty vector gets "en" put back. Anything between, e.g. 3 of 12, enables both.
   */
  private void updateButtons() {
    int i = getInstaller().getLocalesToBuild().size();
    int j = ExternalPropertyLoader.getAvailableLocales().size();
    if ((i == 1) && (getInstaller().getLocalesToBuild().elementAt(0).equals("en")))
    {
      this.selectAllButton.setEnabled(true);
      this.deselectAllButton.setEnabled(false);
    }
    else if (i == j)
    {
      this.selectAllButton.setEnabled(false);
      this.deselectAllButton.setEnabled(true);
    }
    else if (i == 0) {
      getInstaller().getLocalesToBuild().addElement("en");
      this.selectAllButton.setEnabled(true);
      this.deselectAllButton.setEnabled(false);
    }
    else
    {
      this.selectAllButton.setEnabled(true);
      this.deselectAllButton.setEnabled(true);
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    // Every other source is handled as Deselect All, since only the two buttons register this
    // listener.
    if ((Component)event.getSource() == this.selectAllButton) {
      Vector locales = getInstaller().getLocalesToBuild();
      Enumeration available = ExternalPropertyLoader.getAvailableLocales().elements();
      while (available.hasMoreElements()) {
        // Locales are stored in their toString form, e.g. "fr_FR", and added only when absent, so
        // repeated Select All adds no duplicates.
        String localeName = ((Locale)available.nextElement()).toString();
        if (!locales.contains(localeName)) {
          locales.addElement(localeName);
        }
      }
      this.treeModel.reload();
      updateButtons();
      getInstaller().setDirty(true);
      getInstaller().setChanged(true);
    } else {
      // Deselect empties the vector and then re-adds "en", leaving exactly one entry.
      getInstaller().getLocalesToBuild().removeAllElements();
      getInstaller().getLocalesToBuild().addElement("en");
      this.treeModel.reload();
      updateButtons();
      getInstaller().setDirty(true);
      getInstaller().setChanged(true);
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
  }

  /**
   * These static accessors take the kit explicitly; the inner models call them with their kit
   * field.
   */
  public static LanguageTreeModel getTreeModel(TLanguageKit kit)
  {
    return kit.treeModel;
  }

  public static void refreshButtons(TLanguageKit kit)
  {
    kit.updateButtons(); } 
  public static TreeTablePane getTreePanel(TLanguageKit kit) {
    return kit.treePanel;
  }

  /**
   * A flat tree: the root's children are the available locales, taken by index, and no locale node
   * has children.
   */
  public class LanguageTreeModel extends InstallPieceTreeModel
  {
    /**
     * owner is the enclosing instance and kit is the constructor argument; buildLayout passes
     * this, so both refer to the same customizer.
     */
    public final TLanguageKit owner;
    public final int width;
    public final Font font;
    public String label;
    public TLanguageKit kit;

    public LanguageTreeModel(TLanguageKit kit)
    {
      super(kit);this.owner = TLanguageKit.this;
      this.width =365;
      this.font = DesignerFonts.defaultFont;
      this.label = null;
      this.kit = kit;
    }

    public Object getLocaleAt(int index) {
      return ExternalPropertyLoader.getAvailableLocales().elementAt(index);
    }

    public int getChildCount(Object node) {
      if (node != super.rootNode) {
        return 0;
      }
      // Without a kit the tree shows no locales.
      if (this.kit != null) {
        return ExternalPropertyLoader.getAvailableLocales().size();
      }
      return 0;
    }

    public Object getChild(Object node, int index)
    {
      if (node != super.rootNode) {
        return null;
      }
      Vector locales = ExternalPropertyLoader.getAvailableLocales();
      // An index past the end yields null rather than throwing.
      if (locales.size() > index) {
        return locales.elementAt(index);
      }
      return null;
    }

    public String nodeToString(Object node)
    {
      if (node != super.rootNode) {
        // A locale node shows its display name in the default locale followed by its code, e.g.
        // "French - fr" for Locale "fr" under an English default.
        return new StringBuffer().append(((Locale)node).getDisplayName()).append(" - ").append(node).toString();
      }
      return "Root";
    }

    /**
     * Builds the two-step path from the root to a locale node by inserting at the front each time,
     * so the result is [root, node].
     */
    public Object[] pathArray(Object node) {
      Vector path = new Vector();
      path.insertElementAt((Locale)node, 0);
      path.insertElementAt(super.rootNode, 0);
      path.trimToSize();
      Object[] pathElements = new Object[path.size()];
      path.copyInto(pathElements);
      return pathElements;
    }
  }

  /**
   * One boolean column whose row count is the tree's visible node count; each row's locale is
   * taken by the same index from the available locale list.
   */
  public class LanguageTableModel extends TreeTableModel
  {
    public final TLanguageKit owner;
    public TLanguageKit kit;

    public LanguageTableModel(TLanguageKit kit)
    {
      super(kit);this.owner = TLanguageKit.this;
      this.kit = kit;
    }

    public int getColumnCount() {
      return 1;
    }

    public int getRowCount() {
      if (this.kit != null) {
        return TLanguageKit.getTreeModel(this.kit).countVisibleNodes();
      }
      return 0;
    }

    public Object getValueAt(int row, int column) {
      if ((column >= 0) && (column < getColumnCount())) {
        Locale locale = (Locale)TLanguageKit.getTreeModel(this.kit).getLocaleAt(row);
        // A row is checked when the installer reports its locale as built, looked up by the
        // locale's toString form.
        return new Boolean(this.owner.getInstaller().isLocaleBuilt(locale.toString()));
      }
      // Columns out of range read as checked.
      return new Boolean(true);
    }

    public void setValueAt(Object value, int row, int column) {
      if ((column >= 0) && (column < getColumnCount())) {
        Locale locale = (Locale)TLanguageKit.getTreeModel(this.kit).getLocaleAt(row);
        // i is the locale's position in the vector, or -1 when absent, so the edit toggles: a
        // present entry is removed and an absent one is appended.
        int i = this.owner.getInstaller().getLocalesToBuild().indexOf(locale.toString());
        // English cannot be toggled off
        if (!locale.toString().equals("en"))
        {
          if (i != -1) {
            this.owner.getInstaller().getLocalesToBuild().removeElementAt(i);
          } else {
            this.owner.getInstaller().getLocalesToBuild().addElement(locale.toString());
          }
        }
        // These run for "en" too, so clicking it leaves the vector unchanged but still flags the
        // project and refreshes the buttons.
        this.owner.getInstaller().setDirty(true);
        this.owner.getInstaller().setChanged(true);
        TLanguageKit.refreshButtons(this.owner);
      }
    }

    public void fireDataChanged() {
      // HEADER_ROW tells listeners the table structure changed.
      // The columns are then resized to match.
      newDataAvailable(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
      TLanguageKit.getTreePanel(this.owner).resizeColumns();
    }
  }
}

/*
 * Edits a DIM reference in a dashboard with three tabs: general info, build variables and runtime
 * variables. Every table model and editor reads the reference through getObject() on each call, so
 * no data is copied and setup() only needs to make the views re-query. Choosing a .dim file parses
 * it, copies the result into the edited reference, refreshes all three tabs and repaints the tree.
 * A value edit in a variable table is written into its DIMVariable by the model, then written
 * again by the editor's tableChanged, which reloads the tree and sets the reference's dirty flags.
 * Destination path edits go out through propertyChange instead.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.installshield.dim.factory.DimParseException;
import com.zerog.ia.designer.gui.FileChooserTableCellEditor;
import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.installer.dim.DIMMetaTag;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.dim.DIMVariable;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import unnamed.CustomizerPanel;
import unnamed.DIMReferenceParser;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.InstallPieceTreeModel;
import unnamed.MessageDialog;
import unnamed.PanelStyler;
import unnamed.SimpleTextListener;
import unnamed.TextButton;
import unnamed.ThemedLabel;
import unnamed.TreeTableTree;
import unnamed.ValidatedTextField;
import unnamed.GridBagPanel;
import unnamed.WindowUtil;

/**
 * An <code>ActionDashboard</code> for the <code>DIMReference</code> node.
 *
 */
public class ADIMReference extends ActionDashboard {
  /**
   * Table model over either the build or the runtime variables of the current reference, with
   * columns name, description and value. The vector is fetched again on every call, so rows follow
   * the vector's order and an empty reference simply shows no rows.
   */
  private class DIMVariableTableModel extends AbstractTableModel {
    /**
     * Header order must match the column indexes in getValueAt and setValueAt: 0 name, 1
     * description, 2 value.
     */
    private final String columnNames[] = {
        IAResourceBundle.getValue("Designer.DIMVariable.colName"),
        IAResourceBundle.getValue("Designer.DIMVariable.colDesc"),
        IAResourceBundle.getValue("Designer.DIMVariable.colValue")
    };

    // 0 = build variables, 1 = runtime variables
    private int variableType = 0;

    /**
     * Only 0 is tested anywhere, so any other value selects the runtime variables.
     */
    public DIMVariableTableModel(int variableType) {
      this.variableType = variableType;
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    @Override
    public String getColumnName(int col) {
      return columnNames[col];
    }

    @Override
    public boolean isCellEditable(int row, int col) {
      // Only the value column can be edited; name and description stay read-only and are drawn
      // gray by DisabledValueEditor.
      return col == 2;
    }

    @Override
    public Class getColumnClass(int col) {
      return String.class;
    }

    /**
     * Picks the vector by variableType, then maps the column to a getter. The row must be below
     * the vector's size, which getRowCount reports, or elementAt throws. A column outside 0..2, or
     * a missing object, yields null.
     */
    public Object getValueAt(int row, int col) {
      if (getObject() != null) {
        DIMReference reference = (DIMReference) getObject();
        Vector variables = (variableType == 0 ?
            reference.getBuildVariables() : reference.getRuntimeVariables());
        if (col == 1) {
          return ((DIMVariable) variables.elementAt(row)).getDescription();
        } else if (col == 0) {
          return ((DIMVariable) variables.elementAt(row)).getName();
        } else if (col == 2) {
          return ((DIMVariable) variables.elementAt(row)).getValue();
        }
        return null;
      }
      return null;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
      if (getObject() != null) {
        DIMReference reference = (DIMReference) getObject();
        Vector variables = (variableType == 0 ?
            reference.getBuildVariables() : reference.getRuntimeVariables());
        if (col == 1) {
          ((DIMVariable) variables.elementAt(row)).setDescription((String) value);
        } else if (col == 0) {
          ((DIMVariable) variables.elementAt(row)).setName((String) value);
        } else if (col == 2) {
          ((DIMVariable) variables.elementAt(row)).setValue((String) value);
        }
        // Fired after the write, so a listener that reads the cell back sees the new value.
        fireTableCellUpdated(row, col);
      }
    }

    public int getRowCount() {
      if (getObject() != null) {
        DIMReference reference = (DIMReference) getObject();
        return variableType == 0 ?
            reference.getBuildVariables().size() : reference.getRuntimeVariables().size();
      }
      // No edited object means zero rows, so the table draws empty instead of calling into a null
      // reference.
      return 0;
    }
  }

  /**
   * Renderer that draws any cell as gray text in the table's font. Selection and focus are
   * ignored, so selected rows get no highlight in these columns. Each instance is one label reused
   * for every cell of its column.
   */
  private class DisabledValueEditor extends JLabel implements TableCellRenderer {
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected, // ignored
        boolean hasFocus,   // ignored
        int row, int col    // ignored
        ) {
      setForeground(Color.gray);
      setText((String) value);
      setFont(table.getFont());
      return this;
    }
  }

  /**
   * Model for the reference's meta tags. Its column order is name, value, description, unlike the
   * variable model's name, description, value. No cell is editable, so setValueAt runs only when
   * called directly.
   */
  private class DIMMetaInfoTableModel extends AbstractTableModel {
    private final String columnNames[] = {
        IAResourceBundle.getValue("Designer.DIMMetaInfo.colName"),
        IAResourceBundle.getValue("Designer.DIMMetaInfo.colValue"),
        IAResourceBundle.getValue("Designer.DIMMetaInfo.colDesc")
    };

    public int getColumnCount() {
      return columnNames.length;
    }

    @Override
    public String getColumnName(int col) {
      return columnNames[col];
    }

    @Override
    public boolean isCellEditable(int row, int col) {
      return false;
    }

    @Override
    public Class getColumnClass(int col) {
      return String.class;
    }

    /**
     * Column 0 gives the tag's name, 1 its value and 2 its description; any other column, or no
     * object, gives null.
     */
    public Object getValueAt(int row, int col) {
      if (getObject() != null) {
        Vector metaInfo = ((DIMReference) getObject()).getMetaTags();
        if (col == 1) {
          return ((DIMMetaTag) metaInfo.elementAt(row)).getValue();
        } else if (col == 0) {
          return ((DIMMetaTag) metaInfo.elementAt(row)).getName();
        } else if (col == 2) {
          return ((DIMMetaTag) metaInfo.elementAt(row)).getDescription();
        }
        return null;
      }
      return null;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
      if (getObject() != null) {
        Vector metaInfo = ((DIMReference) getObject()).getMetaTags();
        if (col == 1) {
          ((DIMMetaTag) metaInfo.elementAt(row)).setValue((String) value);
        } else if (col == 0) {
          ((DIMMetaTag) metaInfo.elementAt(row)).setName((String) value);
        } else if (col == 2) {
          ((DIMMetaTag) metaInfo.elementAt(row)).setDescription((String) value);
        }
        fireTableCellUpdated(row, col);
      }
    }

    public int getRowCount() {
      // Row count is the size of the meta tag vector, or 0 when nothing is being edited.
      return getObject() != null ?
          ((DIMReference) getObject()).getMetaTags().size() : 0;
    }
  }

  // displays the general info of DIMReference
  private class DIMReferenceGeneralInfoEditor extends GridBagPanel
      implements ActionListener, SimpleTextListener {
    private ThemedLabel nameLabel;
    private ThemedLabel srcPathLabel;
    private ThemedLabel destPathLabel;
    private ThemedLabel uniqueIdLabel;
    private ThemedLabel versionLabel;
    private ThemedLabel metaInfoLabel;
    /**
     * Of these value fields only destPathValue is editable and listened to; the rest are read-only
     * mirrors of the reference, filled by setup.
     */
    private ValidatedTextField nameValue;
    private ValidatedTextField srcPathValue;
    private ValidatedTextField destPathValue;
    private ValidatedTextField uniqueIdValue;
    private ValidatedTextField versionValue;
    private JTable table;
    private DIMMetaInfoTableModel tableModel;
    private JScrollPane scrollPane;
    private TextButton chooseButton;

    /**
     * createComponents must run before layoutComponents and setup, because both use the fields it
     * creates. setup fills nothing while no object is set.
     */
    public DIMReferenceGeneralInfoEditor() {
      setFont(DesignerFonts.defaultFont);
      createComponents();
      layoutComponents();
      setup();

      PanelStyler.apply(this);
    }

    /**
     * Copies the parent's background, so it must be called after this panel has been added to a
     * parent.
     */
    public void normalize() {
      setBackground(getParent().getBackground());
    }

    /**
     * A cancelled chooser returns null and nothing happens. A parse failure shows the error and
     * returns, leaving the reference unchanged. Otherwise the parsed data is copied into the
     * reference already being edited, so the tree keeps the same node object.
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
      if (e.getSource().equals(chooseButton)) {
        String dimFileName = chooseDimFile(WindowUtil.getFrame(this));
        if (dimFileName != null) {
          // Parse the DIM File.
          DIMReference dimRef = null;
          try {
            dimRef = DIMReferenceParser.parse(dimFileName);
          } catch (DimParseException ex) {
            showParseError(dimFileName, ex, WindowUtil.getFrame(this));
            return;
          }
          ((DIMReference) getObject()).copyFrom(dimRef);

          // The whole dashboard is set up again, not just this tab, because copyFrom can also
          // replace the build and runtime variable lists.
          ADIMReference.this.setup();
          ADIMReference.this.getParentView().repaint();
        }
      }
    }

    /**
     * Loads the text fields from the current reference. A null or blank source path, for example "
     * ", which trims to length 0, shows a placeholder text in the disabled color instead.
     */
    public void setup() {
      if (getObject() != null) {
        DIMReference ref = (DIMReference) getObject();
        nameValue.setText(ref.getName());

        String dimName = ref.getSourcePath();
        if (dimName == null || dimName.trim().length() == 0) {
          srcPathValue.setText(IAResourceBundle.
              getValue(
              "Designer.Customizer.ADIMReference.dimName.noValSpecified"));
          srcPathValue.setForeground(DesignerColors.getDisabledForeground());
        } else {
          srcPathValue.setText(dimName);
          srcPathValue.setForeground(DesignerColors.getTextColor());
        }

        destPathValue.setText(ref.getDestinationPath());
        uniqueIdValue.setText(ref.getUniqueId());
        versionValue.setText(ref.getVersion());

        // The model holds no data, so this event is what makes the meta table re-read its row
        // count and cells after a new reference is set.
        tableModel.fireTableDataChanged();
      }
    }

    /**
     * Only the destination path field forwards its text. The old value is passed as null.
     */
    public void textActionPerformed(ZGSimpleTextEvent e) {
      if (e.getSource() == destPathValue) {
        propertyChange(
            getObject(),
            "destinationPath",
            null,
            destPathValue.getText()
            );
      }
    }

    /**
     * Fills the #DIM_FILE# and #ERR_MESSAGE# placeholders of the resource text with the chosen
     * path and the exception message, then shows the result in a MessageDialog owned by the given
     * frame.
     */
    private void showParseError(String dimFileName, DimParseException ex,
                                java.awt.Frame owner) {
      IAStatement stmt = new IAStatement(
          IAResourceBundle.getValue(
          "Designer.Customizer.TDIMReferences.dimParseErrDlg.desc"));
      stmt.setVariable("#DIM_FILE#", dimFileName);
      stmt.setVariable("#ERR_MESSAGE#", ex.getMessage());
      new MessageDialog(
          owner,
          IAResourceBundle.getValue("Designer.Customizer.installAnywhere"),
          IAResourceBundle.
          getValue("Designer.Customizer.TDIMReferences.dimParseErrDlg.title"),
          stmt.toString()
          ).setVisible(true);
    }

    /**
     * Offers only .dim files, because the accept-all filter is turned off. Returns null when the
     * dialog is not approved or no file is chosen.
     */
    private String chooseDimFile(java.awt.Frame frame) {
      JZGFileChooser chooser = new JZGFileChooser(
          IAResourceBundle.
          getValue("Designer.Customizer.TDIMReferences.addDIMRefTitle"),
          FileDialog.LOAD);
      chooser.addExtensionFilter(
          ".dim",
          IAResourceBundle.
          getValue("Designer.Customizer.TDIMReferences.dimExtFilter"));
      chooser.setAcceptAllFileFilterUsed(false);
      String chosenFile = null;
      if (chooser.showDialog(frame) == JFileChooser.APPROVE_OPTION) {
        chosenFile = chooser.getFile();
        if (chosenFile != null) {
          // The full path is the directory string followed directly by the file name; no separator
          // is inserted between them.
          chosenFile = chooser.getDirectory() + chosenFile;
        }
      }
      return chosenFile;
    }

    private void createComponents() {
      chooseButton = new TextButton(IAResourceBundle.
          getValue("Designer.Customizer.ADIMReferences.chooseDIMReference"));
      chooseButton.addActionListener(this);

      nameLabel = new ThemedLabel(IAResourceBundle.
          getValue("Designer.Customizer.ADIMReference.general.name"));
      srcPathLabel = new ThemedLabel(IAResourceBundle.
          getValue("Designer.Customizer.ADIMReference.general.srcPath"));
      destPathLabel = new ThemedLabel(IAResourceBundle.
          getValue("Designer.Customizer.ADIMReference.general.destPath"));
      uniqueIdLabel = new ThemedLabel(IAResourceBundle.
          getValue("Designer.Customizer.ADIMReference.general.uniqueID"));
      versionLabel = new ThemedLabel(IAResourceBundle.
          getValue("Designer.Customizer.ADIMReference.general.version"));
      metaInfoLabel = new ThemedLabel(IAResourceBundle.
          getValue("Designer.Customizer.ADIMReference.general.metaInfo"));

      nameValue = new ValidatedTextField();
      nameValue.setEditable(false);
      srcPathValue = new ValidatedTextField();
      srcPathValue.setEditable(false);
      destPathValue = new ValidatedTextField();
      destPathValue.addTextListener(this);
      uniqueIdValue = new ValidatedTextField();
      uniqueIdValue.setEditable(false);
      versionValue = new ValidatedTextField();
      versionValue.setEditable(false);

      // All three meta columns use the gray renderer. The description column gets a minimum width
      // of 350 so longer text stays readable.
      table = new JTable(tableModel = new DIMMetaInfoTableModel());
      table.getColumnModel().getColumn(0).setCellRenderer(
          new DisabledValueEditor());
      table.getColumnModel().getColumn(1).setCellRenderer(
          new DisabledValueEditor());
      table.getColumnModel().getColumn(2).setCellRenderer(
          new DisabledValueEditor());
      table.getColumnModel().getColumn(2).setMinWidth(350);
      scrollPane = new JScrollPane(table);
      // A white viewport makes the empty area below the last row white as well.
      scrollPane.getViewport().setBackground(java.awt.Color.white);

    }

    /**
     * Grid rows are: name; source path with the choose button; unique id beside version;
     * destination path; meta label; and last the table, whose weights of 1.0 let it take all
     * remaining space.
     */
    private void layoutComponents() {
      int rowCount = 0;
      add(nameLabel, 0, rowCount, 1, 1, GridBagConstraints.NONE,
          new Insets(5, 10, 0, 0),
          GridBagConstraints.WEST, 0.0, 0.0);
      add(nameValue, 1, rowCount, GridBagConstraints.REMAINDER, 1,
          GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10),
          GridBagConstraints.WEST, 1.0, 0.0);
      rowCount++;

      add(srcPathLabel, 0, rowCount, 1, 1, GridBagConstraints.NONE,
          new Insets(5, 10, 0, 0),
          GridBagConstraints.WEST, 0.0, 0.0);
      add(srcPathValue, 1, rowCount, 1, 1, GridBagConstraints.HORIZONTAL,
          new Insets(5, 5, 0, 5),
          GridBagConstraints.WEST, 1.0, 0.0);
      add(chooseButton, 2, rowCount, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE,
          new Insets(5, 5, 0, 10),
          GridBagConstraints.EAST, 0.0, 0.0);
      rowCount++;

      add(uniqueIdLabel, 0, rowCount, 1, 1, GridBagConstraints.NONE,
          new Insets(5, 10, 0, 0),
          GridBagConstraints.WEST, 0.0, 0.0);
      add(uniqueIdValue, 1, rowCount, 1, 1, GridBagConstraints.HORIZONTAL,
          new Insets(5, 5, 0, 5),
          GridBagConstraints.WEST, 1.0, 0.0);
      add(versionLabel, 2, rowCount, 1, 1, GridBagConstraints.NONE,
          new Insets(5, 5, 0, 0),
          GridBagConstraints.WEST, 0.0, 0.0);
      // weightx is 0.0 here, so extra width on this row goes to uniqueIdValue rather than the
      // version field.
      add(versionValue, 3, rowCount, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL,
          new Insets(5, 5, 0, 10),
          GridBagConstraints.WEST, 0.0, 0.0);
      rowCount++;

      add(destPathLabel, 0, rowCount, 1, 1, GridBagConstraints.NONE,
          new Insets(5, 10, 0, 0),
          GridBagConstraints.WEST, 0.0, 0.0);
      add(destPathValue, 1, rowCount, GridBagConstraints.REMAINDER, 1,
          GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10),
          GridBagConstraints.WEST, 1.0, 0.0);

      rowCount++;
      add(metaInfoLabel, 0, rowCount, 1, 1, GridBagConstraints.NONE,
          new Insets(5, 10, 0, 0),
          GridBagConstraints.WEST, 0.0, 0.0);

      rowCount++;
      add(scrollPane, 0, rowCount, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER,
          GridBagConstraints.BOTH, new Insets(1, 10, 10, 10),
          GridBagConstraints.CENTER, 1.0, 1.0);
    }
  }

  /**
   * One instance edits either the build or the runtime variables, chosen by variableType, and
   * listens to its own table model so that value edits are written back.
   */
  private class DIMReferenceVariableEditor extends GridBagPanel
      implements TableModelListener {

    private ThemedLabel descriptionLabel;
    private JTable table;
    private DIMVariableTableModel tableModel;
    private JScrollPane scrollPane;
    // 0 = build variables, 1 = runtime variables
    private int variableType = 0;

    public DIMReferenceVariableEditor(int variableType) {
      this.variableType = variableType;
      createTable();
      layoutComponents();
      setup();

      PanelStyler.apply(this);
    }

    /**
     * Name and description columns are always drawn gray. Only for build variables does the value
     * column get a file chooser editor and a renderer that shows a placeholder for empty values;
     * runtime values use the JTable defaults.
     */
    private void createTable() {
      String desc = variableType == 0 ?
          IAResourceBundle.getValue("Designer.DIMBuildVariables.desc") :
          IAResourceBundle.getValue("Designer.DIMRuntimeVariables.desc");
      descriptionLabel = new ThemedLabel(desc);

      table = new JTable(tableModel = new DIMVariableTableModel(variableType));
      // Without this listener, edits would stay in the DIMVariable without reloading the tree or
      // setting the dirty flags.
      table.getModel().addTableModelListener(this);
      table.getColumnModel().getColumn(0).setCellRenderer(
          new DisabledValueEditor());
      table.getColumnModel().getColumn(1).setCellRenderer(
          new DisabledValueEditor());
      if (variableType == 0) {
        FileChooserTableCellEditor valueEditor = new FileChooserTableCellEditor(
            IAResourceBundle.
            getValue("Designer.Customizer.BuildVariable.browseTitle"),
            1);
        table.getColumnModel().getColumn(2).setCellEditor(valueEditor);
        table.getColumnModel().getColumn(2).setCellRenderer(
            new UnspecifiedValueEditor());
      }
      scrollPane = new JScrollPane(table);
      scrollPane.getViewport().setBackground(java.awt.Color.white);
    }

    private void layoutComponents() {
      add(descriptionLabel, 0, 0, 1, 1, GridBagConstraints.NONE,
          new Insets(10, 5, 5, 5),
          GridBagConstraints.WEST, 1.0, 0.0);
      add(scrollPane, 0, 1, GridBagConstraints.REMAINDER, 1,
          GridBagConstraints.BOTH, new Insets(5, 5, 10, 5),
          GridBagConstraints.WEST, 1.0, 1.0);
    }

    public void setup() {
      // The model re-reads the current reference's vector on demand, so announcing a full data
      // change is enough to refresh the rows.
      tableModel.fireTableDataChanged();
    }

    public void normalize() {
      setBackground(getParent().getBackground());
    }

    /**
     * Also called for fireTableDataChanged from setup; that event has first row 0 and column
     * TableModelEvent.ALL_COLUMNS (-1), so getValueAt returns null and the col == 2 test skips the
     * write.
     */
    public void tableChanged(TableModelEvent e) {
      int row = e.getFirstRow();
      int col = e.getColumn();
      String value = (String) ((TableModel) e.getSource()).getValueAt(row, col);
      // Only value-column updates are handled. setValueAt has already stored the value, so storing
      // it again here changes nothing; what this block adds is the tree reload and the dirty
      // flags.
      if (col == 2) {
        if (getObject() != null) {
          DIMReference reference = (DIMReference) getObject();
          Vector variables = (variableType == 0 ?
              reference.getBuildVariables() : reference.getRuntimeVariables());
          ((DIMVariable) variables.elementAt(row)).setValue(value);

          updateParentView();
          reference.setDirtyFlags();
        }
      }
    }
  }

  /**
   * Renderer for build variable values: a null or blank value shows a placeholder text in the
   * disabled color, any other value is shown as is in the normal text color.
   */
  private class UnspecifiedValueEditor extends JLabel
      implements TableCellRenderer {
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected, // ignored
        boolean hasFocus,   // ignored
        int row, int col    // ignored
        ) {
      String valueStr = (String) value;
      if (valueStr == null || valueStr.trim().length() == 0) {
        setText(IAResourceBundle.
            getValue("Designer.Customizer.ADIMReference.variables.noValSpecified"));
        setForeground(DesignerColors.getDisabledForeground());
      } else {
        setText(valueStr);
        setForeground(DesignerColors.getTextColor());
      }
      setFont(table.getFont());
      return this;
    }
  }

  /**
   * Each tab holds a wrapper panel that contains one editor, in the order general, build
   * variables, runtime variables.
   */
  private JTabbedPane tabbedPane;
  private GridBagPanel generalPanel;
  private DIMReferenceGeneralInfoEditor generalInfoEditor;
  private GridBagPanel buildVariablesPanel;
  private DIMReferenceVariableEditor buildVariableEditor;
  private DIMReferenceVariableEditor runtimeVariableEditor;
  private GridBagPanel runtimeVariablesPanel;

  /**
   * createComponents must run before layoutComponents, which places the editors it builds. The
   * editors run their own setup while being constructed, before any object is set.
   */
  public ADIMReference() {
    super(IAResourceBundle.getValue("Designer.DIMReference.VisualName"));
    setFont(DesignerFonts.defaultFont);
    createComponents();
    layoutComponents();

    PanelStyler.apply(this);
  }

  /**
   * Each editor fills its wrapper panel, and the tabbed pane fills the dashboard's inherited
   * panel.
   */
  private void layoutComponents() {

    generalPanel.add(generalInfoEditor, 0, 0, GridBagConstraints.REMAINDER,
        1, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5),
        GridBagConstraints.WEST, 1.0, 1.0);
    buildVariablesPanel.add(buildVariableEditor, 0, 0, GridBagConstraints.REMAINDER,
        1, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5),
        GridBagConstraints.WEST, 1.0, 1.0);
    runtimeVariablesPanel.add(runtimeVariableEditor, 0, 0, GridBagConstraints.REMAINDER,
        1, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5),
        GridBagConstraints.WEST, 1.0, 1.0);

    tabbedPane.addTab(
        IAResourceBundle.getValue("Designer.Customizer.ADIMReference.general"),
        generalPanel);
    tabbedPane.addTab(
        IAResourceBundle.
        getValue("Designer.Customizer.ADIMReference.buildVariables"),
        buildVariablesPanel);
    tabbedPane.addTab(
        IAResourceBundle.
        getValue("Designer.Customizer.ADIMReference.runtimeVariables"),
        runtimeVariablesPanel);

    panel.add(
        tabbedPane,
        0, 0, GridBagConstraints.REMAINDER, 1,
        GridBagConstraints.BOTH,
        new Insets(5, 0, 0, 0), GridBagConstraints.CENTER,
        1.0, 1.0
        );
  }

  /**
   * The wrappers start with the panel's background. The argument 0 gives the build variable
   * editor, 1 the runtime one.
   */
  private void createComponents() {
    tabbedPane = new JTabbedPane();
    tabbedPane.setBackground(panel.getBackground());

    generalPanel = new GridBagPanel();
    generalPanel.setBackground(panel.getBackground());
    generalInfoEditor = new DIMReferenceGeneralInfoEditor();

    buildVariablesPanel = new GridBagPanel();
    buildVariablesPanel.setBackground(panel.getBackground());
    buildVariableEditor = new DIMReferenceVariableEditor(0);

    runtimeVariablesPanel = new GridBagPanel();
    runtimeVariablesPanel.setBackground(panel.getBackground());
    runtimeVariableEditor = new DIMReferenceVariableEditor(1);
  }

  /**
   * The dashboard and its wrappers get the parent's color first; each editor's normalize then
   * copies from its own parent, the wrapper, so it receives the new color too.
   */
  public void normalize() {
    setBackground(getParent().getBackground());
    panel.setBackground(getParent().getBackground());
    tabbedPane.setBackground(getParent().getBackground());
    generalPanel.setBackground(getParent().getBackground());
    buildVariablesPanel.setBackground(getParent().getBackground());
    runtimeVariablesPanel.setBackground(getParent().getBackground());
    generalInfoEditor.normalize();
    buildVariableEditor.normalize();
    runtimeVariableEditor.normalize();
  }

  /** The tree that shows the edited reference: the owner's tree, else the DIM references screen's. */
  public TreeTableTree getParentView() {
    // The owner component is used when it is a TreeTableTree. Otherwise a TDIMReferences container
    // supplies its tree; in all other cases the result is null.
    TreeTableTree tv = getOwnerComponent() instanceof TreeTableTree ? (TreeTableTree) getOwnerComponent() : null;
    if (tv == null) {
      if (container instanceof TDIMReferences) {
        tv = ((TDIMReferences) container).getTree();
      }
    }
    return tv;
  }

  /** Hands an edit of the reference to the project, which applies it and marks it changed. */
  public void propertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
    CustomizerPanel.firePropertyChange(source, propertyName, oldValue, newValue);
  }

  /**
   * Events that arrive through this overload are ignored; edits are sent out through the
   * four-argument propertyChange.
   */
  public void propertyChange(PropertyChangeEvent e) {
  }

  /**
   * Does nothing when there is no tree or no node is selected, so a reload never loses a selection
   * it could not restore.
   */
  public void updateParentView() {
    TreeTableTree treeView = getParentView();
    if (treeView != null) {
      Object selectedObject = treeView.getSelectedNode();
      if (selectedObject != null) {
        // treeView must have an InstallPieceTreeModel
        ((InstallPieceTreeModel) treeView.getModel()).reload();
        // Reselect after reloading, so the node stays selected and redrawn.
        treeView.selectNode(selectedObject);
      }
    }
  }

  // Sets up dashboard with selected object.
  @Override
  public void setup() {
    // Each editor reads the current object again, so calling this after the selected object
    // changes refreshes all three tabs.
    generalInfoEditor.setup();
    buildVariableEditor.setup();
    runtimeVariableEditor.setup();
  }
}

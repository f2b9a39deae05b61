/*
 * Shows the virtual machine collections of an appliance build configuration in a four-column table
 * and writes edits of start order, start delay and stop delay back into each collection's startup
 * info. createUI builds the table, scroll pane and titled panel and registers this panel as the
 * table's model and selection listener. setup must come after it, because setup reads the table,
 * clears its rows and appends one row per collection. Edits arrive through tableChanged, which
 * checks the text, restores the stored value on bad input and then stores the parsed number.
 * Column 0 holds the collection object itself, so each accepted edit is written straight to that
 * collection.
 */
package com.zerog.ia.designer.customizers;

import com.mirebex.ia.vapp.datastructures.VirtualMachineCollection;
import com.mirebex.ia.vapp.datastructures.VirtualSystemEntityStartupInfo;
import com.mirebex.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import unnamed.GridBagPanel;
import unnamed.PanelStyler;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;

public class VMTierCustomizer extends GridBagPanel implements ActionListener, ListSelectionListener, TableModelListener {

    private Installer installer;
    private TBuildAppliance appliance;
    private ApplianceBuildConfiguration buildConfiguration;
    private List<VirtualMachineCollection> vmCollections;
    private GridBagPanel auxiliaryPanel;
    private GridBagPanel tiersPanel;
    private JTable table;
    private JScrollPane scrollPane;
    private ListSelectionModel selectionModel;
    /**
     * Model indexes of the three editable startup columns; column 0 holds the
     * VirtualMachineCollection for the row.
     */
    private final int startOrderColumn = 1;
    private final int startDelayColumn = 2;
    private final int stopDelayColumn = 3;

    public VMTierCustomizer(TBuildAppliance appliance) {
        super();
        if (appliance != null) {
            this.appliance = appliance;
        }
    }

    /**
     * Needs createUI to have run first, since it reads this.table. A null installer returns before
     * anything changes, and buildConfig is read without a null check.
     */
    public void setup(Installer installer, ApplianceBuildConfiguration buildConfig) {
        if (installer == null) {
            return;
        }
        this.installer = installer;
        buildConfiguration = buildConfig;
        this.vmCollections = getVirtualMachineCollections(this.buildConfiguration);
        ((VMTiersTableModel) this.table.getModel()).getDataVector().removeAllElements();
        ((VMTiersTableModel) this.table.getModel()).fireTableStructureChanged();
        ((VMTiersTableModel) this.table.getModel()).fireTableDataChanged();
        this.table.repaint();
        List<VirtualMachineEntity> topLevelEntries = buildConfig.getApplianceSettings().getAllChildVirtualMachinesInAppliance();
        // Only VirtualMachineCollection entries become rows, in the order the appliance settings
        // list them; other entity types are skipped.
        for (VirtualMachineEntity topLevelEntry : topLevelEntries) {
            if (topLevelEntry instanceof VirtualMachineCollection) {
                VirtualMachineCollection vmCollection = (VirtualMachineCollection) topLevelEntry;
                VirtualSystemEntityStartupInfo vseStartupInfo = vmCollection.getVseStartupInfo();
                Vector row = new Vector();
                row.add((VirtualMachineCollection) topLevelEntry);
                // Values are stored as text, matching the String casts in tableChanged. A
                // collection without startup info gets a row holding only the collection.
                if (vseStartupInfo != null) {
                    row.add("" + vseStartupInfo.getStartOrder());
                    row.add("" + vseStartupInfo.getStartupDelaySeconds());
                    row.add("" + vseStartupInfo.getStopDelaySeconds());
                }
                ((VMTiersTableModel) this.table.getModel()).insertRow(((VMTiersTableModel) this.table.getModel()).getRowCount(), row);
            }
        }
    }

    public void createUI() {
        this.auxiliaryPanel = new GridBagPanel();
        this.tiersPanel = new GridBagPanel();
        this.tiersPanel.setBackground(this.getBackground());
        // Order matters: layoutPanel adds the scroll pane that createTable makes, and addListeners
        // reads the table's selection model and model.
        this.createTable();
        this.layoutPanel();
        this.addListeners();
        PanelStyler.apply(this);
    }

    private void layoutPanel() {
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            // Black theme uses an empty border with the header font and colour; the other theme
            // uses an etched border with the designer title font.
            this.tiersPanel.setBorder(BorderFactory.createTitledBorder(new EmptyBorder(0, 0, 0, 0), "   " + IAResourceBundle.getValue("Designer.Customizer.TBuildAppliance.manageVMTiersPanel") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getHeaderOneFont(), DesignerColorPalette.getHeaderOneFGColor()));
        } else {
            this.tiersPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.TBuildAppliance.manageVMTiersPanel") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        }
        // The scroll pane spans the whole row and takes all extra space in both directions, so the
        // table grows with the panel.
        this.tiersPanel.add(this.scrollPane, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(3, 10, 3, 10), GridBagConstraints.LAST_LINE_START, 1.0, 1.0);
        this.add(this.tiersPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), GridBagConstraints.CENTER, 1.0, 1.0);
    }

    private void addListeners() {
        this.selectionModel = this.table.getSelectionModel();
        this.selectionModel.addListSelectionListener(this);
        this.table.getModel().addTableModelListener(this);
    }

    public void actionPerformed(ActionEvent e) {
    }

    private void createTable() {
        // Starts empty with four columns: collection, start order, start delay, stop delay. setup
        // fills the rows.
        VMTiersTableModel vmTiersTableModel = new VMTiersTableModel(0, 4);
        this.table = new JTable(vmTiersTableModel) {
            // Runs the normal scroll pane setup first and then replaces the scroll pane border. It
            // does this only when the table is the view of that scroll pane's viewport.
            public void configureEnclosingScrollPane() {
                super.configureEnclosingScrollPane();
                Container p = this.getParent();
                if (p instanceof JViewport) {
                    Container gp = p.getParent();
                    if (gp instanceof JScrollPane) {
                        JScrollPane scrollPane = (JScrollPane) gp;
                        JViewport viewport = scrollPane.getViewport();
                        if (viewport == null || viewport.getView() != this) {
                            return;
                        }
                        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                            scrollPane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
                        } else {
                            scrollPane.setBorder(new EtchedBorder());
                        }
                    }
                }
            }

            // Gives the cell editor the theme font in the black theme, so text being edited
            // matches the table's font.
            public Component prepareEditor(TableCellEditor editor, int row, int column) {
                Component c = super.prepareEditor(editor, row, column);
                if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                    c.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
                }
                return c;
            }
        };
        // Column positions stay fixed, so each editable value stays in the column the user
        // expects.
        this.table.getTableHeader().setReorderingAllowed(false);
        this.table.setColumnSelectionAllowed(false);
        this.table.setRowSelectionAllowed(true);
        // Single selection, set for both rows and columns.
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Preferred visible area of 500 by 65 pixels; more rows scroll.
        this.table.setPreferredScrollableViewportSize(new Dimension(500, 65));
        this.scrollPane = new JScrollPane(this.table);
        this.scrollPane.getViewport().setBackground(Color.white);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            this.table.getTableHeader().setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            this.table.setGridColor(Color.LIGHT_GRAY);
            this.table.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            // In the black theme both scroll bars appear only when needed; otherwise the vertical
            // bar is always shown.
            this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        } else {
            this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        }
    }

    /**
     * Handles only UPDATE events on a single column. Each column is checked in two steps:
     * empty text, then the number format. A rejected value is replaced in the cell by the value
     * stored in the startup info, so the parse at the end only sees text that passed the check or
     * the stored value. For example, "abc" in the start order column shows a message and restores
     * the previous order.
     */
    public void tableChanged(TableModelEvent e) {
        TableModel model = null;
        // Inserts from setup and structure changes are not UPDATE events, so they leave the
        // startup info unchanged.
        if (e.getType() == TableModelEvent.UPDATE) {
            int row = e.getFirstRow();
            int column = e.getColumn();
            if (column == 1) {
                model = this.table.getModel();
                // The collection in column 0 supplies the stored value used as the fallback text.
                VirtualMachineCollection rowEntity = (VirtualMachineCollection) model.getValueAt(row, 0);
                String originalStartOrder = "" + rowEntity.getVseStartupInfo().getStartOrder();
                String editedStartOrder = (String) model.getValueAt(row, 1);
                if (editedStartOrder.equals("")) {
                    JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.Customizer.VMTierCustomizer.table.emptyStartOrderMessage"));
                    // Example: an empty start order cell when the stored order is 3 shows the
                    // message, puts "3" back into the cell and continues with "3".
                    model.setValueAt(originalStartOrder, row, column);
                    editedStartOrder = originalStartOrder;
                }
                if (!ZGUtil.isIntegerNumber(editedStartOrder)) {
                    JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.Customizer.VMTierCustomizer.invalidStartOrder"));
                    model.setValueAt(originalStartOrder, row, column);
                    editedStartOrder = originalStartOrder;
                }
                // Parsed into an int because the start order setter takes an int; the delay
                // columns below parse longs.
                rowEntity.getVseStartupInfo().setStartOrder(Integer.parseInt(editedStartOrder));
            } else if (column == 2) {
                model = this.table.getModel();
                VirtualMachineCollection rowEntity = (VirtualMachineCollection) model.getValueAt(row, 0);
                String originalStartDelay = "" + rowEntity.getVseStartupInfo().getStartupDelaySeconds();
                String editedStartDelay = (String) model.getValueAt(row, 2);
                if (editedStartDelay.equals("")) {
                    JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.Customizer.VMTierCustomizer.table.emptyStartDelayMessage"));
                    model.setValueAt(originalStartDelay, row, column);
                    editedStartDelay = originalStartDelay;
                }
                // Delays are checked as long numbers. For example, an empty cell with a stored
                // delay of 30 is reset to "30" and stored as 30.
                if (!ZGUtil.isLongNumber(editedStartDelay)) {
                    JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.Customizer.VMTierCustomizer.invalidStartDelay"));
                    model.setValueAt(originalStartDelay, row, column);
                    editedStartDelay = originalStartDelay;
                }
                rowEntity.getVseStartupInfo().setStartupDelaySeconds(Long.parseLong(editedStartDelay));
            } else if (column == 3) {
                model = this.table.getModel();
                VirtualMachineCollection rowEntity = (VirtualMachineCollection) model.getValueAt(row, 0);
                String originalStopDelay = "" + rowEntity.getVseStartupInfo().getStopDelaySeconds();
                String editedStopDelay = (String) model.getValueAt(row, 3);
                if (editedStopDelay.equals("")) {
                    // The stop delay column shows the same message keys as the start delay column.
                    JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.Customizer.VMTierCustomizer.table.emptyStartDelayMessage"));
                    model.setValueAt(originalStopDelay, row, column);
                    editedStopDelay = originalStopDelay;
                }
                if (!ZGUtil.isLongNumber(editedStopDelay)) {
                    JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.Customizer.VMTierCustomizer.invalidStartDelay"));
                    model.setValueAt(originalStopDelay, row, column);
                    editedStopDelay = originalStopDelay;
                }
                rowEntity.getVseStartupInfo().setStopDelaySeconds(Long.parseLong(editedStopDelay));
            }
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        // Only events from the table's row selection model are passed on; the column selection
        // model has no listener registered.
        if (e.getSource() == this.selectionModel) {
            this.onSelectionChanged();
        }
    }

    private void onSelectionChanged() {
    }

    /**
     * Builds a new list of the appliance's VirtualMachineCollection entries in their listed order;
     * it is empty when there are none.
     */
    private List<VirtualMachineCollection> getVirtualMachineCollections(ApplianceBuildConfiguration config) {
        List vmCollectionList = new ArrayList();
        for (VirtualMachineEntity vdc : config.getApplianceSettings().getAllChildVirtualMachinesInAppliance()) {
            if (!(vdc instanceof VirtualMachineCollection)) continue;
            vmCollectionList.add((VirtualMachineCollection) vdc);
        }
        return vmCollectionList;
    }
}

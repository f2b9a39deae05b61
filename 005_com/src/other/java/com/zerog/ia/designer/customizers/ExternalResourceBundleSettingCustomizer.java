/*
 * Builds a designer panel that shows the installer's external resource bundles in a two-column
 * table of bundle name and resource path. The table model reads and writes the installer's bundle
 * Vector directly and always shows one extra blank row. Typing a name into that row appends a new
 * bundle, and clearing a name deletes its bundle. Paths are not typed in: a double-click anywhere
 * in the table area opens a properties-file chooser and writes the chosen path into the selected
 * row, or into the blank row when nothing is selected. Callers pass the Installer through
 * setObject and then call setup so the table reloads from it.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.designer.gui.KeyValueEditor;
import com.zerog.ia.designer.gui.ZGEtchedBorder;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ExternalResourceBundle;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

import unnamed.ComponentHelper;
import unnamed.CustomizerPanel;
import unnamed.CustomizerStyle;
import unnamed.DescriptionArea;
import unnamed.DesignerFonts;
import unnamed.FrameFinder;
import unnamed.GridBagUtil;

public class ExternalResourceBundleSettingCustomizer extends CustomizerPanel {
    private Installer installer;
    private JTable table;
    private JScrollPane scrollPane;
    private KeyValueEditor keyValueEditor = null;
    private ComponentHelper componentHelper = null;
    private static final String bundleSettingTitle = IAResourceBundle.getValue("Designer.Customizer.ExternalResourceBundleSettingCustomizer.externalResourceBundleSetting");
    private static final String toolTipMessage = IAResourceBundle.getValue("Designer.Customizer.ExternalResourceBundleSettingCustomizer.externalResourceBundleSetting");
    private JZGFileChooser fileChooser;
    private DescriptionArea configureDescription;

    /**
     * Order matters here: initTable creates the table and scroll pane that layoutComponents adds
     * and addMouseHandlers attaches listeners to, so running those first would dereference null
     * fields.
     */
    public ExternalResourceBundleSettingCustomizer() {
        this.initTable();
        this.layoutComponents();
        this.addMouseHandlers();
        CustomizerStyle.apply(this);
    }

    /**
     * Reads the parent's background, so this may only be called once the panel has a parent,
     * because otherwise getParent() returns null and the call throws.
     */
    public void normalize() {
        this.setBackground(this.getParent().getBackground());
    }

    private void addMouseHandlers() {
        MouseAdapter listener = new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                // Any click count of two or more starts a browse.
                if (event.getClickCount() >= 2) {
                    ExternalResourceBundleSettingCustomizer.onDoubleClick(ExternalResourceBundleSettingCustomizer.this);
                }

            }
        };
        // The same listener goes on the scroll pane, the table and the viewport, so a double-click
        // on a row or on the empty area below the rows opens the chooser either way.
        this.scrollPane.addMouseListener(listener);
        this.table.addMouseListener(listener);
        this.scrollPane.getViewport().addMouseListener(listener);
        this.scrollPane.setToolTipText(toolTipMessage);
        this.scrollPane.getViewport().setToolTipText(toolTipMessage);
    }

    private void layoutComponents() {
        this.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + bundleSettingTitle + " ", 1, 2, DesignerFonts.titleFont));
        this.setMaximumSize(new Dimension(10, 10));
        int row = 0;
        JScrollPane pane = this.scrollPane;
        Insets insets = new Insets(5, 10, 10, 10);
        GridBagConstraints constraints = GridBagUtil.defaultConstraints;
        this.add(pane, 0, row, 1, 1, 0, insets, 17, 1.0, 0.0);
    }

    private void browseForBundle() {
        Frame frame = FrameFinder.findFrame(this);
        ZGUtil.getFileDialogStartingDir();
        int result = this.fileChooser.showDialog(frame, (String)null);
        // Only results other than -1 and 1 count as a chosen file, and any other result leaves the
        // table untouched.
        if (result != -1 && result != 1) {
            File selectedFile = this.fileChooser.getSelectedFile();
            String path = selectedFile.toString();
            ZGPathManager pathManager = ZGPathManager.getInstance();
            // The chooser's path is rewritten by the path manager before it is stored, and it then
            // goes through the model's setValueAt for column 1, which trims it, stores it and
            // marks the installer save-dirty and build-dirty.
            path = pathManager.createPathBasedOnAccessPath(path);
            int row = this.table.getSelectedRow();
            // With no selection the row index is -1 and the last row, the blank one, is used
            // instead. For example, with two bundles the row count is 3, row 2 is written, and the
            // model appends a new bundle that holds only the path. JTable.setValueAt does not
            // consult isCellEditable, so this write reaches the otherwise read-only column.
            this.table.setValueAt(path, row < 0 ? this.table.getRowCount() - 1 : row, 1);
        }

    }

    private void initTable() {
        this.configureDescription = new DescriptionArea(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configureDes"));
        this.fileChooser = new JZGFileChooser(ZGUtil.getFileDialogStartingDir());
        this.fileChooser.setDialogTitle(IAResourceBundle.getValue("Designer.Customizer.chooseAFile"));
        this.fileChooser.setFileSelectionMode(0);
        FileFilter filter = new FileFilter() {
            public boolean accept(File file) {
                // Accepts any name ending in "properties", with or without a dot, and also accepts
                // directories so the user can navigate into them.
                return file.getName().endsWith("properties") || file.isDirectory();
            }

            public String getDescription() {
                return "*.properties";
            }
        };
        this.fileChooser.setFileFilter(filter);
        this.fileChooser.setApproveButtonText(IAResourceBundle.getValue("Designer.Gui.DFolderSelectDialog.select"));
        this.fileChooser.setMultiSelectionEnabled(false);
        this.table = new JTable() {
            // The etched border replaces the default scroll-pane border only when this table is
            // the viewport's view.
            public void configureEnclosingScrollPane() {
                super.configureEnclosingScrollPane();
                Container parent = this.getParent();
                if (parent instanceof JViewport) {
                    parent = parent.getParent();
                    if (parent instanceof JScrollPane) {
                        JScrollPane pane = (JScrollPane)parent;
                        JViewport viewport = pane.getViewport();
                        if (viewport != null && viewport.getView() == this) {
                            pane.setBorder(new EtchedBorder());
                        }
                    }
                }

            }

            // Ignores the event, so every cell shows the same tooltip.
            public String getToolTipText(MouseEvent event) {
                return ExternalResourceBundleSettingCustomizer.getToolTipMessage();
            }
        };
        // Makes the table stop its active editor when focus leaves, so a name typed and then
        // abandoned by clicking elsewhere still reaches setValueAt.
        this.table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        AbstractTableModel model = new AbstractTableModel() {
            public int getColumnCount() {
                return 2;
            }

            // Returns one more row than there are bundles, because the last row is the blank row
            // used for adding. With no installer or no bundle Vector, only that blank row appears.
            public int getRowCount() {
                return ExternalResourceBundleSettingCustomizer.this.getInstaller() != null && ExternalResourceBundleSettingCustomizer.this.getInstaller().getExternalResourceBundles() != null ? ExternalResourceBundleSettingCustomizer.this.getInstaller().getExternalResourceBundles().size() + 1 : 1;
            }

            public Object getValueAt(int row, int column) {
                // Any row at or beyond the bundle count, which means the blank row, shows empty
                // strings.
                if (ExternalResourceBundleSettingCustomizer.this.getInstaller() != null && ExternalResourceBundleSettingCustomizer.this.getInstaller().getExternalResourceBundles() != null && ExternalResourceBundleSettingCustomizer.this.getInstaller().getExternalResourceBundles().size() > row) {
                    ExternalResourceBundle bundle = (ExternalResourceBundle)ExternalResourceBundleSettingCustomizer.this.getInstaller().getExternalResourceBundles().elementAt(row);
                    if (column == 0) {
                        return bundle.getBundleName();
                    } else if (column == 1) {
                        return bundle.getResourcePath();
                    } else {
                        return column == 2 ? new Boolean(false) : "";
                    }
                } else {
                    return "";
                }
            }

            public void setValueAt(Object value, int row, int column) {
                // Writes are dropped while no installer is set. A missing bundle Vector is created
                // on the first write so the append below has somewhere to go.
                if (ExternalResourceBundleSettingCustomizer.this.getInstaller() != null) {
                    if (ExternalResourceBundleSettingCustomizer.this.getInstaller().getExternalResourceBundles() == null) {
                        ExternalResourceBundleSettingCustomizer.this.getInstaller().setExternalResourceBundles(new Vector());
                    }

                    Vector bundles = ExternalResourceBundleSettingCustomizer.this.getInstaller().getExternalResourceBundles();
                    ExternalResourceBundle bundle;
                    // An edit on the blank row first appends a fresh bundle, and the edit then
                    // applies to that new bundle.
                    if (row >= bundles.size()) {
                        bundle = new ExternalResourceBundle();
                        bundles.add(bundle);
                    } else {
                        bundle = (ExternalResourceBundle)bundles.elementAt(row);
                    }

                    if (column == 0) {
                        // A blank or whitespace-only name removes the bundle. On the blank row
                        // this removes the bundle appended just above, so the list ends up
                        // unchanged. The structure event makes the table re-read its rows after
                        // the removal.
                        if (value.toString().trim().equals("")) {
                            bundles.remove(bundle);
                            ExternalResourceBundleSettingCustomizer.this.getInstaller().setSaveDirty(true);
                            ExternalResourceBundleSettingCustomizer.this.getInstaller().setBuildDirty(true);
                            ((AbstractTableModel)ExternalResourceBundleSettingCustomizer.getTable(ExternalResourceBundleSettingCustomizer.this).getModel()).fireTableStructureChanged();
                        } else if (!bundle.getBundleName().equals(value.toString().trim())) {
                            // Reached only when the trimmed value differs from the current name,
                            // so the dirty flags change only on a real rename. The value itself is
                            // stored as given, not trimmed.
                            bundle.setBundleName(value.toString());
                            ExternalResourceBundleSettingCustomizer.this.getInstaller().setSaveDirty(true);
                            ExternalResourceBundleSettingCustomizer.this.getInstaller().setBuildDirty(true);
                        }
                    } else if (column == 1) {
                        // The path is stored trimmed, but both dirty flags below are set on every
                        // column-1 write, even when the path is unchanged.
                        if (!bundle.getResourcePath().equals(value.toString().trim())) {
                            bundle.setResourcePath(value.toString().trim());
                        }

                        ExternalResourceBundleSettingCustomizer.this.getInstaller().setSaveDirty(true);
                        ExternalResourceBundleSettingCustomizer.this.getInstaller().setBuildDirty(true);
                    }
                }

            }

            public String getColumnName(int column) {
                if (column == 0) {
                    return IAResourceBundle.getValue("Designer.Customizer.ExternalResourceBundleSettingCustomizer.bundleName");
                } else {
                    return column == 1 ? IAResourceBundle.getValue("Designer.Customizer.ExternalResourceBundleSettingCustomizer.resourcePath") : IAResourceBundle.getValue("Designer.Customizer.AEditMultipleVariables.evaluateAtAssignment");
                }
            }

            public boolean isCellEditable(int row, int column) {
                // Only bundle names are edited in place, and paths arrive solely through the
                // chooser's programmatic write.
                return column == 0;
            }
        };
        this.table.setModel(model);
        this.table.setColumnSelectionAllowed(false);
        this.table.setRowSelectionAllowed(true);
        // Rows are selected one at a time, which gives browseForBundle a single target row.
        this.table.setSelectionMode(0);
        this.table.getColumnModel().getSelectionModel().setSelectionMode(0);
        this.table.getFont();
        Font font = DesignerFonts.defaultFont;
        this.table.setFont(font);
        this.table.getTableHeader().setFont(font);
        // The scroll pane is created only after the table is fully configured, and its sizes pin
        // the visible area to a fixed 100-pixel height.
        this.scrollPane = new JScrollPane(this.table);
        this.scrollPane.getViewport().setBackground(Color.white);
        this.scrollPane.setVerticalScrollBarPolicy(22);
        this.scrollPane.setMaximumSize(new Dimension(1000, 100));
        this.scrollPane.setPreferredSize(new Dimension(1028, 100));
        this.scrollPane.setMinimumSize(new Dimension(1000, 100));
    }

    public void setObject(Object object) {
        // Any object that is not an Installer throws ClassCastException here. The table is not
        // refreshed by this call, so setup must follow it.
        this.installer = (Installer)object;
    }

    public Installer getInstaller() {
        return this.installer;
    }

    /**
     * Fires a data change and then a structure change, so the table re-reads both its row count
     * and its column headers from the current installer.
     */
    public void setup() {
        ((AbstractTableModel)this.table.getModel()).fireTableDataChanged();
        ((AbstractTableModel)this.table.getModel()).fireTableStructureChanged();
    }

    /**
     * These static helpers are how the anonymous listener and model reach the panel's private
     * browse method and table.
     */
    public static void onDoubleClick(ExternalResourceBundleSettingCustomizer customizer) {
        customizer.browseForBundle();
    }

    public static String getToolTipMessage() {
        return toolTipMessage;
    }

    public static JTable getTable(ExternalResourceBundleSettingCustomizer customizer) {
        return customizer.table;
    }
}

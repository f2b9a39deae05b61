/*
 * Shows and edits the installer's external resource bundles in a two-column table of bundle name
 * and resource path, with a blank row always appended so a new bundle can be added by typing a
 * name into it. The table model reads and writes the Vector held by the Installer given to
 * setObject, so setObject must come before setup, which re-reads it. Names are typed into the
 * first column, and clearing a name deletes its bundle. Paths are set only by double-clicking,
 * which opens a chooser for properties files and writes the chosen path into the selected row.
 * Removals, name changes and path assignments mark the installer dirty for both saving and
 * building.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.designer.gui.KeyValueEditor;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ExternalResourceBundle;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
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
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import unnamed.CustomizerPanel;
import unnamed.PanelStyler;
import unnamed.ZeroGFileDialog;
import unnamed.WindowUtil;
import unnamed.TitledPanel;
import unnamed.DesignerFonts;
import java.beans.PropertyEditor;

public class ExternalResourceBundleSettingCustomizer extends CustomizerPanel {
    private static final String TITLE = IAResourceBundle.getValue("Designer.Customizer.ExternalResourceBundleSettingCustomizer.externalResourceBundleSetting");//NOI18N
    private static final String TOOLTIP = IAResourceBundle.getValue("Designer.Customizer.ExternalResourceBundleSettingCustomizer.externalResourceBundleSetting");//NOI18N

    private JScrollPane scrollPane;
    private TitledPanel configSection;
    private JTable table;
    private Installer installer;
    private KeyValueEditor keyValueEditor = null;
    private PropertyEditor propertyEditor = null;
    /**
     * Built once in createComponents and reused on every double-click, so its filter and last
     * visited directory carry over between uses.
     */
    private JZGFileChooser fileChooser;

    /**
     * The order matters: createComponents builds the table and scroll pane that layoutComponents
     * adds and attachListeners registers on, so either later step would hit null fields if it ran
     * first.
     */
    public ExternalResourceBundleSettingCustomizer() {
        super();
        createComponents();
        layoutComponents();
        attachListeners();
        PanelStyler.apply(this);
    }

    /**
     * Resets the background color and font of this component.
     */
    public void normalize(){

        if(DesignerColorPalette.DESIGNER_THEME_BLACK) {
            setBackground(Color.white);
            setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
        } else {
            // Outside the black theme the panel copies its parent's background, so it must already
            // be inside a container; with no parent this throws a NullPointerException.
            setBackground(getParent().getBackground());
        }
    }

    private void attachListeners() {
        // One listener is shared by the scroll pane, its viewport and the table, so a double-click
        // anywhere in the area opens the chooser, including the empty space below the last row.
        MouseAdapter mouseListener=new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() >= 2) {
                    openFileChooser(ExternalResourceBundleSettingCustomizer.this);
                }
            }
        };

        scrollPane.addMouseListener(mouseListener);
        table.addMouseListener(mouseListener);
        scrollPane.getViewport().addMouseListener(mouseListener);
        scrollPane.setToolTipText(TOOLTIP);
        scrollPane.getViewport().setToolTipText(TOOLTIP);
    }

    private void layoutComponents() {

        if(DesignerColorPalette.DESIGNER_THEME_BLACK){
            setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder()," "+
                    TITLE+" ",TitledBorder.LEFT,TitledBorder.TOP,
                    DesignerColorPalette.getSectionFont(),DesignerColorPalette.getHeaderOneFGColor()));
        } else {
            setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder()," "+
                    TITLE+" ",TitledBorder.LEFT,TitledBorder.TOP,
                    DesignerFonts.titleFont));

        }
        setMaximumSize(new Dimension(10,10));
        int row=0;
        Insets insets=new Insets(5,10,10,10);
        GridBagConstraints constraints=new GridBagConstraints();
        add(scrollPane,0,row++,1,1,GridBagConstraints.NONE,insets,
                GridBagConstraints.WEST,
                1.0,0.0);
    }

    private void chooseFile() {
        Frame parentFrame=WindowUtil.getFrame(this);
        String startingDir= ZeroGFileDialog.getDefaultDirectory();
        // Passing null as the approve text keeps the approve label set in createComponents.
        int result = fileChooser.showDialog(parentFrame,null);
        // Cancel and error both leave the table unchanged; only an approved choice reaches the
        // assignment below.
        if (result == JFileChooser.CANCEL_OPTION) {
            return;
        }
        if (result == JFileChooser.ERROR_OPTION) {
            return;
        } else {
            String selectedFile=fileChooser.getSelectedFile().toString();
            // The bundle stores whatever form the path manager returns for the chosen file, not
            // the raw absolute path from the chooser.
            selectedFile=ZGPathManager.getInstance().createPathBasedOnAccessPath(selectedFile);
            int selectedRow=table.getSelectedRow();
            // no row is selected, so there is nothing to assign the path to
            if (selectedRow < 0) {
                return;
            }
            // JTable.setValueAt forwards to the model without checking isCellEditable, which is
            // how the read-only path column is written; if the blank trailing row is selected, the
            // model creates a new bundle holding only this path.
            table.setValueAt(selectedFile,selectedRow, 1);
        }
    }

    private void createComponents() {
        configSection = new TitledPanel(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.configureDes"));
        fileChooser=new JZGFileChooser(ZeroGFileDialog.getDefaultDirectory());
        fileChooser.setDialogTitle(IAResourceBundle.getValue("Designer.Customizer.chooseAFile"));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        FileFilter propertyFileFilter = new FileFilter() {
            public boolean accept(File f) {
                // Matches any name ending in properties, with or without a dot, and keeps
                // directories visible so the user can navigate into them.
                return (f.getName().endsWith("properties") || f.isDirectory());
            }

            public String getDescription() {
                return "*.properties";
            }
        };
        fileChooser.setFileFilter(propertyFileFilter);
        fileChooser.setApproveButtonText(
                IAResourceBundle.getValue("Designer.Gui.DFolderSelectDialog.select"));
        fileChooser.setMultiSelectionEnabled(false);

        table = new JTable() {
            // After the normal scroll pane setup, this replaces the scroll pane's border with a
            // theme border, but only when this table really is the viewport's view.
            public void configureEnclosingScrollPane() {
                super.configureEnclosingScrollPane();
                Container viewport=getParent();
                if (viewport instanceof JViewport) {
                    Container scrollPane=viewport.getParent();
                    if (scrollPane instanceof JScrollPane) {
                        JScrollPane sp=(JScrollPane)scrollPane;
                        JViewport vp=sp.getViewport();
                        if (vp==null||vp.getView()!=this) {
                            return;
                        }
                        if(DesignerColorPalette.DESIGNER_THEME_BLACK){
                            sp.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
                        } else {
                            sp.setBorder(new EtchedBorder());
                        }
                    }
                }
            }

            public String getToolTipText(MouseEvent e) {
                return ExternalResourceBundleSettingCustomizer.getTooltip();
            }

            public Component prepareEditor(TableCellEditor editor, int row, int column) {

                // In the black theme the cell editor gets the theme font, so text being typed
                // matches the rendered cells.
                Component c = super.prepareEditor(editor, row, column);
                if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                    c.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
                }
                return c;
            }
        };

        // Ends an edit in progress when focus leaves the table, so a typed name reaches setValueAt
        // instead of staying in the editor.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        AbstractTableModel externalResourceBundleTableModel= new AbstractTableModel(){
            public int getColumnCount() {
                return 2;
            }
            // One row more than the bundle count: with 2 bundles there are 3 rows and row 2 is the
            // blank entry row. With no installer or no Vector yet, only the blank row is shown.
            public int getRowCount() {
                if(getInstaller()!=null&&getInstaller().getExternalResourceBundles()!=null) {
                    return (getInstaller().getExternalResourceBundles().size())+1;

                } else {
                    return 1;
                }
            }
            public Object getValueAt(int row, int col) {
                // Rows at or past the bundle count, including the blank trailing row, show an
                // empty string in every column.
                if(getInstaller()!=null&&getInstaller().getExternalResourceBundles()!=null&&
                        getInstaller().getExternalResourceBundles().size()>row) {
                    ExternalResourceBundle externalResourceBundle= (ExternalResourceBundle) getInstaller().
                            getExternalResourceBundles().elementAt(row);
                    if(col==0) {
                        return externalResourceBundle.getBundleName();
                    } else if(col==1) {
                        return externalResourceBundle.getResourcePath();
                    } else if (col==2){
                        return new Boolean(false);


                    }
                } else {
                    return "";
                }

                return "";
            }
            public void setValueAt(Object value, int row, int col) {
                if(getInstaller()!=null) {

                    // The Vector is created on the first edit, so typing a name into the only row
                    // of an empty table starts the list.
                    if(getInstaller().getExternalResourceBundles()==null) {


                        getInstaller().setExternalResourceBundles(new Vector());

                    }
                    Vector externalResourceBundles=getInstaller().getExternalResourceBundles();

                    ExternalResourceBundle externalResourceBundle=null;
                    // Editing the trailing blank row, where row equals size, appends a new bundle
                    // and applies the value to it.
                    if(row>=externalResourceBundles.size())
                    {
                        externalResourceBundle=new ExternalResourceBundle();
                        externalResourceBundles.add(externalResourceBundle);
                    }
                    else
                    {
                        externalResourceBundle=(ExternalResourceBundle) externalResourceBundles.elementAt(row);
                    }
                    if(col==0) {
                        // A blank or whitespace-only name deletes the bundle. In the blank
                        // trailing row, the bundle just created above is removed again, so the
                        // list is unchanged but the dirty flags are still set. The structure
                        // change makes the table re-read its row count.
                        if(value.toString().trim().equals("")) {
                            externalResourceBundles.remove(externalResourceBundle);
                            getInstaller().setSaveDirty(true);
                            getInstaller().setBuildDirty(true);
                            ((AbstractTableModel)getTable(ExternalResourceBundleSettingCustomizer.this).getModel()).fireTableStructureChanged();
                        } else {
                            // The comparison uses the trimmed text but the stored name is the text
                            // as typed, with any surrounding spaces; the dirty flags are set only
                            // when the trimmed text differs.
                            if(!externalResourceBundle.getBundleName().equals(value.toString().trim())) {
                                externalResourceBundle.setBundleName(value.toString());
                                getInstaller().setSaveDirty(true);
                                getInstaller().setBuildDirty(true);


                            }
                        }

                    } else if(col==1) {

                        // The path is stored trimmed, and the dirty flags are set even when it is
                        // unchanged, so choosing the same file again still marks the project
                        // dirty.
                        if(!externalResourceBundle.getResourcePath().equals(value.toString().trim())) {
                            externalResourceBundle.setResourcePath(value.toString().trim());
                        }
                        getInstaller().setSaveDirty(true);
                        getInstaller().setBuildDirty(true);


                    }
                }

            }
            public String getColumnName(int col) {
                if (col==0) {
                    return IAResourceBundle.getValue("Designer.Customizer.ExternalResourceBundleSettingCustomizer.bundleName");
                } else if(col==1) {
                    return IAResourceBundle.getValue("Designer.Customizer.ExternalResourceBundleSettingCustomizer.resourcePath");
                } else {
                    //evaluate at assignment boolean
                    return IAResourceBundle.getValue("Designer.Customizer.AEditMultipleVariables.evaluateAtAssignment");

                }
            }
            // Typing is allowed only in the name column; paths come only through the double-click
            // chooser.
            public boolean isCellEditable(int row, int col) {
                return col==0;
                // only editable cells are name values
            }

        };
        table.setModel(externalResourceBundleTableModel);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        // Single-row selection gives chooseFile a single row from getSelectedRow.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Font f=table.getFont();
        f= DesignerFonts.defaultFont;
        table.setFont(f);
        table.getTableHeader().setFont(f);

        scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setBackground(Color.white);
        // The scrollbar is always shown except in the black theme, which switches it to as-needed
        // below.
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        if(DesignerColorPalette.DESIGNER_THEME_BLACK){
            table.setGridColor(Color.LIGHT_GRAY);
            table.getTableHeader().setBorder(new MatteBorder(0,0,1,0,Color.GRAY));
            table.getTableHeader().setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            table.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            scrollPane.setVerticalScrollBarPolicy(
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        }
        // Maximum, preferred and minimum heights are all 100, so the table shows a fixed scrolling
        // window whatever the bundle count.
        scrollPane.setMaximumSize(new Dimension(
                1000,100));

        scrollPane.setPreferredSize(new Dimension(
                1028,100));

        scrollPane.setMinimumSize(new Dimension(
                1000,100));

    }

    public void setObject(Object target) {
        // Anything that is not an Installer throws ClassCastException. Only the reference is
        // stored, so setup must follow for the table to show the new data.
        this.installer=(Installer)target;

    }

    public Installer getInstaller() {
        return installer;
    }

    /**
     * Fires both a data change and a structure change, so the table re-reads row count, cells and
     * column headers from the current installer.
     */
    public void setup() {
        ((AbstractTableModel) table.getModel()).fireTableDataChanged();
        ((AbstractTableModel) table.getModel()).fireTableStructureChanged();

    }




    /**
     * Used by the mouse listener; it needs a live instance because chooseFile reads that
     * instance's table and chooser.
     */
    public static void openFileChooser(ExternalResourceBundleSettingCustomizer externalResourceBundleSettingCustomizer) {
        externalResourceBundleSettingCustomizer.chooseFile();
    }



    public static String getTooltip() {
        return TOOLTIP;
    }



    /**
     * Lets the table model reach its owning table to fire a structure change after a bundle is
     * removed.
     */
    public static JTable getTable(ExternalResourceBundleSettingCustomizer externalResourceBundleSettingCustomizer) {
        return externalResourceBundleSettingCustomizer.table;
    }




}

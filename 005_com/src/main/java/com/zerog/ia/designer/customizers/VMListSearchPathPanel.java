/*
 * Edits two lists for a VM search: an ordered list of JVM search paths in a KeyValueEditor, and
 * executable name patterns in a one-column JTable backed by the exePatterns Vector. Every edit
 * changes a backing vector first. refreshTables then redraws both tables and rebuilds the path
 * button row, and syncToSearchData passes both vectors to the shared VMListSearchData. Extra
 * buttons for predefined locations (the environment-variable one from the constructor, the
 * registry one on request) sit in a map keyed by location. Each is enabled only while its location
 * is absent from the path list. createComponents must run before buildLayout or addButton, because
 * both use buttonPanel and pathEditor.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.KeyValueEditor;
import com.zerog.ia.installer.jvm.JVMSearchPath;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.JTextComponent;

import unnamed.DesignerFonts;
import unnamed.DesignerColors;
import com.zerog.ia.designer.swingutils.JZGButton;
import javax.swing.JPanel;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;

/**
 * Panel with tabs for editing the JVM search paths and the executable name
 * patterns used when searching for a VM.
 */
public class VMListSearchPathPanel extends GridBagPanel implements ActionListener
{

    private ThemedLabel hintLabel;

    private JTabbedPane tabbedPane;
   
    // Path tab items
    private KeyValueEditor pathEditor;
    /**
     * This is the KeyValueEditor's own button panel, emptied and switched to GridBagLayout in
     * createComponents. rebuildButtonPanel refills it on every refresh.
     */
    private JPanel buttonPanel;
    private JZGButton addPathButton;
    private JZGButton removePathButton;
    private JZGButton moveUpButton;
    private JZGButton moveDownButton;
    /**
     * Insertion order of this LinkedHashMap sets the left-to-right order of the predefined
     * buttons. Each key is compared with JVMSearchPath.getLocation() to decide whether the
     * location is already in use.
     */
    private LinkedHashMap pathButtons = new LinkedHashMap<>();  // location (String) -> button that adds it

    /**
     * Makes addRegistrySearchSupport idempotent, so repeated calls do not create a second registry
     * button.
     */
    private boolean registrySupportAdded = false;
    
    private JTable patternTable;
    private JZGButton addPatternButton;
    private JZGButton removePatternButton;
    /**
     * Backing store read by the pattern table model. setExePatterns replaces this reference with
     * the caller's Vector, and later edits change that Vector in place.
     */
    private Vector exePatterns = new Vector();

    private VMListSearchData searchData;

    private static final String emptySearchPathMessage = IAResourceBundle.getValue("Designer.Customizer.VMListSearchPathPanel.emptySearchPath");
    /**
     * Row that addPattern's deferred Runnable starts editing. It is a field so the anonymous
     * Runnable can read the index chosen before it runs.
     */
    private int pendingRowIndex;

    /**
     * Components are built before the layout, and the layout before the first addButton call,
     * because addButton rebuilds the button panel and needs pathEditor to check which locations
     * are in use.
     */
    public VMListSearchPathPanel(VMListSearchData searchData) {
        this.searchData = searchData;
        createComponents();
        buildLayout();
        addButton(IAResourceBundle.getValue("Designer.Customizer.VMListSearchPathPanel.addEnvironmentVariableSearch"), "<PATH_ENVIRONMENT_VARIABLE>");
    }
    
    /**
     * The registry button is appended after any buttons already registered, so it appears to their
     * right.
     */
    public void addRegistrySearchSupport(){
        if (!registrySupportAdded){
            addButton(IAResourceBundle.getValue("Designer.Customizer.VMListSearchPathPanel.addRegistrySearch"), "<WINDOWS_REGISTRY>");
            registrySupportAdded = true;
        }
    }

    // *** Public ************************************************************

    /**
     * Adds a button that appends a predefined location to the search path.
     */
    public void addButton(String text, final String actionCommand){
        // The location string becomes the button's map key and the location of every JVMSearchPath
        // it creates. A second call with the same location replaces the map entry, so only the
        // newer button is laid out after the rebuild.
        final JZGButton button = new JZGButton(text);
        button.setFont(new Font(button.getFont().getName(),
            button.getFont().getStyle(),
            button.getFont().getSize() - DesignerFonts.getSizeDecrement()));
        button.setActionCommand("add");
        
        // This per-button listener does the work. The panel's own actionPerformed is never
        // registered on these buttons.
        button.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){      
                JVMSearchPath jvmSearchPath = new JVMSearchPath(actionCommand);
                pathEditor.getDataAsVector().add(jvmSearchPath);
                // The refresh redraws the table, and its rebuildButtonPanel call already disables
                // this button through isLocationInUse. The setEnabled(false) below only repeats
                // that result.
                refreshTables();
                syncToSearchData();
                button.setEnabled(false);
            }
        });
        
        pathButtons.put(actionCommand, button);
        rebuildButtonPanel();
    }
    
    // *** Private ***********************************************************

    private void buildLayout() {
        // The button row is filled before the panel is laid out. The hint label takes row 0 with
        // no vertical weight, and the tabbed pane takes row 1 with weight 1.0, so all extra height
        // goes to the tabs.
        rebuildButtonPanel();
        this.add(hintLabel,	0, 0, 0, 1, GridBagConstraints.HORIZONTAL,
            new Insets(0, 10, 10, 10), GridBagConstraints.SOUTH, 1, 0);
        this.add(tabbedPane, 0, 1, 0, 1, GridBagConstraints.BOTH,
            new Insets(0, 10, 5, 10), GridBagConstraints.NORTHWEST, 1.0, 1.0);
    }

    /**
     * Lays out one row: Add at column 0, then each predefined button in map order, then Up, Down
     * and Remove. For example, with the environment and registry buttons the columns are 0 Add, 1
     * environment, 2 registry, 3 Up, 4 Down, 5 Remove. Only the predefined buttons have weightx
     * 0.5 and horizontal fill, so they share any spare width. Each predefined button's enabled
     * state is recomputed here from the current path list.
     */
    private void rebuildButtonPanel(){
        buttonPanel.removeAll();
        int i = 0;
        buttonPanel.add(addPathButton,
            new GridBagConstraints(i, 0, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        if (!pathButtons.isEmpty()) {
            
            Iterator pathButtonsIterator = pathButtons.keySet().iterator();

            while (pathButtonsIterator.hasNext()){
                String key = (String) pathButtonsIterator.next();
                JZGButton button = (JZGButton) pathButtons.get(key);
                button.setEnabled(!isLocationInUse(key));
                buttonPanel.add(button,
                    new GridBagConstraints(++i, 0, 1, 1, 0.5, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 5, 0, 0), 0, 0));
            }
        }
        buttonPanel.add(moveUpButton,
            new GridBagConstraints(++i, 0, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), 0, 0));
        buttonPanel.add(moveDownButton,
            new GridBagConstraints(++i, 0, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), 0, 0));
        buttonPanel.add(removePathButton,
            new GridBagConstraints(++i, 0, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), 0, 0));

        buttonPanel.repaint();
    }
    
    /**
     * Linear scan of the path vector. Entries with a null location never match, and an empty
     * vector returns false.
     */
    private boolean isLocationInUse(String location){
        Vector searchPaths = pathEditor.getDataAsVector();
        JVMSearchPath jvmSearchPath;
        for (int i = 0; i < searchPaths.size(); i++){
            jvmSearchPath = (JVMSearchPath) searchPaths.get(i);
            if (jvmSearchPath.getLocation() != null && jvmSearchPath.getLocation().equals(location)){
                return true;
            }
        }
        return false;
    }

    private void createComponents() {
        String runtimeDescription = IAResourceBundle.getValue("Designer.Customizer.VMListSearchPathPanel.runtimeHint");
        hintLabel = new ThemedLabel("<html>" + runtimeDescription + "</html>");

        addPathButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.add"));
        addPathButton.setFont(new Font(addPathButton.getFont().getName(),
                addPathButton.getFont().getStyle(), addPathButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
        addPathButton.setActionCommand("add");
        addPathButton.addActionListener(this);

        removePathButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.remove"));
        removePathButton.setFont(new Font(removePathButton.getFont().getName(),
                removePathButton.getFont().getStyle(), removePathButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
        removePathButton.setActionCommand("remove");
        removePathButton.addActionListener(this);
                
        moveUpButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TOperation.up"));
        moveUpButton.setFont(new Font(moveUpButton.getFont().getName(),
                moveUpButton.getFont().getStyle(), moveUpButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
        moveUpButton.addActionListener(this);

        moveDownButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TOperation.down"));
        moveDownButton.setFont(new Font(moveDownButton.getFont().getName(),
                moveDownButton.getFont().getStyle(), moveDownButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
        moveDownButton.addActionListener(this);

        // The search-path table's header is hidden and forced to zero size in every dimension, so
        // no header row takes space above the list.
        pathEditor = new KeyValueEditor(JVMSearchPath.class);
        pathEditor.setBackground(DesignerColorPalette.getDesignerColorFour());
        pathEditor.getDataTable().getTableHeader().setVisible(false);
        pathEditor.getDataTable().getTableHeader().setMaximumSize(new Dimension(0, 0));
        pathEditor.getDataTable().getTableHeader().setMinimumSize(new Dimension(0, 0));
        pathEditor.getDataTable().getTableHeader().setSize(new Dimension(0, 0));
        pathEditor.getDataTable().getTableHeader().setPreferredSize(new Dimension(0, 0));

        // The editor's own buttons are removed here. The row is rebuilt by rebuildButtonPanel with
        // this panel's buttons, whose listeners forward add and remove back to the editor.
        buttonPanel = pathEditor.getButtonPanel();
        buttonPanel.removeAll();
        buttonPanel.setLayout(new GridBagLayout());
                
        GridBagPanel pathEditorPanel = new GridBagPanel();
        pathEditorPanel.setBackground(DesignerColorPalette.getDesignerColorFour());
        pathEditorPanel.add(pathEditor,
                0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5),
                GridBagConstraints.NORTH, 1.0, 1.0);

        // JTable calls configureEnclosingScrollPane when it is placed in a scroll pane. This
        // override adds an etched border, but only when this table is the viewport's view.
        patternTable = new JTable(){
            public void configureEnclosingScrollPane() {
                super.configureEnclosingScrollPane();
                Container parent = getParent();
                if (parent instanceof JViewport) {
                    Container gp = parent.getParent();
                    if (gp instanceof JScrollPane) {
                        JScrollPane scrollPane = (JScrollPane) gp;
                        JViewport viewport = scrollPane.getViewport();
                        if (viewport == null || viewport.getView() != this) {
                            return;
                        }
                        scrollPane.setBorder(new EtchedBorder());
                    }
                }
            }
            
            // Returns empty tooltip text for every position, replacing the default per-cell
            // lookup.
            public String getToolTipText(MouseEvent e) {
		return "";
            }
        };
        // A standard JTable client property: an open cell edit is ended when the table loses
        // focus, so the typed value reaches setValueAt.
        patternTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        AbstractTableModel patternTableModel = new AbstractTableModel(){
            public int getColumnCount(){
                return 1;
            }
            public int getRowCount(){
                return exePatterns.size();
            }
            public Object getValueAt(int row, int column){
                // Rows at or past the end of the vector read as empty text rather than throwing.
                if (exePatterns.size() <= row){
                    return "";
                }
                return exePatterns.elementAt(row);
            }
            public void setValueAt(Object value, int row, int column){
                // Committing blank or whitespace-only text deletes that pattern instead of storing
                // it. A new row left blank by addPattern therefore disappears once its edit ends.
                if (((String)value).trim().equals("")) { // empty string -- delete pattern
                	exePatterns.remove(row);
                }
                else {
                	// When the row equals the current size, add appends the value at exactly that
                	// index, and setElementAt rewrites the same value. For example, size 2 and row
                	// 2 gives size 3 with the value at index 2.
                	if (exePatterns.size() <= row) { // row beyond vector range -- add pattern
	                    exePatterns.add(value);
                	}
	                exePatterns.setElementAt(value, row);
                }
                // Every committed cell edit, including a deletion, is pushed to the search data at
                // once.
                syncToSearchData();
            }
            public String getColumnName(int columnIndex){
                return "";
            }
            public boolean isCellEditable(int row, int column){
                return true;
            }
        };
        patternTable.setModel(patternTableModel);
        patternTable.setColumnSelectionAllowed(false);
        patternTable.setRowSelectionAllowed(true);
        // Single selection is set on both the row model and the column model. removePattern and
        // addPattern each read just one selected row.
        patternTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        patternTable.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        patternTable.setShowGrid(true);
        patternTable.getTableHeader().setVisible(true);
        patternTable.getTableHeader().setSize(new Dimension(0, 0));
        patternTable.getTableHeader().setPreferredSize(new Dimension(0, 0));
        patternTable.getTableHeader().setMinimumSize(new Dimension(0, 0));
        
        JScrollPane patternListPane = new JScrollPane(patternTable);
        patternListPane.getViewport().setBackground(Color.white);
        patternListPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        patternListPane.setPreferredSize(new Dimension(1000, 60));
        patternListPane.setMinimumSize(new Dimension(1000, 60));
        patternListPane.setBackground(Color.white);
        
        addPatternButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.VMListSearchPathPanel.addPattern"));
        addPatternButton.setFont(new Font(addPatternButton.getFont().getName(), addPatternButton.getFont().getStyle(), addPatternButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
	addPatternButton.addActionListener(this);
	removePatternButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.VMListSearchPathPanel.removePattern"));
        removePatternButton.setFont(new Font(removePatternButton.getFont().getName(), removePatternButton.getFont().getStyle(), removePatternButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
        removePatternButton.addActionListener(this);
	
        // The pattern Add and Remove buttons sit side by side, anchored to the east, below the
        // list.
        GridBagPanel buttonPane = new GridBagPanel();
        buttonPane.setBackground(DesignerColorPalette.getDesignerColorFour());
        buttonPane.add(addPatternButton, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.EAST,0,0);
        buttonPane.add(removePatternButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.EAST,0,0);

        GridBagPanel patternEditorPanel = new GridBagPanel();
        patternEditorPanel.setBackground(DesignerColorPalette.getDesignerColorFour());
        patternEditorPanel.add(patternListPane,0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.NORTH,1d,1d);
        patternEditorPanel.add(buttonPane, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.EAST,0d,0d);

        // Tab order is search paths first and patterns second.
        tabbedPane = new JTabbedPane();
        tabbedPane.setBackground(DesignerColorPalette.getDesignerColorFour());
        tabbedPane.setFont(DesignerFonts.defaultFont);
        tabbedPane.addTab(IAResourceBundle.getValue("Designer.Customizer.VMListSearchPathPanel.searchPathTab"), pathEditorPanel);
        tabbedPane.addTab(IAResourceBundle.getValue("Designer.Customizer.VMListSearchPathPanel.patternsTab"), patternEditorPanel);
    }

    /**
     * Add and Remove for paths are forwarded to the path editor with the original event, whose
     * action command was set to "add" or "remove". Then tables, buttons and search data are
     * refreshed. The move and pattern branches call methods that refresh and sync on their own.
     */
    public void actionPerformed(ActionEvent ae) {
    	if (ae.getSource() == addPathButton) {
            pathEditor.actionPerformed(ae);
            refreshTables();
            syncToSearchData();
        } else if (ae.getSource() == removePathButton) {
            pathEditor.actionPerformed(ae);
            refreshTables();
            syncToSearchData();
        } else if (ae.getSource() == moveUpButton) {
            moveItemUp();
        } else if (ae.getSource() == moveDownButton) {
            moveItemDown();
        } else if (ae.getSource() == addPatternButton) {
        	addPattern("");
        } else if (ae.getSource() == removePatternButton) {
        	removePattern();
        }
    }


    /**
     * Called after every change to either list. Besides redrawing both tables, it recomputes which
     * predefined location buttons are enabled.
     */
    private void refreshTables(){
	    pathEditor.getTableModel().fireTableDataChanged();
	    ((AbstractTableModel)patternTable.getModel()).fireTableDataChanged();
        rebuildButtonPanel();
    }

    /**
     * Sets up the path editor with the given search paths.
     */
    public void setPaths(Vector v) {
	    // Called on the editor's table before the data is swapped in.
	    pathEditor.getDataTable().acceptEditing();
        pathEditor.setDataAsVector(v);
        // Null or empty entries render as the greyed placeholder message. The renderer is reused
        // for every cell, so the normal foreground is reset before each cell is rendered.
        pathEditor.setRenderer(0, new DefaultTableCellRenderer(){
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                setForeground(null);
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
            public void setValue(Object object) {
                if (object == null || object.equals("")) {
                    setForeground(DesignerColors.getDisabledForeground());
                    object = emptySearchPathMessage;
                }
                super.setValue(object);
            }
        });
        // Checks the vector directly for the key string. refreshTables below then rebuilds the
        // button row, and rebuildButtonPanel sets the final enabled state from each entry's
        // location.
        Iterator pathButtonsIterator = pathButtons.keySet().iterator();
        while (pathButtonsIterator.hasNext()){
            String key = (String) pathButtonsIterator.next();
            JZGButton button = (JZGButton) pathButtons.get(key);
            button.setEnabled(!v.contains(key));
        }
        
        refreshTables();
    }

    /**
     * Replaces the executable name patterns.
     */
    public void setExePatterns(Vector v) {
    	// Nothing is pushed to searchData here. The new vector reaches it at the next
    	// syncToSearchData after an edit.
    	exePatterns = v;
    	refreshTables();
    }

    /**
     * Pushes the current paths and patterns to the search data.
     */
    private void syncToSearchData() {
    	// Both setters get the live vectors, so every sync passes the same objects the editors
    	// keep changing.
    	searchData.setVmSearchPaths(pathEditor.getDataAsVector());
    	searchData.setVmSearchExePatterns(exePatterns);
    }
    
    /**
     * Re-enables the predefined path button registered under the given key.
     */
    private void reenablePathButton(String actionCommand){
        // Unknown keys are ignored. A disabled button stays disabled until the next
        // rebuildButtonPanel recomputes it.
        if (pathButtons.containsKey(actionCommand)){
            JZGButton button = (JZGButton) pathButtons.get(actionCommand);
            button.setEnabled(true);
        }
    }

    /**
     * getSelectedRow gives -1 when nothing is selected. The i > 0 check excludes both that case
     * and the first row. For example, with 4 paths and row 2 selected, the entry is removed and
     * reinserted at 1, and the selection moves to row 1 so repeated clicks keep moving it.
     */
    public void moveItemUp() {
	    pathEditor.getDataTable().acceptEditing();
        Vector paths = pathEditor.getDataAsVector();
        int i = pathEditor.getDataTable().getSelectedRow();
        if (paths.size() > i && i > 0) {
            Object jvmSearchPath = paths.remove(i);
            paths.insertElementAt(jvmSearchPath, i-1);
            refreshTables();
            pathEditor.getDataTable().setRowSelectionInterval(i-1, i-1);
            syncToSearchData();
        }
    }

    /**
     * Needs a selection that is not the last row. With 4 paths, row 3 gives i+1 = 4, which is not
     * below the size, so nothing happens. Row 1 moves to 2, and the selection follows it.
     */
    public void moveItemDown() {
	    pathEditor.getDataTable().acceptEditing();
        Vector paths = pathEditor.getDataAsVector(); 
        int i = pathEditor.getDataTable().getSelectedRow();
        if (paths.size() > i+1 &&  i >= 0) {
            Object jvmSearchPath = paths.remove(i);
            paths.insertElementAt(jvmSearchPath, i+1);
            refreshTables();
            pathEditor.getDataTable().setRowSelectionInterval(i+1, i+1);
            syncToSearchData();
        }
    }

    /**
     * Removes the selected pattern from the pattern list.
     */
    public void removePattern(){
        // Before the pattern is removed, its text is offered to reenablePathButton. This has an
        // effect only if the text equals a registered location key.
        pathEditor.getDataTable().acceptEditing();
        int i = patternTable.getSelectedRow();
        if (exePatterns.size() > i && i >= 0) {
        	reenablePathButton((String)exePatterns.elementAt(i));
            exePatterns.remove(i);
            refreshTables();
            // Selection after removal: the row that slid into the removed index, or else the new
            // last row. For example, with 3 patterns, removing index 0 selects 0, removing index 2
            // leaves size 2 == i so index 1 is selected, and removing the only pattern leaves no
            // selection.
            if (exePatterns.size() > i) {
                // Keep a row selected after the removal.
            	patternTable.setRowSelectionInterval(i, i);
            }
            else if (exePatterns.size() == i && exePatterns.size() > 0) {
            	patternTable.setRowSelectionInterval(i-1, i-1);
            }
            syncToSearchData();
        }
    }
    
    /**
     * Adds a pattern and starts editing it.
     */
    public void addPattern(String defaultText){
    	// The new pattern goes directly after the selected row, unless nothing is selected or the
    	// last row is selected, in which case it is appended. With 3 patterns, selecting row 0
    	// inserts at 1, while selecting row 2 appends at index 3, the same place.
    	pathEditor.getDataTable().acceptEditing();
        int i = patternTable.getSelectedRow();
	pendingRowIndex = exePatterns.size();
	if (i+1 < exePatterns.size() && i >= 0) { // if selection, then add pattern after selected row.
		pendingRowIndex = i+1;
		exePatterns.insertElementAt(defaultText, pendingRowIndex);
	}
	else {
		exePatterns.add(defaultText); // no selection added to end
	}
	refreshTables();
	syncToSearchData();
	
        // Editing is deferred with invokeLater so it runs after the data-changed events from
        // refreshTables have been handled and the new row exists in the table.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
		patternTable.requestFocusInWindow();
                patternTable.changeSelection(pendingRowIndex, 0, true, true);
		patternTable.editCellAt(pendingRowIndex, 0);
		Component editor = patternTable.getEditorComponent();
		if (editor != null) {
			editor.requestFocus();
		}
		// If there is no editor, or it is not a JTextComponent, the exception from this cast or
		// call is swallowed. Editing then continues without the text being preselected.
		try {
		        ((JTextComponent)editor).selectAll();
		} catch(Exception e) {
		}
            }
        });
    }
}

/*
 * Shows the installer's install sets as a one-column tree table and edits that list through add,
 * remove and move buttons. ISTreeModel puts each element of the installer's installSets vector
 * directly under the root. ISTableModel fills the single column with whether a row's set is the
 * resolved default, and writing to a row makes that set the default. Each button action changes
 * the installer, reloads the tree model, reselects a node and passes that node to the Properties
 * customizer and the Rules panel. A tree selection updates the buttons at once and fills the same
 * two panels shortly after, on the event thread. createUI must run before setup or any event,
 * since it builds every field those paths use.
 */
package com.zerog.ia.designer.customizers;


import unnamed.GfxUtil;
import unnamed.DesignerFrame;
import unnamed.PanelStyler;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import unnamed.DesignerColors;
import unnamed.GridBagPanel;
import unnamed.ColumnSource;
import unnamed.DesignerFonts;
import unnamed.TreeTableModel;
import unnamed.TreeTableTree;
import unnamed.InstallPieceTreeModel;
import unnamed.RuleListPanel;
import unnamed.CustomizerHeaderPanel;
import unnamed.ZeroGTaskPanel;
import unnamed.TreeTablePane;

/**
 * DesignerFrame task panel that lists the installer's install sets in a tree table, with add, remove
 * and move buttons, and Properties and Rules tabs for the selected set below.
 */
public class TInstallSets extends TaskCustomizer implements ActionListener{

	public TreeTablePane treePanel;
	public ISTreeModel treeModel;
	public ISTableModel tableModel;
	public InstallSetCust setCustomizer;
	public RuleListPanel rulesPanel;
	public JZGButton addButton,removeButton, moveUpButton, moveDownButton;
	/**
	 * Passed as the last two arguments of the TreeTablePane constructor in createTreePanel.
	 */
	public final int panelWidth = 405;
	public final int panelHeight = 25;




	/**
	 * Builds no components; createUI creates them.
	 */
	public TInstallSets(ZGTaskButton inButton){
		super(inButton);
	}





	/**
	 * The tree pane goes in the first row and fills both ways; the Properties and Rules tabs go
	 * below it and fill only horizontally.
	 */
	public void createUI(){
		// Panel Settings
		setAccentColor(DesignerColors.getSecondaryColor());
		setForeground(DesignerColors.getTextColor());
		setBackground(DesignerColors.getSecondaryColor());
		setFont(DesignerFonts.defaultFont);

		// Layout Panel
		addComponent(createTreePanel(), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(2, 4, 0, 3), GridBagConstraints.CENTER, 1, 1);
		// createTreePanel must run before createRulesTabs, because createRulesTabs reads treePanel
		// to give its tree to the Properties customizer.
		addComponent(createRulesTabs(), 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), GridBagConstraints.CENTER, 1, 0);

		// Listeners etc.
		addListeners();
		PanelStyler.apply(this);
	}


	

	/**
	 * Clears the selection and selects the first install set if there is one. updateButtons then
	 * gets that set, or null, which disables remove and both move buttons.
	 */
	public void setup() {
		treePanel.refresh();
		treePanel.getTree().resetSelection();
		// getChild gives null when the list is empty or when the panel's object is not an
		// InstallPiece.
		Object selObj = treeModel.getChild(treeModel.getRoot(), 0);
		if (selObj != null) {
			treePanel.getTree().selectNode(selObj);
		} 
		updateButtons(selObj);
	}




	private JComponent createTreePanel() {
		GridBagPanel panel = new GridBagPanel();

		// Both models keep this panel and read the installer's install sets through it.
		treeModel = new ISTreeModel(this);
		tableModel = new ISTableModel(this);
		CustomizerHeaderPanel title = new CustomizerHeaderPanel(this,0, "Create Install Sets", "List");
		treePanel = new TreeTablePane(treeModel,tableModel,title, "com/zerog/ia/designer/images/installSetIcon.gif",panelWidth,panelHeight);
		treePanel.getTree().setShowsRootHandles(true);
		GridBagPanel editButtonsPanel = new GridBagPanel();
		GridBagPanel moveButtonsPanel = new GridBagPanel();

		editButtonsPanel.setLayout(new GridLayout());
		moveButtonsPanel.setLayout(new GridLayout());
		addButton = new JZGButton("Add Install Set");
		removeButton = new JZGButton("Remove");
		moveUpButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_up.gif")));
		moveDownButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_down.gif")));
		moveUpButton.setToolTipText("Move Install Set Up");
		moveDownButton.setToolTipText("Move Install Set Down");

		panel.setFont(DesignerFonts.defaultFont);
		editButtonsPanel.add(addButton);
		editButtonsPanel.add(removeButton);
		moveButtonsPanel.add(moveUpButton);
		moveButtonsPanel.add(moveDownButton);
		ZGTaskButton taskButton = null;

		// Edit buttons are right-aligned in column 0 and move buttons are left-aligned in column
		// 1, with 10 pixels of inset on the facing sides, so the two groups meet near the middle.
		panel.addComponent(treePanel, 0, 1, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0,0), GridBagConstraints.CENTER, 1, 1);
		panel.addComponent(editButtonsPanel, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), GridBagConstraints.EAST, 1, 0);
		panel.addComponent(moveButtonsPanel, 1, 2, 1, 1, GridBagConstraints.NONE,new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 1, 0);

		return panel;
	}





	private JComponent createRulesTabs(){
		ZeroGTaskPanel pane = new ZeroGTaskPanel(1);
		setCustomizer = new InstallSetCust();
		rulesPanel = new RuleListPanel(this);
		// The Properties customizer works on the same tree that the pane shows.
		setCustomizer.tree = treePanel.getTree();
		pane.addTask("Properties",setCustomizer,DesignerColors.getQuaternaryColor(), DesignerColors.getTertiaryColor());
		pane.addTask("Rules",rulesPanel,DesignerColors.getQuaternaryColor(), DesignerColors.getTertiaryColor());
		return pane;
	}





	/**
	 * Remove stays off while the root has fewer than two sets, so the last set cannot be removed
	 * from here. The move buttons are on for any selected InstallPiece, even at either end of the
	 * list, where actionPerformed ignores the move. Example: a single selected set gives remove
	 * off and both moves on; null gives all three off.
	 */
	public void updateButtons(Object active) {
		if ( ( active != null ) && ( active instanceof InstallPiece ) ) {
			if (treeModel.getChildCount(treeModel.getRoot()) < 2) {
				removeButton.enable(false);
			} else {
				removeButton.enable(true);
			}
			moveUpButton.enable(true);
			moveDownButton.enable(true);
		} else {
			removeButton.enable(false);
			moveUpButton.enable(false);
			moveDownButton.enable(false);
		}
	}
	




	private void addListeners() {
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		moveUpButton.addActionListener(this);
		moveDownButton.addActionListener(this);
	}




	/**
	 * Each branch changes the installer and sets sel to the node to show next. The shared tail
	 * then reloads the model, reselects sel and passes it to the buttons, the customizer and the
	 * rules panel. An early return skips that tail and leaves the view unchanged.
	 */
	public void actionPerformed(ActionEvent inEvent) {
		Component source = (Component)inEvent.getSource();
		Object sel = null;

		if (source == addButton){
			// add a new InstallSet to the Installer
			InstallSet newInstallSet = new InstallSet();
			// The new set is added to the installer both as a visual child and as an install
			// child.
			getInstaller().addVisualChild(newInstallSet);
			getInstaller().addInstallChild(newInstallSet);
			sel = newInstallSet;
			updateButtons(sel);
		}else if (source == removeButton){
			InstallPiece toRemove = (InstallPiece)treePanel.getTree().getSelectionPath().getLastPathComponent();
			// Repeats the rule kept by updateButtons: at least one set must remain.
			if(treeModel.getChildCount(treeModel.getRoot()) < 2) {
				// do nothing, we must have at least one InstallSet present
				return;
			} else {
				if (toRemove == null) {
					// do nothing, no selection present
					return;
				} else {
					// nextOf runs before removal because it looks up the set's index in
					// installSets. Example: removing the last of three sets makes nextOf return
					// null, so the first set is selected instead.
					sel = ISTreeModel.nextOf(treeModel,toRemove);
					if (sel == null){
						sel =treeModel.getChild(treeModel.getRoot(),0);
					}
					toRemove.notifyAllTargetListeners();
					toRemove.removeFromTrees();
				}
			}
		}else if (source == moveUpButton){
			InstallPiece toUp = (InstallPiece)treePanel.getTree().getSelectionPath().getLastPathComponent();
			if (toUp == null) {
				// do nothing, no selection present
				return;
			} else {
				toUp.setDirtyFlags();
				// The lead selection row is used as the index into installSets, so row order must
				// match the order in which getChild exposes the list. Example: row 2 swaps
				// elements 2 and 1.
				int index = treePanel.getTree().getLeadSelectionRow();
				if (index <= 0) {
					// do nothing, already at the first of the list
					return;
				} else {
					getInstaller().swapInstallSets(getInstaller().installSets.elementAt(index),getInstaller().installSets.elementAt(index-1));
					sel = toUp;
				}
			}
		}else if (source == moveDownButton){
			InstallPiece toDown = (InstallPiece)treePanel.getTree().getSelectionPath().getLastPathComponent();
			if (toDown == null) {
				// do nothing, no selection present
				return;
			} else {
				toDown.setDirtyFlags();
				int index = treePanel.getTree().getLeadSelectionRow();
				if (index < 0) {
					// do nothing, no selection present 
					return;
				} else {
					// With 3 sets, row 2 returns here because that set is already last, while row
					// 1 swaps elements 1 and 2.
					if (index >= (getInstaller().installSets.size()-1)) {
						// do nothing, already at the bottom of the list
						return;
					} else {
						getInstaller().swapInstallSets(getInstaller().installSets.elementAt(index),getInstaller().installSets.elementAt(index+1));
						sel = toDown;
					}
				}
			}
		}

		// Falls back to the current selection, which has to be read before reload and
		// resetSelection clear it.
		if (sel == null) {
			sel = treePanel.getTree().getSelectedNode();
		}
		// The reload rebuilds the rows from installSets after the change, so a swapped or removed
		// set shows in its new place.
		treeModel.reload();
		treePanel.getTree().resetSelection();
		if (sel != null) {
			treePanel.getTree().selectNode(sel);
			treePanel.scrollToSelection();
		}
		treePanel.invalidate();
		updateButtons(sel);
		setCustomizer.setObject(sel);
		rulesPanel.setInstallPiece(sel);
	}

	

	/**
	 * countVisibleSubtree uses this tree to take focus.
	 */
	public TreeTableTree getTree(){
		return treePanel.getTree();
	}

	//////////////
	// Property Change Listening, not active now
	//////////////
	
	public void addPropertyChangeListener(PropertyChangeListener inListener) {}
	
	public void removePropertyChangeListener(PropertyChangeListener inListener) {}
	
	public void onPropertyChange(PropertyChangeEvent inEvent) throws PropertyVetoException {
	}

	////////////////
	// Tree model
	///////////////
	
	public class ISTreeModel extends InstallPieceTreeModel {
	
		/**
		 * Comes from the constructor argument; createTreePanel passes this panel, so it is the
		 * same object as owner.
		 */
		public TInstallSets sets;

		public final TInstallSets owner = TInstallSets.this;
		
		public ISTreeModel(TInstallSets inPanel) {
			super(inPanel);
			this.sets = inPanel;
		}
	
		
		/**
		 * Maps a table row straight to installSets.elementAt(i); ISTableModel reads its rows
		 * through here.
		 */
		public Object getElementAt(int i){
    		return owner.getInstaller().installSets.elementAt(i);
		}
		

		/**
		 * Returns the set after inObj, or null when inObj is last. A set not in the list gets
		 * index -1 and so gives element 0 when the list is not empty.
		 */
		private Object nextPiece(Object inObj){
			InstallPiece piece = (InstallPiece)inObj;
			int index = sets.getInstaller().installSets.indexOf(piece);
			if((index + 1) < sets.getInstaller().installSets.size()) {
				return sets.getInstaller().installSets.elementAt(index + 1);
			} else {
				return null;
			}
		}
		
		
		/**
		 * Only the root has children, and only while the panel's object is an InstallPiece. Each
		 * install set is then a leaf, so the tree is one level deep.
		 */
		public int getChildCount(Object inParent) {
			if (inParent == super.rootNode){
				if (sets != null){
					Object root = sets.getObject();
					if ((root != null)&&(root instanceof InstallPiece)) {
	    				return sets.getInstaller().installSets.size();
					} else {
						return 0;
					}
				}else {
					return 0;
				}
			}else {
				return 0;
			}
		}
		
	
		/**
		 * An index past the end gives null instead of throwing; setup relies on this when the list
		 * is empty.
		 */
		public Object getChild(Object inParent, int inIndex) {
			if (inParent == super.rootNode) {            		
            		Object root = sets.getObject();
                	if ((root != null)&&(root instanceof InstallPiece)) {  

            		if (sets.getInstaller().installSets.size() > inIndex) {
    					return sets.getInstaller().installSets.elementAt(inIndex);
    				}            		

            	}
			}
    		return null;
		}
		
		
		/**
		 * Every non-root node is cast to InstallSet, matching what getChild returns.
		 */
		public String nodeToString(Object inValue) {
			if (inValue != super.rootNode){
				return ((InstallSet) inValue).getVisualNameSelf();
			}else {
				return "Root";
			}
		}
		
		
		/**
		 * A null path or a selected root sends null on, which disables the buttons and empties
		 * both panels.
		 */
		public void onSelectionChanged(TreeSelectionEvent inEvent) {
			Object selection = null;
			TreePath path = inEvent.getNewLeadSelectionPath();

			if ( ( path != null ) && ( (selection =  path.getLastPathComponent()) != null ) && ( selection != super.rootNode ) ) {
				countVisibleSubtree(selection);
			} else {
				countVisibleSubtree(null);
			}
		}
		
		
		
		/**
		 * Updates the buttons and focus at once and stores the node in selected. It then starts a
		 * thread that waits about 10 ms and queues the panel update on the event thread. The
		 * queued task reads selected when it runs, not the argument, so quick successive
		 * selections all show the latest node.
		 */
		public void countVisibleSubtree(Object selectedNode) {
				owner.updateButtons(selectedNode);
				owner.getTree().requestFocus();
				setSelected(selectedNode);
				Thread selUpdateThread = new Thread() {
					public void run() {
						try {
							// An interrupted sleep is only printed; the update still gets queued.
							Thread.sleep(10);
						}
						catch (Exception e) {
							System.err.println(e);
						}
						// the panels are Swing components: they are filled on the event thread
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								Object newSelection = getSelectedOf(ISTreeModel.this);
								//update UI
								TInstallSets.getSetCustomizer(ISTreeModel.getOwner(ISTreeModel.this)).setObject(newSelection);
								TInstallSets.getRulesPanel(ISTreeModel.getOwner(ISTreeModel.this)).setInstallPiece(newSelection);
							}
						});
				}};

				selUpdateThread.start();
		}
		
		/**
		 * Read back by the task that countVisibleSubtree queues.
		 */
		public Object selected;
		private Object getSelected(){
			return selected;
		}
		private void setSelected(Object inObj){
			selected = inObj;
		}

		/**
		 * These static helpers let the queued task and the outer panel reach the private members
		 * and the owner.
		 */
		public static Object nextOf(ISTreeModel sets,Object inObj){
			return sets.nextPiece(inObj);
		}

		public static Object getSelectedOf(ISTreeModel setModel)
		{
			return setModel.getSelected();
		}
		
		public static TInstallSets getOwner(ISTreeModel setModel)
		{
			return setModel.owner;
		}
	}
	


	////////////////////
	// Table Model
	////////////////////

	public class ISTableModel extends TreeTableModel{

		public ColumnSource source = null;
		public TInstallSets sets;
		
		public ISTableModel(TInstallSets inComp){
			super(inComp);
			this.sets = inComp;
		}



		public int getColumnCount(){
			return 1;
		}



		/**
		 * With no source, names are Column0, Column1 and so on. With a source, the method counts
		 * steps from the first column: to its first child, else its next sibling, else its
		 * parent's next sibling. It stops at inColumn steps and returns that column's label, or
		 * null if the walk ends first. Example: inColumn 0 returns the first column's label with
		 * no steps.
		 */
		public String getColumnName(int inColumn){
			if ((source != null)){
    			Object column = source.getFirstColumn();
				boolean checkedIsLastColumn = false;
    			Object lastColumn = column;
                int columnCount = 0;
                Object nextColumn;
    			while(((columnCount) < inColumn) && (lastColumn != null) && !checkedIsLastColumn){
                    nextColumn = source.getFirstChild(lastColumn);
                    if (nextColumn == null){
                        nextColumn = source.getNextSibling(lastColumn);
                        while ((nextColumn == null) && (!checkedIsLastColumn)){
                            Object parentColumn = source.getParentColumn(lastColumn);
                            if (parentColumn != null){
                                nextColumn = source.getNextSibling(parentColumn);
                            }else {
                                checkedIsLastColumn = true;
                            }
                        }
                    }
                    lastColumn = nextColumn;
    				columnCount++;
    			}
    			if (lastColumn != null) {
    				return source.getColumnLabel(lastColumn);
    			} else {
    				return null;
    			}
			}else {
				return "Column"+(new Integer(inColumn).toString());
			}
		}



		/**
		 * One row per node that the tree model counts as visible.
		 */
		public int getRowCount(){
			if (sets != null){
				return TInstallSets.getTreeModel(sets).countVisibleNodes();
			} else {
				return 0;
			}
		}



		/**
		 * Column 0 holds true only for the set that the installer resolves as its default. Any
		 * other column index gives false without reading the row.
		 */
		public Object getValueAt(int inRow,int inColumn){
			if ((inColumn >= 0) && (inColumn < getColumnCount())){
					Object obj = TInstallSets.getTreeModel(sets).getElementAt(inRow);
					InstallSet is = (InstallSet)obj;
					return new Boolean((Object)is == (Object)is.getInstaller().resolveDefaultInstallSet());
			}else {
				return new Boolean(false);
			}
		}



		/**
		 * The written value is not read. Writing to a row makes its set the default unless it
		 * already is.
		 */
		public void setValueAt(Object inValue, int inRow, int inColumn){
			if ((inColumn >= 0) && (inColumn < getColumnCount())){
				Object obj = TInstallSets.getTreeModel(sets).getElementAt(inRow);
				InstallSet is = (InstallSet)obj;
				Installer installer = is.getInstaller();
				if ((Object)is != (Object)installer.resolveDefaultInstallSet()){
					installer.setDefaultInstallSet(is);
				}
			}
		}



		/**
		 * Columns are resized only after listeners have seen the structure change.
		 */
		public void fireDataChanged(){
			// HEADER_ROW tells listeners the table structure changed.
			newDataAvailable(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
			// Resize columns after data is reloaded.
			TInstallSets.getTreePanel(owner3).resizeColumns();
		}

		public final TInstallSets owner3 = TInstallSets.this;
	}
	
	
	/**
	 * These static accessors let the inner models reach the panel's fields.
	 */
	public static InstallSetCust getSetCustomizer(TInstallSets inObj) {
		return inObj.setCustomizer;
	}
	
	public static RuleListPanel getRulesPanel(TInstallSets inObj) {
		return inObj.rulesPanel;
	}
	
	public static ISTreeModel getTreeModel(TInstallSets inObj) {
		return inObj.treeModel;
	}
	
	public static TreeTablePane getTreePanel(TInstallSets inObj) {
		return inObj.treePanel;
	}
	
	class SymVetoableChange implements VetoableChangeListener
	{
		/**
		 * Passes on only events whose source is the owner field; onPropertyChange has an empty
		 * body.
		 */
		public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException
	    {
			Object source = event.getSource();
				if (source == owner) {
					owner.onPropertyChange(event);
			}
		}
    
		SymVetoableChange()
		{
		}
    
		public TInstallSets owner;
	}
}

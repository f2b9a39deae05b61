package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.BuildTimeVariableAtom;
import com.zerog.ia.installer.util.BuildTimeVariableManager;
import com.zerog.util.IAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;

import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.PanelStyler;
import unnamed.CenteredDialog;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import javax.swing.JList;
import unnamed.KeyValueTablePanel;
import unnamed.ZeroGSystemUtil;

/**
 Customizer panel that shows the installer's build time variables and lets
 the user edit them in a dialog. System environment variables whose names
 start with IA_BTV_ or @IA_BTV_ are added to the variables when the
 installer is set.
 */
public class AEditBuildTimeVariables
		extends GridBagPanel
		implements ActionListener
{

	/**
	 * The variables label and the button that opens the editor
	 */
	private ThemedLabel variablesLabel;
	private JZGButton editVariablesButton;

	/**
	 * The scrollpane containing the table.
	 */
	private JScrollPane scrollPane;
	/**
	 * The table which we use to capture mouse clicks.
	 */
	private JTable table;
	private final static String toolTip = IAResourceBundle.getValue("Designer.Customizer.AEditMultipleVariables.clickEditVariables");

	/**
	 * A list for displaying all variables as key=value entries
	 */
	private JList variableList;

	/**
	 * Holds a reference to this class' property change support object
	 */
	private PropertyChangeSupport propertyChangeSupport = null;

	/**
	 * The editor holding the list of build time variables in the dialog.
	 */
	private KeyValueTablePanel variableEditor = null;

	private CenteredDialog editorDialog = null;

	/**
	 * The build time variable manager. Used to correct variable names and to
	 * receive the current variables.
	 */
	private static BuildTimeVariableManager manager = BuildTimeVariableManager.getInstance();

	/**
	 * Holds all displaying variables. This is used for the table.
	 */
	private Vector displayVariables = new Vector();
	/**
	 * Holds all variables. Used to generate displaying variables.
	 */
	private Vector variables = new Vector();
	private Vector cachedVariables = new Vector();

	/**
	 * The installer being customized
	 */
	private Installer installer;

	/**
	 * The form panel used in this panel
	 */
	private GridBagPanel formPanel;

	/**
	 * Basic help text
	 */
	private ThemedLabel notesLabel;

	private String text = "";
	/**
	 * Copy of the variables, used by restoreVariables
	 */
	private Vector savedVariables = new Vector();
	public static Class atomClass;

	/**
	 The class' constructor. Sets up the form panel and sets the
	 installer for the customizer.
	 * @param i The installer we are looking at
	 */
	public AEditBuildTimeVariables(Installer i)
	{
		//---------------------------------------------------------------------------
		// Set the font and create the formpanel
		//---------------------------------------------------------------------------
		setFont(DesignerFonts.defaultFont);
		formPanel = new GridBagPanel();

		//---------------------------------------------------------------------------
		// Set the installer, and begin customizer creation
		//---------------------------------------------------------------------------
		setInstaller(i);
		// setInstaller must run before createComponents. createComponents ends in updateList,
		// which reads displayVariables, and only copyToDisplay in setInstaller fills that vector.
		createComponents();
		// addListeners depends on table and scrollPane, and refresh depends on the table model, so
		// both must follow createComponents.
		layoutComponents();
		addListeners();

		refresh();

		// Prepared only after every component has been added to the form panel.
		PanelStyler.apply(formPanel);
	}

	/**
	 Creates an empty customizer without components.
	 */
	public AEditBuildTimeVariables()
	{
	}

	/**
	 Create the components of the customizer
	 */
	private void createComponents()
	{
		//------------------------------------------------------------------------------------
		// Build the edit variable button
		//------------------------------------------------------------------------------------
		editVariablesButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.AEditMultipleVariables.editVariables"));
		editVariablesButton.addActionListener(this);
		variablesLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AEditMultipleVariables.variables"));

		notesLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AEditBuildTimeVariables.notesLabel1"));
		//------------------------------------------------------------------------------------
		// Build the table, set up data model and all settings.
		//------------------------------------------------------------------------------------
		table = new JTable()
		{
			// After the default scroll pane setup, the border is replaced with an etched one. This
			// happens only when the table is the viewport's main view.
			public void configureEnclosingScrollPane()
			{
				super.configureEnclosingScrollPane();
				Container p = getParent();
				if (p instanceof JViewport)
				{
					Container gp = p.getParent();
					if (gp instanceof JScrollPane)
					{
						JScrollPane scrollPane = (JScrollPane) gp;
						// Make certain we are the viewPort's view and not, for
						// example, the rowHeaderView of the scrollPane -
						// an implementor of fixed columns might do this.
						JViewport viewport = scrollPane.getViewport();
						if (viewport == null || viewport.getView() != this)
						{
							return;
						}
						scrollPane.setBorder(new EtchedBorder());
					}
				}
			}

			// Every cell reports the same tooltip, wherever the mouse is.
			public String getToolTipText(MouseEvent e)
			{
				return toolTip;
			}


		};
		AbstractTableModel model = new AbstractTableModel()
		{ // Anonymous inner
		  // class

			public int getColumnCount()
			{
				return 2;
			}

			public int getRowCount()
			{
				// A null or empty display vector gives zero rows, so getValueAt is not asked for
				// rows that do not exist.
				if (AEditBuildTimeVariables.this != null &&
						getDisplayVariables(AEditBuildTimeVariables.this) != null &&
						getDisplayVariables(AEditBuildTimeVariables.this).size() != 0)
				{
					return getDisplayVariables(AEditBuildTimeVariables.this).size();
				}
				return 0;
			}

			// Column 0 holds the key and column 1 the value. Any other column, or an empty display
			// vector, yields "".
			public Object getValueAt(int row, int col)
			{
				if (getDisplayVariables(AEditBuildTimeVariables.this) != null && getDisplayVariables(AEditBuildTimeVariables.this).size() != 0)
				{
					BuildTimeVariableAtom temp = (BuildTimeVariableAtom) getDisplayVariables(AEditBuildTimeVariables.this).elementAt(row);
					if (col == 0)
					{
						return temp.getKey();
					}
					else if (col == 1)
					{
						// The value is fetched with the row index, just as updateList passes its
						// loop index. The table and the list therefore show the same value for the
						// same position.
						return temp.getValue(row);
					}
				}
				else
				{
					return "";
				}
				return "";
			}

			public String getColumnName(int col)
			{
				if (col == 0)
				{
					return IAResourceBundle.getValue("Designer.Customizer.AEditMultipleVariables.variableName");
				}
				else
				{
					return IAResourceBundle.getValue("Designer.Customizer.value");
				}
			}
		};
		// Only whole rows can be selected, and one at a time.
		table.setModel(model);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		Font temp = table.getFont();
		// Cells and header both use the default font, not whatever font the table started with.
		temp = DesignerFonts.defaultFont;
		table.setFont(temp);
		table.getTableHeader().setFont(temp);

		scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(Color.white);
		scrollPane.setPreferredSize(new Dimension(600, 250));
		// The vertical scrollbar is always shown, so the column widths do not shift as rows are
		// added.
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		variableList = new JList();

		// This must come after variableList is created above, since updateList writes into it.
		updateList();
	}

	/**
	 Lays out all of the components in this customizer
	 */
	private void layoutComponents()
	{
		int row = 0;

		// Only one of the list or the table is laid out. refresh updates both anyway. The
		// double-click listener is attached only to the table side, so in list view the button is
		// the only way to edit.
		if (ZeroGSystemUtil.useListView)
		{
			formPanel.addComponent(variablesLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0),
					GridBagConstraints.WEST, 0.0d, 0.0d);
			formPanel.addComponent(editVariablesButton, 1, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 5, 10, 10),
					GridBagConstraints.WEST, 0.0d, 0.0d);
			row++;
			formPanel.addComponent(variableList, 0, row, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10),
					GridBagConstraints.WEST, 1.0d, 1.0d);
		}
		else
		{
			formPanel.addComponent(variablesLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0),
					GridBagConstraints.WEST, 0.0d, 0.0d);
			formPanel.addComponent(editVariablesButton, 1, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 5, 10, 10),
					GridBagConstraints.WEST, 0.0d, 0.0d);
			row++;
			formPanel.addComponent(scrollPane, 0, row, 5, 1, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10),
					GridBagConstraints.WEST, 1.0d, 1.0d);

		}
		// The note label always goes on the row after whichever view was placed.
		row++;
		formPanel.addComponent(notesLabel, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5),
				GridBagConstraints.WEST, 1.0d, 0.0d);

		//------------------------------------------------------------------------------------
		// Set the layout for this panel
		//------------------------------------------------------------------------------------
		setLayout(new BorderLayout());
		// NORTH keeps the form at its preferred height instead of stretching it over the panel.
		add(formPanel, BorderLayout.NORTH);
	}

	/**
	 Add listeners to all UI components on this customizer.
	 */
	private void addListeners()
	{
		MouseAdapter ma = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				// Only double (or more) clicks open the editor; single clicks just select a row.
				if (me.getClickCount() >= 2)
				{
					openEditorFor(AEditBuildTimeVariables.this);
				}
			}
		};
		// The listener is attached to the scroll pane and the viewport as well as the table. This
		// lets a double click on the empty area below the rows open the editor too.
		scrollPane.addMouseListener(ma);
		table.addMouseListener(ma);
		scrollPane.getViewport().addMouseListener(ma);

		scrollPane.setToolTipText(toolTip);
		scrollPane.getViewport().setToolTipText(toolTip);

	}

	/**
	 * Updates the list, lists all displaying variables
	 */
	private synchronized void updateList()
	{
		// A null or empty list shows one placeholder entry instead of an empty list.
		if (displayVariables == null || displayVariables.size() == 0)
		{
			variableList.setListData(new String[] { IAResourceBundle.getValue("Designer.Customizer.AEditMultipleVariables.noVariablesSpecified") });
		}
		else
		{
			String[] data = new String[displayVariables.size()];
			for (int i = 0; i < displayVariables.size(); i++)
			{
				BuildTimeVariableAtom temp = (BuildTimeVariableAtom) displayVariables.elementAt(i);
				// Each entry reads key=value; for example key FOO with value bar gives "FOO=bar".
				data[i] = temp.getKey() + "=" + temp.getValue(i);
			}
			variableList.setListData(data);
			repaint();
		}
	}

	/**
	 * Updates the table, and any other UI elements of the view
	 */
	public void refresh()
	{
		// fireTableStructureChanged rebuilds the columns, so getColumnName is asked again for the
		// header text.
		updateList();
		((AbstractTableModel) table.getModel()).fireTableDataChanged();
		((AbstractTableModel) table.getModel()).fireTableStructureChanged();
	}

	/**
	 Handles actions performed on the edit button.
	 @param e The event triggering the action
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Only the edit button is handled here; double clicks reach showEditor through
		// openEditorFor.
		if (((Component) e.getSource()) == editVariablesButton)
		{
			showEditor();
		}
	}

	/**
	 Show a new dialog for editing the variables.
	 * The OK listener copies the edited variables into the variable list,
	 * updates the displaying variables and the manager, and refreshes the view.
	 * Both listeners hide the dialog.
	 */
	private void showEditor()
	{
		// A new editor is built each time the dialog opens. The atom class is looked up once and
		// then kept in atomClass.
		variableEditor = new KeyValueTablePanel((atomClass == null) ? (atomClass = class$("com.zerog.ia.installer.util.BuildTimeVariableAtom")) : atomClass);
		if (variables != null)
		{
			variableEditor.setData(variables);
		}
		else
		{
			variableEditor.setData(new Vector());
		}

		ActionListener okListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The dialog needs to be dismissed.
				getEditorDialog(AEditBuildTimeVariables.this).setVisible(false);

				// Replace the variables with the edited ones
				Vector buildTimeVariables = getEditor(AEditBuildTimeVariables.this).getData();

				// variables is cleared and refilled in place instead of replaced. When it came
				// from the installer in setInstaller, the installer's own vector therefore
				// receives the edits.
				getVariablesList(AEditBuildTimeVariables.this).clear();
				if (buildTimeVariables != null)
				{
					for (int i = 0; i < buildTimeVariables.size(); i++)
					{
						BuildTimeVariableAtom temp = (BuildTimeVariableAtom) buildTimeVariables.elementAt(i);
						getVariablesList(AEditBuildTimeVariables.this).add(temp);
					}
				}

				//---------------------------------------------------------------------------
				// Copy variables to display and notify the manager of any new values
				//---------------------------------------------------------------------------
				copyToDisplay();
				// copyToDisplay runs first, so the manager gets a vector matching the edited list.
				getManager().setDataToVariableManager(getDisplayVariables(AEditBuildTimeVariables.this));

				// Force a refresh...
				refresh();
			}
		};

		ActionListener cancelListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Cancel only hides the dialog; variables, display and manager are left as they
				// were.
				getEditorDialog(AEditBuildTimeVariables.this).setVisible(false);
			}
		};

		// The dialog is kept in a field so the OK and Cancel listeners can reach it through
		// getEditorDialog.
		editorDialog = KeyValueTablePanel.createDialog(this, IAResourceBundle.getValue("Designer.Customizer.AEditBuildTimeVariables.editBuildTimeVariables"), variableEditor,
				okListener, cancelListener);
		editorDialog.setVisible(true);
	}

	/**
	 Adds a PropertyChangeListener to the listener list
	 @param l The PropertyChangeListener to be added
	 */
	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		if (propertyChangeSupport != null)
		{
			propertyChangeSupport.addPropertyChangeListener(l);
		}
	}

	/**
	 Removes the specified PropertyChangeListener from the listener list
	 @param l The PropertyChangeListener to be removed
	 */
	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		if (propertyChangeSupport != null)
		{
			propertyChangeSupport.removePropertyChangeListener(l);
		}
	}

	/**
	 Gets a COPY of the true internal variables
	 @return a copy of all true variables
	 */
	public Vector getVariablesCopy()
	{
		// The result is a new vector; the atoms in it are the same objects as in variables.
		Vector ret = new Vector();

		if (variables == null || variables.isEmpty())
		{
			; // Do nothing
		}
		else
		{
			ret.addAll(variables);
		}

		return ret;
	}

	/**
	 Return the installer's list of variables
	 @return the vector of variables
	 */
	public Vector getVariables()
	{
		return variables;
	}

	/**
	 * Copies all variables into the display vector.
	 */
	public void copyToDisplay()
	{
		// The old display vector is emptied before being replaced. Anyone still holding it, such
		// as the manager, sees an empty list rather than stale entries.
		displayVariables.clear();

		Vector toDisplay = new Vector();
		if (variables == null || variables.isEmpty())
		{
			; // Do nothing
		}
		else
		{
			toDisplay.addAll(variables);
		}

		// displayVariables is always a separate vector from variables. Later changes to variables
		// show only after the next copyToDisplay.
		displayVariables = toDisplay;
	}

	/**
	 * Set the installer we are working on
	 */
	public void setInstaller(Installer i)
	{
		// A null installer is ignored and the current state is kept.
		if (i != null)
		{
			installer = i;
			variables = new Vector();

			if (i.getBuildTimeVariables() != null)
			{
				// The installer's own vector is used, so environment variables added below go into
				// it as well.
				variables = i.getBuildTimeVariables();
			}

			// Platform variables are loaded before the display copy, the manager update and the
			// backup, so all three include them.
			loadEnvironmentVariables(true);
			copyToDisplay();
			this.manager.setDataToVariableManager(getVariablesCopy());

			// The backup is what restoreVariables returns to: installer variables plus environment
			// ones.
			backupVariables();
		}
	}

	/**
	 * Restores variables in place. The display vector and the view are not touched, so
	 * copyToDisplay and refresh are needed afterwards.
	 */
	public void restoreVariables()
	{
		variables.clear();
		variables.addAll(savedVariables);
	}

	public void backupVariables()
	{
		savedVariables.clear();
		// Snapshot of the vector only; the atoms themselves are shared with variables.
		savedVariables.addAll(variables);
	}

	/**
	 * Adds the system environment variables named IA_BTV_* or @IA_BTV_* to the
	 * list of variables.
	 * @param addToVariables true if the environment variables should be read,
	 * 	               false otherwise
	 */
	private void loadEnvironmentVariables(boolean addToVariables)
	{
		// If reading the environment fails, p stays null and no variables are added; only a
		// message is printed.
		Properties p = null;
		try
		{
			if (addToVariables)
			{
				p = ZeroGSystemUtil.getEnvironmentVariables();
			}
		}
		catch (Throwable t)
		{
			System.err.println("Could not read environmental variables from the system for build time variables.");
		}
		if (p != null)
		{
			Enumeration propEnum = p.keys();
			if (propEnum != null)
			{
				while (propEnum.hasMoreElements())
				{
					String originalKey, key;
					key = (String) propEnum.nextElement();
					// Both prefixes are accepted. The prefix is stripped and the rest upper-cased:
					// "IA_BTV_foo" becomes "FOO" and "@IA_BTV_bar" becomes "BAR".
					if (key.startsWith("IA_BTV_") || key.startsWith("@IA_BTV_"))
					{
						String value = (String) p.get(key);
						originalKey = key;
						if (key.startsWith("IA_BTV_"))
						{
							key = key.substring("IA_BTV_".length(), key.length()).toUpperCase();
						}
						else if (key.startsWith("@IA_BTV_"))
						{
							key = key.substring("@IA_BTV_".length(), key.length()).toUpperCase();
						}
						String correctedKey = manager.getCorrectedKey(key);
						// Entries with a null value, or whose corrected name is null or empty, are
						// dropped.
						if (value != null && correctedKey != null && !correctedKey.equalsIgnoreCase(""))
						{
							BuildTimeVariableAtom vAtom = new BuildTimeVariableAtom(manager.getCorrectedKey(correctedKey), value);
							// An atom equal to one already in the list is not added a second time.
							if (!variables.contains(vAtom))
							{
								variables.add(vAtom);
							}
						}
					}
				}
			}
		}
	}

	//*************************************************************************
	// Getter Methods
	//*************************************************************************
	public static String getToolTip()
	{
		return toolTip;
	}

	/**
	 * Static accessors give the anonymous listeners and the table model access to this instance's
	 * fields.
	 */
	public static Vector getDisplayVariables(AEditBuildTimeVariables inst)
	{
		return inst.displayVariables;
	}

	public static void openEditorFor(AEditBuildTimeVariables inst)
	{
		inst.showEditor();
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, keeping the ClassNotFoundException as its
	 * cause.
	 */
	public static Class class$(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	public static CenteredDialog getEditorDialog(AEditBuildTimeVariables inst)
	{
		return inst.editorDialog;
	}

	public static KeyValueTablePanel getEditor(AEditBuildTimeVariables inst)
	{
		return inst.variableEditor;
	}

	public static Vector getVariablesList(AEditBuildTimeVariables inst)
	{
		return inst.variables;
	}

	public static BuildTimeVariableManager getManager()
	{
		return manager;
	}
}

/*
 * Lists the installer's bundles, with add and remove buttons and a Bundle editor for the selected
 * one. setObject and both buttons rebuild the list through setup, which selects the first bundle.
 * List selection events pass the selected bundle to the editor. Adds and removes go to the
 * installer's visual children, followed by a property change with no property name.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.CustomizerPanel;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.PanelStyler;
import unnamed.ScrollingList;

/**
 * The Bundles tab of the project task: the installer's bundles in a list, buttons to add and
 * remove one, and the editor of the selected bundle below the list.
 */
public class TBundles extends TaskCustomizer implements ActionListener, ListSelectionListener {
	public ScrollingList bundleList;
	public JZGButton addButton;
	public JZGButton removeButton;
	public Bundle bundleCustomizer;

	public TBundles(ZGTaskButton button) {
		super(button);
	}

	public void createUI() {
		setAccentColor(DesignerColors.getSecondaryColor());
		setBackground(DesignerColors.getSecondaryColor());
		setFont(DesignerFonts.defaultFont);

		bundleList = new ScrollingList();
		bundleList.addListSelectionListener(this);
		addButton = new JZGButton("Add Bundle");
		removeButton = new JZGButton("Remove Bundle");
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		GridBagPanel buttons = new GridBagPanel();
		buttons.setLayout(new GridLayout(1, 2, 10, 0));
		buttons.setOpaque(false);
		buttons.add(addButton);
		buttons.add(removeButton);
		bundleCustomizer = new Bundle();
		// The editor is handed the bundle list as its previewPanel.
		bundleCustomizer.previewPanel = bundleList;

		// The list takes all the extra height, the buttons stay right-aligned at their own size,
		// and the editor keeps its preferred height.
		addComponent(bundleList, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), GridBagConstraints.CENTER, 1, 1);
		addComponent(buttons, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), GridBagConstraints.EAST, 0, 0);
		addComponent(bundleCustomizer, 0, 2, 1, 1, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), GridBagConstraints.CENTER, 1, 0);
		PanelStyler.apply(this);
	}

	public void setObject(Object o) {
		super.setObject(o);
		// Rebuilding here means each new object shows its own bundles right away.
		setup();
	}

	/** Lists the installer's bundles again and shows the first one. */
	public void setup() {
		// The list is rebuilt from installBundles each time, so the selection always goes back to
		// the first entry.
		bundleList.setItems(getInstaller().installBundles.toArray());
		if (bundleList.getItemCount() > 0)
			bundleList.setSelectedIndex(0);
		// With no bundles the selected value is null, and the editor receives null.
		bundleCustomizer.setObject(bundleList.getSelectedValue());
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == addButton) {
			InstallBundle bundle = new InstallBundle();
			bundle.setBundleName("New Bundle");
			getInstaller().addVisualChild(bundle);
			// All arguments are null, so the event names no property and only signals that the
			// installer changed.
			CustomizerPanel.firePropertyChange(getInstaller(), null, null, null);
			setup();
			// setup has just selected the first bundle, so this moves the selection to the new
			// one, and the selection listener shows it in the editor.
			bundleList.setSelectedValue(bundle);
		} else if (e.getSource() == removeButton && bundleList.getSelectedValue() != null) {
			getInstaller().removeVisualChild((InstallBundle) bundleList.getSelectedValue());
			CustomizerPanel.firePropertyChange(getInstaller(), null, null, null);
			// After a removal the first remaining bundle is shown, or null when none is left.
			setup();
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		bundleCustomizer.setObject(bundleList.getSelectedValue());
	}

	/**
	 * Empty, so listeners passed here are never kept and receive nothing from this screen.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
	}

	/**
	 * Empty to match addPropertyChangeListener, which stores nothing.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
	}
}

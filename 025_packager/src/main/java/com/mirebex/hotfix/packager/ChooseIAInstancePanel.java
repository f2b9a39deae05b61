/*
 * Swing panel that shows the same ia.instance.location.N entries as a single-selection list under
 * a label and keeps $ia.selected.instance$ in step with the selection. setupUI fills the shared
 * list model and builds the layout. The panel registers itself as the list's selection listener,
 * so valueChanged writes each settled choice back through the proxy saved in setupUI.
 */
package com.mirebex.hotfix.packager;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Constructs a GUI panel to choose an available IA instance
 *
 */
public class ChooseIAInstancePanel extends CustomCodePanel implements ListSelectionListener {

	private JLabel chooseInstanceLabel;
	private JList instanceList;	
	private CustomCodePanelProxy ccpp;
	private JPanel panel;
	/**
	 * Created once per panel and emptied at the start of each setupUI call, so building the UI
	 * again does not add the instances a second time.
	 */
	DefaultListModel model = new DefaultListModel();

	public boolean setupUI(CustomCodePanelProxy ccpp) {
				
		try {
			
			this.ccpp = ccpp;
			chooseInstanceLabel = new JLabel("Please choose an instance to update");		
			// Only locales whose code begins with "en" get the bold 12-point Arial label, and all
			// others keep the default label font.
			if (((String) this.ccpp.getVariable("$INSTALLER_LOCALE$")).toLowerCase().startsWith("en")) {
				chooseInstanceLabel.setFont(new Font("Arial", Font.BOLD, 12));
			}
			
			Object countObj = this.ccpp.getVariable("$ia.instance.count$");		
			int count = -1;
			
			if (countObj instanceof Integer) {
				count = (Integer) countObj;
			}
			
			String instances[] = null;
			
			if (count > 0) {
				instances = new String[count];			
				for (int i = 0; i < count; i++) {				
					String instance = (String) this.ccpp.getVariable("$ia.instance.location." + i + "$");
					instances[i] = instance;			
				}
			}
			
			if (model != null) {
				model.removeAllElements();
			}
			
			if ( instances != null) {
			
				for (int i = 0; i < instances.length; i++) {					
					model.addElement(instances[i]);					
				}
				
				instanceList = new JList();
				instanceList.setModel(model);
				instanceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				// A newly built JList has no selection, so this stores null until the user picks
				// an entry.
				this.ccpp.setVariable("$ia.selected.instance$", instanceList.getSelectedValue());
			}
						
			if (instanceList != null) {
				// The listener is added only when a list exists, which needs a count above zero.
				instanceList.addListSelectionListener(this);
			}
			
			
			panel = new JPanel();
			panel.setBackground(getBackground());
			panel.setLayout(new GridBagLayout());
			// The label spans the row.
			GridBagConstraints gbc = new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);
			panel.add(chooseInstanceLabel, gbc);
			
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridy = 1;
			// A REMAINDER gridheight plus weighty 1 lets the scroll pane take all remaining rows and
			// absorb extra vertical space.
			gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.weighty = 1;
			gbc.insets = new Insets(0, 5, 0, 5);
			panel.add(new JScrollPane(instanceList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), gbc);
			add(panel);
			
			return true;

		} catch (NumberFormatException nfe) {

			return false;
		}
	}

	public void valueChanged(ListSelectionEvent e) {

		if (e.getSource() == this.instanceList) {/* Is the List Event being fired from the instance list? */
			// Events fired while a selection is still changing are skipped, so only the settled
			// value is stored.
			if (e.getValueIsAdjusting()) {
				return;
			}

			ccpp.setVariable("$ia.selected.instance$", instanceList.getSelectedValue());

		}

	}
}

/*
 * Builds a wizard panel that lists installation locations read from installer variables and
 * publishes the user's choice back as a variable. setupUI reads the count variable, fetches one
 * location variable per index and fills a single-selection list. valueChanged then writes each
 * settled selection to $ia.selected.instance$, so it relies on setupUI having stored the proxy and
 * list fields first.
 */
package com.mirebex.hotfix.packager;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings({ "serial", "restriction" })
public class ChooseIAInstancePanel extends CustomCodePanel implements
		ListSelectionListener {
	// Guards setupUI so that repeated calls return true without rebuilding the panel or adding
	// components again.
	private boolean inited = false;
	private JLabel chooseInstanceLabel;
	private JList instanceList;
	private CustomCodePanelProxy ccpp;
	private JPanel panel;

	public boolean setupUI(CustomCodePanelProxy ccpp) {
		if (inited == true) {
			return true;
		}
		try {
			inited = true;
			this.ccpp = ccpp;
			chooseInstanceLabel = new JLabel(
					"Please choose an instance to update");

			if (((String) this.ccpp.getVariable("$INSTALLER_LOCALE$"))
					.toLowerCase().startsWith("en")) {
				chooseInstanceLabel.setFont(new java.awt.Font("Arial", 1, 12));
			}

			Object o = this.ccpp.getVariable("$ia.instance.count$");
			// Stays -1 unless the variable holds an Integer, so a String or missing count leaves
			// instanceList null and an empty scroll pane is shown.
			int count = -1;
			if (o instanceof java.lang.Integer) {
				count = ((Integer) o).intValue();
			}
			String[] instances = null;
			if (count > 0) {
				instances = new String[(count)];
				for (int i = 0; i < count; i++) {
					instances[i] = (String) this.ccpp
							.getVariable("$ia.instance.location." + i + "$");
				}	
			}
			if (instances != null) {
				instanceList = new JList(instances);
				instanceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				// Nothing is selected yet, so this stores null until the user picks an entry.
				this.ccpp.setVariable("$ia.selected.instance$",
						instanceList.getSelectedValue());
			}
			if (instanceList != null) {
				instanceList.addListSelectionListener(this);
			}
			panel = new JPanel();
			panel.setBackground(getBackground());
			panel.setLayout(new java.awt.GridBagLayout());

			// A gridwidth of 0 equals REMAINDER, so the label spans the whole row; the list below
			// then takes all the remaining height through weighty 1.
			GridBagConstraints c = new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(5, 5, 5, 5), 0, 0);
			panel.add(chooseInstanceLabel, c);

			c.fill = GridBagConstraints.BOTH;
			c.gridy = 1;
			c.gridheight = GridBagConstraints.REMAINDER;
			c.weighty = 1;
			c.insets = new java.awt.Insets(0, 5, 0, 5);
			panel.add(new JScrollPane(instanceList,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), c);
			add(panel);
			return true;

		} catch (NumberFormatException e) {
			// inited is already true here, so a later call returns true without building the
			// panel.
			return false;
		}
	}
	
	public void valueChanged(ListSelectionEvent e) {
		// Gets called with two events per click. First event occurs while
		// value is still adjusting and second occurs when value finalized.
		// Since we only care about the final value, ignore others.
		if(e.getSource() == instanceList) {
			if(e.getValueIsAdjusting() == true) {
				return;
			}
			ccpp.setVariable("$ia.selected.instance$", instanceList.getSelectedValue());
		}
	}
}

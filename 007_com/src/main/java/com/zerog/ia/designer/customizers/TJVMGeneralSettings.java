/*
 * Shows and edits the installer's startup classpath entries, an optional service-support flag and
 * the runtime access type inside a designer customizer. createUI builds the widgets, lays them out
 * and registers this object as their action listener. setup refills the list and the controls from
 * the installer's classpath vector and settings. actionPerformed changes that same vector or
 * reports property changes, then calls setup so the list indexes match the vector again. The first
 * setup call also hooks component-shown listeners, so the panel refreshes whenever it or a
 * customizer ancestor is shown.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.border.TitledBorder;

import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.ThemedCheckBox;
import unnamed.DesignerColors;
import unnamed.Features;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.ScrollingList;
import unnamed.CustomizerPanel;
import unnamed.ThemedRadioButton;
import unnamed.PanelStyler;

/**
 * Each list row stands for the classpath element at the same index, which the up, down and remove
 * handlers rely on.
 */
public class TJVMGeneralSettings extends TaskCustomizer implements ActionListener {

	private ThemedLabel finetuneLabel, classpathLabel;

	private ScrollingList classpathList;

	private JZGButton removeButton, upButton, downButton;

	/**
	 * Stays null when the service-support feature is unavailable, so every use checks for null
	 * first.
	 */
	private ThemedCheckBox serviceSupportBox = null;

	private ThemedRadioButton offButton, classloadButton, classpathButton, remoteButton;

	private ButtonGroup accessGroup;

	/**
	 * Set by the first setup call so the shown listener is only registered once.
	 */
	public boolean listenerAdded = false;

	/**
	 * Re-runs setup each time a component it is attached to is shown, so edits made elsewhere
	 * appear in the list.
	 */
	public ComponentAdapter shownListener = new ComponentAdapter() {
		public void componentShown(ComponentEvent e) {
			setup();
		}
	};

	public TJVMGeneralSettings(ZGTaskButton b, DesignerHost dh) {
		super(b, dh);
	}

	public void createUI() {

		setAccentColor(DesignerColors.getTertiaryColor());
		setForeground(Color.black);
		setBackground(DesignerColors.getPrimaryColor());
		setFont(DesignerFonts.defaultFont);

		finetuneLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TOperation.finetuneClasspathSettings"));
		classpathLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TOperation.classpathList"));
		classpathLabel.setFont(DesignerFonts.titleFont);
		// Keeps the list at least 80 pixels high
		classpathList = new ScrollingList() {
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				if (d != null && d.height < 80) {
					d.height = 80;
				}
				return d;
			}

			public Dimension getMinimumSize() {
				Dimension d = super.getMinimumSize();
				if (d != null && d.height < 80) {
					d.height = 80;
				}
				return d;
			}

			// Also clamps the current size, so a list laid out at 60 pixels reports 80.
			public Dimension getSize() {
				Dimension d = super.getSize();
				if (d != null && d.height < 80) {
					d.height = 80;
				}
				return d;
			}
		};

		classpathList.setVisibleRowCount(7);
		removeButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.remove"));
		// Each list button uses its own font made smaller by DesignerFonts.getSizeDecrement() points.
		removeButton.setFont(new Font(removeButton.getFont().getName(), removeButton.getFont().getStyle(),
				removeButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
		upButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TOperation.up"));
		upButton.setFont(new Font(upButton.getFont().getName(), upButton.getFont().getStyle(),
				upButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
		downButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TOperation.down"));
		downButton.setFont(new Font(downButton.getFont().getName(), downButton.getFont().getStyle(),
				downButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));

		// The checkbox is only created when the feature is available; layout and listener
		// registration skip it otherwise.
		if (Features.isAvailable(Features.SERVICE_SUPPORT)) {
			serviceSupportBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TOperation.addServiceSupport"),
					false);
		}

		// The radio button labels are the same strings setup compares against, apart from the
		// remote button, which stores "axis".
		offButton = new ThemedRadioButton("off");
		classloadButton = new ThemedRadioButton("classload");
		classpathButton = new ThemedRadioButton("classpath");
		remoteButton = new ThemedRadioButton("remote");
		accessGroup = new ButtonGroup();
		accessGroup.add(offButton);
		accessGroup.add(classloadButton);
		accessGroup.add(classpathButton);
		accessGroup.add(remoteButton);

		// Layout UI
		//
		layoutClasspathPanel();

		// Listeners
		//
		registerListeners();

		// Apply styling
		PanelStyler.apply(this);

	}

	/**
	 * Stacks the classpath panel, the optional runtime access panel and a filler in rows counted
	 * by y. The filler is the only row with vertical weight, so it takes the spare height and
	 * keeps the other panels at the top.
	 */
	private void layoutClasspathPanel() {
		//	
		// Classpath Panel
		//
		GridBagPanel buttonPanel = new GridBagPanel();
		buttonPanel.setLayout(new GridLayout(1, 3, 5, 0));
		buttonPanel.add(upButton);
		buttonPanel.add(downButton);
		buttonPanel.add(removeButton);

		GridBagPanel classP = new GridBagPanel();
		classP.setBackground(getBackground());
		classP.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " "
				+ IAResourceBundle.getValue("Designer.Customizer.TOperation.classpathSettings")
				+ " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));

		GridBagPanel axisOptionsPanel = new GridBagPanel();
		classP.addComponent(finetuneLabel, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10),
				GridBagConstraints.WEST, 1.0, 0.0);
		classP.addComponent(classpathLabel, 0, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10),
				GridBagConstraints.WEST, 1.0, 0.0);
		classP.addComponent(classpathList, 0, 2, 0, 1, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10),
				GridBagConstraints.WEST, 1.0, 1.0);
		classP.addComponent(buttonPanel, 0, 3, 0, 1, GridBagConstraints.NONE, new Insets(5, 10, 10, 10),
				GridBagConstraints.CENTER, 0.0, 0.0);
		// Row 4 is only filled when the service-support checkbox exists.
		if (serviceSupportBox != null) {
			classP.addComponent(serviceSupportBox, 0, 4, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10),
					GridBagConstraints.WEST, 1.0, 0.0);
		}
		int y = 0;
		addComponent(classP, 0, y, 0, 1, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10),
				GridBagConstraints.NORTHWEST, 1.0, 0.0);
		y++;

		GridBagPanel accessTypesPanel = new GridBagPanel();
		accessTypesPanel.setLayout(new GridLayout(4, 1, 0, 0));
		accessTypesPanel.add(offButton);
		accessTypesPanel.add(classloadButton);
		accessTypesPanel.add(classpathButton);
		accessTypesPanel.add(remoteButton);

		// When runtime access is disabled the radio buttons still exist and keep their listeners,
		// but are never added to the window.
		if (Preferences.isRuntimeAccessEnabled()) {
			GridBagPanel accessPanel = new GridBagPanel();
			accessPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " "
					+ "Runtime Access Method" + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
			accessPanel.addComponent(accessTypesPanel, 0, 1, 1, 0, GridBagConstraints.NONE, new Insets(3, 30, 10, 0),
					GridBagConstraints.WEST, 0.0, 1.0);

			// Add it all together
			//
			addComponent(accessPanel, 0, y, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10),
					GridBagConstraints.NORTHWEST, 1.0, 0.0);
			y++;
		}
		GridBagPanel filler = new GridBagPanel();
		addComponent(filler, 0, y, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10),
				GridBagConstraints.NORTHWEST, 1.0, 1.0);
	}

	private void registerListeners() {
		removeButton.addActionListener(this);
		upButton.addActionListener(this);
		downButton.addActionListener(this);
		if (serviceSupportBox != null) {
			serviceSupportBox.addActionListener(this);
		}
		offButton.addActionListener(this);
		classpathButton.addActionListener(this);
		classloadButton.addActionListener(this);
		remoteButton.addActionListener(this);
	}

	/**
	 * A click on remove, up or down changes the installer's classpath vector directly and then
	 * calls setup to rebuild the list. The other controls only report a property change.
	 */
	public void actionPerformed(ActionEvent e) {
		Component source = (Component) (e.getSource());
		if (source == removeButton) {
			int id = classpathList.getSelectedIndex();
			if (id >= 0) {
				Vector startupJars = getInstaller().getClasspath();
				Object entry = startupJars.elementAt(id);
				// A FileAction entry removes itself from the classpath. Any other entry is removed
				// here and announced with a property change.
				if (entry instanceof FileAction) {
					((FileAction) entry).removeFromClasspath();
				} else {
					startupJars.removeElementAt(id);
					CustomizerPanel.firePropertyChange(getObject(), null, null, null);
				}
				setup();
				// Selection moves to the row above the removed one: removing index 3 selects 2,
				// and removing index 0 selects 0 if any rows remain.
				id--;
				if (id >= 0) {
					classpathList.setSelectedIndex(id);
				} else if (classpathList.getItemCount() > 0) {
					classpathList.setSelectedIndex(0);
				}
			}
		} else if (source == upButton) {
			int id = classpathList.getSelectedIndex();
			// Index 0 cannot move up, and -1 means nothing is selected.
			if (id > 0) {
				Vector startupJars = getInstaller().getClasspath();
				Object entry = startupJars.elementAt(id);
				startupJars.removeElementAt(id);
				startupJars.insertElementAt(entry, id - 1);
				CustomizerPanel.firePropertyChange(getObject(), null, null, null);
				setup();
				classpathList.setSelectedIndex(id - 1);
			}
		} else if (source == downButton) {
			int id = classpathList.getSelectedIndex();
			Vector startupJars = getInstaller().getClasspath();
			// With 4 entries, an entry at index 3 is already last and is not moved.
			if (id > -1 && id < startupJars.size() - 1) {
				Object entry = startupJars.elementAt(id);
				startupJars.removeElementAt(id);
				startupJars.insertElementAt(entry, id + 1);
				CustomizerPanel.firePropertyChange(getObject(), null, null, null);
				setup();
				classpathList.setSelectedIndex(id + 1);
			}
		} else if (serviceSupportBox != null && source == serviceSupportBox) {
			// Sent to the build settings object rather than the installer, with the new checkbox
			// state.
			CustomizerPanel.firePropertyChange((BuildSettings) getInstaller().getBuildSettings(), "requiresServiceSupport",
					null, new Boolean(serviceSupportBox.isSelected()));
		} else if (source == offButton) {
			CustomizerPanel.firePropertyChange(getInstaller(), "runtimeAccessType",
					null, "off");
		} else if (source == classloadButton) {
			CustomizerPanel.firePropertyChange(getInstaller(), "runtimeAccessType",
					null,"classload");
		} else if (source == classpathButton) {
			CustomizerPanel.firePropertyChange(getInstaller(), "runtimeAccessType",
					null,"classpath");
		} else if (source == remoteButton) {
			// The remote choice is stored as "axis", which setup maps back to remoteButton.
			CustomizerPanel.firePropertyChange(getInstaller(), "runtimeAccessType",
					null, "axis");
		}
	}

	/**
	 * Both overrides ignore the listener they are given, so callers cannot register anything
	 * through them.
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl) {
	}

	/**
	 * synchronized because setup is reached both from actionPerformed and from the shown listener.
	 */
	public synchronized void setup() {

		if (!listenerAdded) {
			// Walks from this panel up through the parents present at the first call and attaches
			// the shown listener to every TaskCustomizer among them, this one included.
			for (Component c = this; c != null; c = c.getParent()) {
				if (c instanceof TaskCustomizer) {
					c.addComponentListener(shownListener);
				}
			}
			listenerAdded = true;
		}

		Installer installer = (Installer) getObject();
		classpathList.removeAll();
		String displayPath = "";
		String installerPrefix = "";
		String fileName = "";

		for (Enumeration e = getInstaller().getClasspath().elements(); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (o instanceof String) {
				String path = (String) o;
				// A string entry is split at its first '/', or at its first '\\' when there is no
				// '/'. For example "IA_HOME/lib/a.jar" is shown as "<IA_HOME>/lib/a.jar". A string
				// containing neither separator adds no row.
				int separator = path.indexOf('/');
				if (separator == -1) {
					separator = path.indexOf('\\');
				}
				if (separator != -1) {
					installerPrefix = path.substring(0, separator);
					fileName = path.substring(separator + 1);
					displayPath = "<" + installerPrefix + ">/" + fileName;
					classpathList.addItem(displayPath);
				}
			} else if (o instanceof FileAction) {
				classpathList.addItem(((FileAction) o).getClasspath());
			} else {
				System.err.println(o + " is not a valid element for the classpath variable");
			}
		}

		if (serviceSupportBox != null) {
			serviceSupportBox.setSelected(((BuildSettings) installer.getBuildSettings()).getRequiresServiceSupport());
		}

		// An access type matching none of the four values leaves every radio button as it was.
		String accessType = getInstaller().getRuntimeAccessType();
		if ("off".equals(accessType)) {
			offButton.setSelected(true);
		} else if ("classpath".equals(accessType)) {
			classpathButton.setSelected(true);
		} else if ("classload".equals(accessType)) {
			classloadButton.setSelected(true);
		} else if ("axis".equals(accessType)) {
			remoteButton.setSelected(true);
		}
	}
}

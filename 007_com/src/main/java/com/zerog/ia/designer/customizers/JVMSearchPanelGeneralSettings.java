/*
 * Builds the designer panel for an installer's JVM search settings: the classpath order, service
 * support, the runtime access type, JCE encryption and how valid VMs are chosen. init must run
 * first, because it creates the widgets, lays them out and registers this object as their
 * listener. loadSettings then records an Installer and copies its values into the widgets. Each
 * user action either edits the installer's classpath Vector directly and reloads the panel, or
 * reports the new value through firePropertyChange, which wraps it in a PropertyChangeEvent for
 * the installer's PropertyChangeManager. The list's selected index is used directly as an index
 * into that classpath Vector.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.border.TitledBorder;

import unnamed.Features;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.ThemedLabel;
import unnamed.GridBagPanel;
import unnamed.ScrollingList;
import unnamed.ThemedRadioButton;
import unnamed.DesignerFonts;
import unnamed.DesignerColors;
import com.zerog.util.ZGEtchedBorder;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import unnamed.ThemedCheckBox;

/**
 * Acts as the ActionListener for the buttons, radio buttons and check boxes, and as the
 * SimpleTextListener for the algorithm field, so one object handles every control event.
 */
public class JVMSearchPanelGeneralSettings extends GridBagPanel implements ActionListener, SimpleTextListener {
	/**
	 * Installer being edited, set by setInstaller or loadSettings; handlers that pass it as the
	 * event source send nothing while it is null, because firePropertyChange returns early on a
	 * null source.
	 */
	private Installer installer;
	private ThemedLabel finetuneLabel;
	private ThemedLabel classpathLabel;
	private ScrollingList classpathList;
	private JZGButton removeButton;
	private JZGButton upButton;
	private JZGButton downButton;
	/**
	 * Stays null unless the service-support feature is available, so every use of it is guarded by
	 * a null check.
	 */
	private ThemedCheckBox serviceSupportCheckBox = null;
	private ThemedRadioButton offRadio;
	private ThemedRadioButton classloadRadio;
	private ThemedRadioButton classpathRadio;
	private ThemedRadioButton remoteRadio;
	private ButtonGroup accessButtonGroup;
	public boolean modified = false;
	private ThemedCheckBox jceCheckBox;
	private ThemedLabel algorithmLabel;
	private ValidatedTextField algorithmField;
	private ValidVMListPanel validVmListPanel;

	public Installer getInstaller() {
		return this.installer;
	}

	public void setInstaller(Installer installer) {
		this.installer = installer;
	}

	/**
	 * Creates every widget before buildLayout and addListeners, which both dereference them;
	 * loadSettings also assumes init has already run.
	 */
	public void init() {
		this.setBackground(DesignerColors.getPrimaryColor());
		this.setFont(DesignerFonts.defaultFont);
		this.finetuneLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TOperation.finetuneClasspathSettings"));
		this.classpathLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TOperation.classpathList"));
		this.classpathLabel.setFont(DesignerFonts.labelFont);
		// Keeps the list at least 80 pixels tall in its preferred, minimum and reported sizes: a
		// height of 40 is raised to 80, while a height of 120 is left unchanged.
		this.classpathList = new ScrollingList() {
			public Dimension getPreferredSize() {
				Dimension preferredSize = super.getPreferredSize();
				if (preferredSize != null && preferredSize.height < 80) {
					preferredSize.height = 80;
				}

				return preferredSize;
			}

			public Dimension getMinimumSize() {
				Dimension minimumSize = super.getMinimumSize();
				if (minimumSize != null && minimumSize.height < 80) {
					minimumSize.height = 80;
				}

				return minimumSize;
			}

			public Dimension getSize() {
				Dimension size = super.getSize();
				if (size != null && size.height < 80) {
					size.height = 80;
				}

				return size;
			}
		};
		// Seven visible rows set the list's scrolling viewport height.
		this.classpathList.setVisibleRowCount(7);
		this.removeButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.remove"));
		// Shrinks the button font by the designer's size decrement, keeping the name and style; a
		// 12-point font with a decrement of 2 becomes 10-point, and the up and down buttons below
		// do the same.
		this.removeButton.setFont(new Font(this.removeButton.getFont().getName(), this.removeButton.getFont().getStyle(), this.removeButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
		this.upButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TOperation.up"));
		this.upButton.setFont(new Font(this.upButton.getFont().getName(), this.upButton.getFont().getStyle(), this.upButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
		this.downButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TOperation.down"));
		this.downButton.setFont(new Font(this.downButton.getFont().getName(), this.downButton.getFont().getStyle(), this.downButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
		if (Features.isAvailable(Features.SERVICE_SUPPORT)) {
			this.serviceSupportCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TOperation.addServiceSupport"), false);
		}

		// These radio labels are literal text rather than bundle lookups, and the ButtonGroup
		// makes their selection mutually exclusive.
		this.offRadio = new ThemedRadioButton("off");
		this.classloadRadio = new ThemedRadioButton("classload");
		this.classpathRadio = new ThemedRadioButton("classpath");
		this.remoteRadio = new ThemedRadioButton("remote");
		this.accessButtonGroup = new ButtonGroup();
		this.accessButtonGroup.add(this.offRadio);
		this.accessButtonGroup.add(this.classloadRadio);
		this.accessButtonGroup.add(this.classpathRadio);
		this.accessButtonGroup.add(this.remoteRadio);
		this.jceCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TOperation.useJCE"));
		this.algorithmLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TOperation.algorithm"));
		// The algorithm label and field start disabled, and only loadSettings or toggling the JCE
		// box enables them.
		this.algorithmLabel.setEnabled(false);
		this.algorithmField = new ValidatedTextField();
		this.algorithmField.setEnabled(false);
		// Callbacks from the valid-VM panel become vmListSearchBehavior (a boxed Integer) and
		// validVmList property changes, with the installer as the source and a null old value.
		this.validVmListPanel = new ValidVMListPanel(new ValidVMListData() {
			public void setVMListSearchBehavior(int behavior) {
				JVMSearchPanelGeneralSettings.this.firePropertyChange(JVMSearchPanelGeneralSettings.this.getInstaller(), "vmListSearchBehavior", (Object)null, new Integer(behavior));
			}

			public void setValidVMList(String vmList) {
				JVMSearchPanelGeneralSettings.this.firePropertyChange(JVMSearchPanelGeneralSettings.this.getInstaller(), "validVmList", (Object)null, vmList);
			}
		});
		this.validVmListPanel.setBackground(this.getBackground());
		this.validVmListPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), IAResourceBundle.getValue("Designer.Customizer.TOperation.jvmSearchValidVMBehavior"), TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
		this.validVmListPanel.setFont(DesignerFonts.defaultFont);
		this.buildLayout();
		this.addListeners();
	}

	/**
	 * Registers this panel on every control, adding the optional service-support box only when
	 * init created it.
	 */
	private void addListeners() {
		this.removeButton.addActionListener(this);
		this.upButton.addActionListener(this);
		this.downButton.addActionListener(this);
		if (this.serviceSupportCheckBox != null) {
			this.serviceSupportCheckBox.addActionListener(this);
		}

		this.offRadio.addActionListener(this);
		this.classpathRadio.addActionListener(this);
		this.classloadRadio.addActionListener(this);
		this.remoteRadio.addActionListener(this);
		this.jceCheckBox.addActionListener(this);
		this.algorithmField.addTextListener(this);
	}

	private void buildLayout() {
		// Grid row for the valid-VM panel: it stays 0 normally and becomes 1 when the
		// advanced-mode branch below runs.
		int row = 0;
		Container buttonRow = new GridBagPanel();
		// One row of three equal cells with a 5-pixel horizontal gap holds the up, down and remove
		// buttons.
		buttonRow.setLayout(new GridLayout(1, 3, 5, 0));
		buttonRow.add(this.upButton);
		buttonRow.add(this.downButton);
		buttonRow.add(this.removeButton);
		GridBagPanel classpathPanel = new GridBagPanel();
		classpathPanel.setBackground(this.getBackground());
		classpathPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.TOperation.classpathSettings") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
		new GridBagPanel();
		classpathPanel.add(this.finetuneLabel, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		classpathPanel.add(this.classpathLabel, 0, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		classpathPanel.add(this.classpathList, 0, 2, 0, 1, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 1.0);
		classpathPanel.add(buttonRow, 0, 3, 0, 1, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), GridBagConstraints.CENTER, 0.0, 0.0);
		if (this.serviceSupportCheckBox != null) {
			classpathPanel.add(this.serviceSupportCheckBox, 0, 4, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		}

		Container accessRow = new GridBagPanel();
		accessRow.setLayout(new GridLayout(1, 4, 0, 0));
		accessRow.add(this.offRadio);
		accessRow.add(this.classloadRadio);
		accessRow.add(this.classpathRadio);
		accessRow.add(this.remoteRadio);
		// The runtime access-method group is only assembled in advanced mode, where it also moves
		// the next row down.
		if (Preferences.isAdvancedMode()) {
			GridBagPanel accessMethodPanel = new GridBagPanel();
			accessMethodPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " Runtime Access Method ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
			accessMethodPanel.add(accessRow, 0, 1, 1, 0, GridBagConstraints.NONE, new Insets(3, 30, 10, 0), GridBagConstraints.WEST, 0.0, 1.0);
			++row;
		}

		GridBagPanel securityPanel = new GridBagPanel();
		securityPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), IAResourceBundle.getValue("Designer.Customizer.TOperation.security"), TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
		securityPanel.add(this.jceCheckBox, 0, 0, 0, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.NORTHWEST, 0.0, 0.0);
		securityPanel.add(this.algorithmLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.NORTHWEST, 0.0, 0.0);
		securityPanel.add(this.algorithmField, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), GridBagConstraints.NORTHWEST, 1.0, 0.0);
		// Places the valid-VM panel at column 0 of the computed row, with both weights at 1.0 so
		// it takes the extra space.
		this.add(this.validVmListPanel, 0, row, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.NORTHWEST, 1.0, 1.0);
	}

	/**
	 * Clears and rebuilds the classpath list, then resets every other control from the installer;
	 * the classpath buttons call this after each edit to refresh the view.
	 */
	public void loadSettings(Installer installer) {
		this.installer = installer;
		this.classpathList.removeAll();
		String prefix = "";
		String entry = "";
		int count = 0;
		// Classpath elements may be Strings or FileActions; other types are reported and skipped.
		Enumeration elements = this.getInstaller().getClasspath().elements();

		while(elements.hasMoreElements()) {
			Object element = elements.nextElement();
			if (element instanceof String) {
				// split at the first '/' or, failing that, the first '\'
				int separator = ((String)element).indexOf(47);
				if (separator == -1) {
					separator = ((String)element).indexOf(92);
				}

				// For example, "VAR/lib/a.jar" is shown as "<VAR>/lib/a.jar" and "VAR\lib\a.jar"
				// as "<VAR>/lib\a.jar"; a string with neither separator adds no row.
				if (separator != -1) {
					String varName = ((String)element).substring(0, separator);
					String path = ((String)element).substring(separator + 1);
					entry = "<" + varName + ">" + "/" + path;
					this.classpathList.addItem(entry);
				}
			} else if (element instanceof FileAction) {
				// A FileAction supplies its own display text through getClasspath.
				entry = ((FileAction)element).getClasspath();
				this.classpathList.addItem(entry);
			} else {
				// Anything else is only logged to standard error and adds no row.
				System.err.println(element + " is not a valid element for the classpath variable");
			}
		}

		// Syncs the service-support box only when the box exists and the installer has build
		// settings.
		if (this.serviceSupportCheckBox != null && installer.getBuildSettings() != null) {
			this.serviceSupportCheckBox.setSelected(((BuildSettings)installer.getBuildSettings()).getRequiresServiceSupport());
		}

		// The stored value "axis" selects the remote radio button; a null or unrecognised value
		// leaves the previous selection in place, because equals is called on the literal.
		String runtimeAccessType = this.installer.getRuntimeAccessType();
		if ("off".equals(runtimeAccessType)) {
			this.offRadio.setSelected(true);
		} else if ("classpath".equals(runtimeAccessType)) {
			this.classpathRadio.setSelected(true);
		} else if ("classload".equals(runtimeAccessType)) {
			this.classloadRadio.setSelected(true);
		} else if ("axis".equals(runtimeAccessType)) {
			this.remoteRadio.setSelected(true);
		}

		// The JCE flag drives both the check box and whether the algorithm widgets are enabled,
		// matching what toggling the box does.
		this.jceCheckBox.setSelected(this.getInstaller().getUseJCEEncryption());
		this.algorithmLabel.setEnabled(this.getInstaller().getUseJCEEncryption());
		this.algorithmField.setText(this.getInstaller().getEncryptionAlgorithm());
		this.algorithmField.setEnabled(this.getInstaller().getUseJCEEncryption());
		this.validVmListPanel.setVmListSearchBehavior(this.getInstaller().getVmListSearchBehavior());
		this.validVmListPanel.setSpecificValidVmList(this.getInstaller().getValidVmList());
		// Passes the build settings' current valid-VM list to the panel only when build settings
		// exist.
		BuildSettings buildSettings = (BuildSettings)this.getInstaller().getBuildSettings();
		if (buildSettings != null) {
			this.validVmListPanel.setInstallersCurrentValidVMList(buildSettings.getValidVMList());
		}

	}

	/**
	 * Dispatches on the identity of the event source; each branch either edits the classpath and
	 * reloads the panel, or reports a single property change.
	 */
	public void actionPerformed(ActionEvent event) {
		Component source = (Component)event.getSource();
		if (source == this.removeButton) {
			int selected = this.classpathList.getSelectedIndex();
			if (selected >= 0) {
				Object element = this.getInstaller().getClasspath().elementAt(selected);
				// A FileAction takes itself out through removeFromClasspath; any other element is
				// removed from the Vector here, and a change with a null property name is
				// announced.
				if (element instanceof FileAction) {
					((FileAction)element).removeFromClasspath();
				} else {
					this.getInstaller().getClasspath().removeElementAt(selected);
					this.firePropertyChange(this.getInstaller(), (String)null, (Object)null, (Object)null);
				}

				// After the reload, selection moves to the previous row: removing index 3 selects
				// index 2, and removing index 0 selects the new first row if the list has any.
				this.loadSettings(this.installer);
				--selected;
				if (selected >= 0) {
					this.classpathList.setSelectedIndex(selected);
				} else if (this.classpathList.getItemCount() > 0) {
					this.classpathList.setSelectedIndex(0);
				}
			}
		} else if (source == this.upButton) {
			int selected = this.classpathList.getSelectedIndex();
			// Moves the entry up by removing it and reinserting it one slot earlier, so index 2
			// becomes 1; index 0 or no selection does nothing.
			if (selected > 0) {
				Vector classpath = this.getInstaller().getClasspath();
				Object element = classpath.elementAt(selected);
				classpath.removeElementAt(selected);
				classpath.insertElementAt(element, selected - 1);
				// A null property name signals a general change to the installer rather than a
				// named property.
				this.firePropertyChange(this.getInstaller(), (String)null, (Object)null, (Object)null);
				this.loadSettings(this.installer);
				this.classpathList.setSelectedIndex(selected - 1);
			}
		} else if (source == this.downButton) {
			int selected = this.classpathList.getSelectedIndex();
			Vector classpath = this.getInstaller().getClasspath();
			// Allows moving down only when the entry is not the last: with 4 entries, index 2
			// moves to 3, while index 3 or no selection (-1) is ignored.
			if (selected > -1 && selected < classpath.size() - 1) {
				Object element = classpath.elementAt(selected);
				classpath.removeElementAt(selected);
				classpath.insertElementAt(element, selected + 1);
				this.firePropertyChange(this.getInstaller(), (String)null, (Object)null, (Object)null);
				this.loadSettings(this.installer);
				this.classpathList.setSelectedIndex(selected + 1);
			}
		} else if (this.serviceSupportCheckBox != null && source == this.serviceSupportCheckBox) {
			// The service-support change uses the build settings as its source, not the installer.
			this.firePropertyChange((BuildSettings)this.getInstaller().getBuildSettings(), "requiresServiceSupport", (Object)null, new Boolean(this.serviceSupportCheckBox.isSelected()));
		} else if (source == this.offRadio) {
			this.firePropertyChange(this.getInstaller(), "runtimeAccessType", (Object)null, "off");
		} else if (source == this.classloadRadio) {
			this.firePropertyChange(this.getInstaller(), "runtimeAccessType", (Object)null, "classload");
		} else if (source == this.classpathRadio) {
			this.firePropertyChange(this.getInstaller(), "runtimeAccessType", (Object)null, "classpath");
		} else if (source == this.remoteRadio) {
			// The remote radio stores "axis", the value that loadSettings maps back to this
			// button.
			this.firePropertyChange(this.getInstaller(), "runtimeAccessType", (Object)null, "axis");
		} else if (source == this.jceCheckBox) {
			// Reports the new JCE flag and enables or disables the algorithm label and field to
			// match.
			this.firePropertyChange(this.getInstaller(), "useJCEEncryption", (Object)null, new Boolean(this.jceCheckBox.isSelected()));
			this.algorithmLabel.setEnabled(this.jceCheckBox.isSelected());
			this.algorithmField.setEnabled(this.jceCheckBox.isSelected());
		}

	}

	/**
	 * Sends the field's whole current text as the EncryptionAlgorithm property whenever the
	 * algorithm field raises a text event.
	 */
	public void textActionPerformed(ZGSimpleTextEvent event) {
		Component source = (Component)event.getSource();
		if (source == this.algorithmField) {
			this.firePropertyChange(this.getInstaller(), "EncryptionAlgorithm", (Object)null, this.algorithmField.getText());
		}

	}

	/**
	 * Ignores a null source; otherwise it delivers the event to the manager of this panel's
	 * installer, whatever the source, and only logs to standard error when that installer or its
	 * manager is missing.
	 */
	public void firePropertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
		if (source == null) {
			return;
		}

		Installer installer = this.getInstaller();
		if (installer != null) {
			PropertyChangeManager manager = (PropertyChangeManager)installer.getPropertyChangeManager();
			if (manager != null) {
				PropertyChangeEvent event = new PropertyChangeEvent(source, propertyName, oldValue, newValue);
				manager.propertyChange(event);
			} else {
				System.err.println("Dashboard.propertyChange: The Object: " + source);
				System.err.println("    contained an Installer: " + installer);
				System.err.println("    that did not possess a property change manager");
			}
		} else {
			System.err.println("Dashboard.propertyChange: Object " + source + " doesn't have a parent Installer");
		}

	}
}

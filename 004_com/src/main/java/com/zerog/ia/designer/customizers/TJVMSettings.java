/*
 * Builds a tabbed page that holds three sub-customizers, for general, installer and search-panel
 * settings, each with its own task button, and passes the edited object to all of them. A
 * sub-customizer's setup runs when its tab becomes selected or its task button fires, through the
 * tab change listener and actionPerformed. Those two paths and resetTasks share currentTabLabel,
 * which getCurrentTaskCustomizer reads to report the active page. createUI must run before
 * actionPerformed or resetTasks, because both read the sub-customizer fields, which stay null
 * until then.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.TaskButtonListener;
import unnamed.ZeroGTabImages;

public class TJVMSettings extends TaskCustomizer implements ActionListener, ComponentListener {
	private JTabbedPane tabbedPane;
	private TJVMGeneralSettings generalSettings;
	private TJVMInstallerSettings installerSettings;
	private TJVMSearchPanelSettings searchPanelSettings;

	/**
	 * Set by the tab change listener, actionPerformed and resetTasks. getCurrentTaskCustomizer
	 * finds the active sub-customizer by comparing this value with the tab button labels.
	 */
	private String currentTabLabel = "";

	public TJVMSettings(ZGTaskButton taskButton) {
		super(taskButton);
	}

	public TJVMSettings(ZGTaskButton taskButton, DesignerHost parentFrame) {
		super(taskButton, parentFrame);
	}

	public void createUI() {
        setBackground(DesignerColorPalette.getDesignerColorThree());
		tabbedPane = new JTabbedPane();
		tabbedPane.setBackground(getBackground());
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				JTabbedPane t = (JTabbedPane)e.getSource();
				int index = t.getSelectedIndex();
				// getSelectedIndex gives -1 when no tab is selected, and the label then keeps its
				// old value. Tab titles come from getTaskName, so the label stored here compares
				// equal in getCurrentTaskCustomizer.
				if (index >= 0) {
					currentTabLabel = t.getTitleAt(index);
				}
				// Indices match the tabs only because of the order in layoutTabs. The null
				// checks cover change events fired before the fields are assigned, since this
				// listener is registered before the sub-customizers exist, and the first tab's
				// event that layoutTabs fires before a project is open.
				if (index == 0) {
					// Only the general page also waits for getInstaller to be non-null before its
					// setup runs.
					if (generalSettings != null && getInstaller() != null) {
						generalSettings.setup();
					}
				} else if (index == 1) {
					if (installerSettings != null) {
						installerSettings.setup();
					}
				} else if (index == 2) {
					if (searchPanelSettings != null) {
						searchPanelSettings.setup();
					}
				}
			}
		});
		tabbedPane.setFont(DesignerFonts.defaultFont);
		// On Mac OS X the pane is made non-opaque, so the parent's background shows through.
		// Elsewhere it keeps the panel background already copied when it was created.
		if(ZGUtil.MACOSX) {
			tabbedPane.setOpaque(false);
		} else {
			tabbedPane.setBackground(getBackground());
		}
		// One image set and one border listener are shared by all three task buttons. tabDownMid
		// and tabOverMid are each passed twice.
		ZeroGTabImages tabImageUI = new ZeroGTabImages(getImageDirectory()+"tabOverMid.png",getImageDirectory()+"tabDownMid.png",getImageDirectory()+"tabUpMid.png",getImageDirectory()+"tabDownMid.png",getImageDirectory()+"tabOverMid.png");
		TaskButtonListener tabImageBorder = new TaskButtonListener();
		ZGTaskButton generalSettingsTaskButton = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TJVMSettings.tabs.generalSettings"),tabImageUI,tabImageBorder);
		generalSettingsTaskButton.setActiveColor(DesignerColorPalette.getDesignerColorThree());
		generalSettingsTaskButton.setInactiveColor(DesignerColorPalette.getDesignerColorTwo());
		// Each page gets its own button with active and inactive colours, and its createUI runs
		// before layoutTabs adds it as a tab.
		generalSettings = new TJVMGeneralSettings(generalSettingsTaskButton, this.designerHost);
		generalSettings.createUI();
		generalSettings.addComponentListener(this);
		ZGTaskButton installerSettingsTaskButton = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TJVMSettings.tabs.installerSettings"),tabImageUI,tabImageBorder);
		installerSettingsTaskButton.setActiveColor(DesignerColorPalette.getDesignerColorThree());
		installerSettingsTaskButton.setInactiveColor(DesignerColorPalette.getDesignerColorTwo());
		installerSettings = new TJVMInstallerSettings(installerSettingsTaskButton, this.designerHost);
		installerSettings.createUI();
		installerSettings.addComponentListener(this);
		ZGTaskButton searchPanelSettingsTaskButton = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TJVMSettings.tabs.searchPanelSettings"),tabImageUI,tabImageBorder);
		searchPanelSettingsTaskButton.setActiveColor(DesignerColorPalette.getDesignerColorThree());
		searchPanelSettingsTaskButton.setInactiveColor(DesignerColorPalette.getDesignerColorTwo());
		searchPanelSettings = new TJVMSearchPanelSettings(searchPanelSettingsTaskButton, this.designerHost);
		searchPanelSettings.createUI();
		searchPanelSettings.addComponentListener(this);
		layoutTabs();
	}

	/**
	 * Adds the pages in the order general, installer, search, so they take the indices 0, 1 and 2
	 * that the tab listener and actionPerformed rely on. createUI assigns all three fields first,
	 * so each null check passes there. Adding the first tab makes Swing select index 0 and fire a
	 * change event, which sets currentTabLabel to the general name.
	 */
	private void layoutTabs() {

		if (this.generalSettings != null) {
			tabbedPane.add(this.generalSettings.getTaskButton().getTaskName(), this.generalSettings);
			this.generalSettings.getTaskButton().addActionListener(this);
			// Marks the general button as selected, matching tab 0 being shown first.
			this.generalSettings.getTaskButton().setSelected(true);
		}

		if (this.installerSettings != null) {
			tabbedPane.add(this.installerSettings.getTaskButton().getTaskName(),this.installerSettings);
			this.installerSettings.getTaskButton().addActionListener(this);
		}

		if (this.searchPanelSettings != null) {
			tabbedPane.add(this.searchPanelSettings.getTaskButton().getTaskName(),this.searchPanelSettings);
			this.searchPanelSettings.getTaskButton().addActionListener(this);
		}

		// In the black theme the pane sits inside a base-coloured panel with 20-pixel insets on
		// each side. Otherwise it fills this panel directly.
		if ( DesignerColorPalette.DESIGNER_THEME_BLACK ) {
			GridBagPanel scrollPaneSystemInfo = new GridBagPanel();
			scrollPaneSystemInfo.setBackground(DesignerColorPalette.getBasePanelBGColor());
			scrollPaneSystemInfo.add( tabbedPane,  0,  0,  1,  1, GridBagConstraints.BOTH, new Insets(20,20,20,20), GridBagConstraints.CENTER, 1.0f, 1.0f);
			add( scrollPaneSystemInfo,  0,  0,  0,  0, GridBagConstraints.BOTH, new Insets(0,0,0,0), GridBagConstraints.CENTER, 1.0f, 1.0f);
		} else {
			add( tabbedPane,  0,  0,  0,  0, GridBagConstraints.BOTH, new Insets(0,0,0,0), GridBagConstraints.CENTER, 1.0f, 1.0f);
		}
	}

	/**
	 * Runs setup on the page whose button fired, then selects its tab. If the index changes, the
	 * tab listener runs that page's setup again, so one click can run it twice. The cast requires
	 * the source to be a ZGTaskButton.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if ((this.generalSettings != null) && (source == this.generalSettings.getTaskButton())) {
			generalSettings.setup();
		} else if ((this.installerSettings != null) && (source == this.installerSettings.getTaskButton())) {
			installerSettings.setup();
		} else if ((this.searchPanelSettings != null) && (source == this.searchPanelSettings.getTaskButton())) {
			searchPanelSettings.setup();
		}

		// Select the tab that belongs to the clicked button.
		ZGTaskButton bttn = (ZGTaskButton) source;
		if (bttn == this.generalSettings.getTaskButton()) {
			tabbedPane.setSelectedIndex(0);
		} else if (bttn == this.installerSettings.getTaskButton()) {
			tabbedPane.setSelectedIndex(1);
		} else {
			tabbedPane.setSelectedIndex(2);
		}
		currentTabLabel = bttn.getTaskName();
	}

	/**
	 * Returns the sub-customizer of the given class, or null if there is none.
	 * @param type Specify the type of the customizer you're looking for
	 */
	public TaskCustomizer getTaskCustomizerOfType(Class type) {
		if (type == null) {
			return null;
		}
		// Matching uses ==, so only these exact class objects hit. A subclass returns null, and
		// every result is null before createUI.
		if (type == TJVMGeneralSettings.class) {
			return this.generalSettings;
		} else if (type == TJVMInstallerSettings.class) {
			return this.installerSettings;
		} else if (type == TJVMSearchPanelSettings.class) {
			return this.searchPanelSettings;
		}
		return null;
	}

	/**
	 * Returns the first page, in the order general, installer, search, whose task name equals
	 * currentTabLabel. If two names were equal, the earlier page wins. The result is null when no
	 * name matches or the fields are unset.
	 */
	public TaskCustomizer getCurrentTaskCustomizer() {
		TaskCustomizer currentCustomizer = null;

		if ((this.generalSettings != null) && (this.currentTabLabel.equals(this.generalSettings.getTaskButton().getTaskName()))) {
			currentCustomizer = this.generalSettings;
		} else if ((this.installerSettings != null) && (this.currentTabLabel.equals(this.installerSettings.getTaskButton().getTaskName()))) {
			currentCustomizer = this.installerSettings;
		} else if ((this.searchPanelSettings != null) && (this.currentTabLabel.equals(this.searchPanelSettings.getTaskButton().getTaskName()))) {
			currentCustomizer = this.searchPanelSettings;
		}

		return currentCustomizer;
	}

	/**
	 * The object goes to this customizer first, then to each existing page. setup here is empty,
	 * so a page's own setup runs only when its tab or button activates it.
	 */
	public void setObject(Object object) {
		super.setObject(object);

		if (generalSettings != null) {
			generalSettings.setObject(object);
		}
		if (installerSettings != null) {
			installerSettings.setObject(object);
		}
		if (searchPanelSettings != null) {
			searchPanelSettings.setObject(object);
		}

		setup();
		repaint();
	}

	public void setup() {
	}
	
	public static TJVMSearchPanelSettings getSearchPanelSettings(TJVMSettings t) {
		return t.searchPanelSettings;
	}

	/**
	 * Leaves the same state as clicking the general button, except that the general
	 * sub-customizer's setup runs only if the tab selection changes.
	 */
	public void resetTasks() {
		// generalSettings is read without a check here, so createUI must already have run.
		generalSettings.getTaskButton().setSelected(true);
		tabbedPane.setSelectedIndex(0);
		currentTabLabel = generalSettings.getTaskButton().getTaskName();
	}

	/**
	 * The empty body skips the inherited painting of this panel itself, so only its children draw.
	 */
	public void paintComponent(Graphics g) {
	}

	/**
	 * The ComponentListener callbacks have empty bodies, so the registrations made in createUI
	 * start no work.
	 */
	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}
}

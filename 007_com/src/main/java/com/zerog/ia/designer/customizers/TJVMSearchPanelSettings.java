/*
 * Groups the general, Windows and Unix settings for the installer's JVM search panel as three tabs
 * in one customizer. createUI builds each panel and adds it as a tab. setObject then gives every
 * panel the installer and calls setup, which has each panel load its settings. Because setObject
 * uses the panels without null checks, createUI must run before it.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.Platform;

public class TJVMSearchPanelSettings extends TaskCustomizer {
	private JTabbedPane tabs;
	private JVMSearchPanelGeneralSettings generalPanel;
	private JVMSearchPanelWindowsSettings windowsPanel;
	private JVMSearchPanelUnixSettings unixPanel;
	
	public TJVMSearchPanelSettings(ZGTaskButton zgtb, DesignerHost dh) {
		super(zgtb,dh);
	}

	public void createUI() {
		setBackground(DesignerColors.getPrimaryColor());
		setFont(DesignerFonts.defaultFont);

		//
		// Tabs Panel
		//
		tabs = new JTabbedPane();
		tabs.setBackground(getBackground());
		tabs.setFont(DesignerFonts.defaultFont);
		// A platform with transparent tabs makes the pane non-opaque so the panel background shows
		// through.
		if (Platform.useTransparentTabs) {
			tabs.setOpaque(false);
		} else {
			tabs.setBackground(getBackground());
		}

		// Create and add general tab
		//
		generalPanel = new JVMSearchPanelGeneralSettings();
		generalPanel.init();
		tabs.addTab(IAResourceBundle.getValue("Designer.Customizer.general"), generalPanel);
		
		// The Windows panel is built with createUI and loaded with setup(installer), while the
		// other two use init and loadSettings.
		windowsPanel = new JVMSearchPanelWindowsSettings();
		windowsPanel.createUI();
		tabs.addTab(IAResourceBundle.getValue("Designer.Customizer.windows"), windowsPanel);
		
		unixPanel = new JVMSearchPanelUnixSettings();
		unixPanel.init();
		tabs.addTab(IAResourceBundle.getValue("Designer.Customizer.unix"), unixPanel);
		
		layoutTabs();

	}

	private void layoutTabs() {
		addComponent(tabs, 0, 0, 0, 0, GridBagConstraints.BOTH,
                new Insets(10, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
	}

	/**
	 * Each panel is checked for null, so setup does nothing to a panel before createUI has built
	 * it.
	 */
	public void setup() {
		if (generalPanel != null) {
			generalPanel.loadSettings(getInstaller());
		}
		if (windowsPanel != null) {
			windowsPanel.setup(getInstaller());
		}
		if (unixPanel != null) {
			unixPanel.loadSettings(getInstaller());
		}
		
		repaint();
	}
	
	public void setObject(Object anObject) {
		super.setObject(anObject);
		// Only an Installer is passed on to the panels; other objects still reach super.setObject
		// and setup.
		if (anObject != null && anObject instanceof Installer) {
			generalPanel.setInstaller((Installer) anObject);
			windowsPanel.setInstaller((Installer) anObject);
			unixPanel.setInstaller((Installer) anObject);
		}
		setup();
	}
}

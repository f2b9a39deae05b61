/*
 * Combines the general, installer and search-panel JVM customizers as tabs 0, 1 and 2 of one
 * tabbed pane. Each child gets its own ZGTaskButton in a shared exclusive group, and this class
 * listens to those buttons. A button action runs that child's setup, selects the matching tab and
 * logs the change through UpdateFacade. setObject forwards the edited object to every child, and
 * choosing tab 2 directly also refreshes the search-panel settings.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.update.UpdateFacade;
import com.zerog.util.IAResourceBundle;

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

import unnamed.ZeroGColors;
import unnamed.ZeroGExclusiveGroup;
import unnamed.ZeroGFonts;
import unnamed.ZeroGPlatform;
import unnamed.ZeroGTabImages;
import unnamed.ZeroGTabbedPane;

public class TJVMSettings extends TaskCustomizer implements ActionListener, ComponentListener {
	private JTabbedPane tabbedPane;
    private TJVMGeneralSettings generalSettings;
    private TJVMInstallerSettings installerSettings;
    private TJVMSearchPanelSettings searchPanelSettings;
    /**
     * Holds the title of the last activated task button. It starts empty, meaning no customizer
     * has been selected yet.
     */
    private String selectedTabKey = "";
    
    public TJVMSettings(ZGTaskButton zgtb, DesignerHost dh) {
        super(zgtb, dh);
    }
    
    public void createUI() {
        setBackground(ZeroGColors.getBackgroundColor());
        tabbedPane = new ZeroGTabbedPane();
        tabbedPane.setBackground(getBackground());
        // Refreshes the search panel settings when their tab is selected
        tabbedPane.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e) {
                // Index 2 is the search-panel tab because addTabs adds the tabs in the order
                // general, installer, search panel.
                if (((JTabbedPane)e.getSource()).getSelectedIndex() == 2) {
                	if (searchPanelSettings != null) {
                		searchPanelSettings.setup();
                	}
                }
            }
        });
        tabbedPane.setFont(ZeroGFonts.STANDARD);
        
        if (ZeroGPlatform.NON_OPAQUE_TABS) {
            tabbedPane.setOpaque(false);
        } else {
            tabbedPane.setBackground(getBackground());
        }
        
        ZeroGTabImages tabImages =
            new ZeroGTabImages(
                getImagePath() + "tabOverMid.png",
                getImagePath() + "tabDownMid.png",
                getImagePath() + "tabUpMid.png",
                getImagePath() + "tabDownMid.png",
                getImagePath() + "tabOverMid.png");
        
        // Sharing one exclusive group lets only one of the three task buttons be active at a time.
        ZeroGExclusiveGroup exclusionaryGroup = new ZeroGExclusiveGroup();
        
        ZGTaskButton generalSettingsB = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TJVMSettings.tabs.generalSettings"), tabImages, exclusionaryGroup);
        generalSettingsB.setBaseColor(ZeroGColors.getBackgroundColor());
        generalSettingsB.setAccentColor(ZeroGColors.getAccentColor());
        generalSettings = new TJVMGeneralSettings(generalSettingsB, designerHost);
        generalSettings.createUI();
        generalSettings.addComponentListener(this);
        
        ZGTaskButton installerSettingsB = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TJVMSettings.tabs.installerSettings"), tabImages, exclusionaryGroup);
        installerSettingsB.setBaseColor(ZeroGColors.getBackgroundColor());
        installerSettingsB.setAccentColor(ZeroGColors.getAccentColor());
        installerSettings = new TJVMInstallerSettings(installerSettingsB, designerHost);
        installerSettings.createUI();
        installerSettings.addComponentListener(this);
        
        ZGTaskButton searchPanelSettingsB = new ZGTaskButton(IAResourceBundle.getValue("Designer.Customizer.TJVMSettings.tabs.searchPanelSettings"), tabImages, exclusionaryGroup);
        searchPanelSettingsB.setBaseColor(ZeroGColors.getBackgroundColor());
        searchPanelSettingsB.setAccentColor(ZeroGColors.getAccentColor());
        searchPanelSettings = new TJVMSearchPanelSettings(searchPanelSettingsB, designerHost);
        searchPanelSettings.createUI();
        searchPanelSettings.addComponentListener(this);
        
        addTabs();
	}
     
    private void addTabs() {
	
        if (generalSettings != null) {
            tabbedPane.add(this.generalSettings.getTaskButton().getTitle(), generalSettings);
            this.generalSettings.getTaskButton().addTaskListener(this);
            // The general button is marked active at start, to match the first tab, which is
            // selected by default.
            this.generalSettings.getTaskButton().setActive(true);
        }
        if (installerSettings != null) {
            tabbedPane.add(this.installerSettings.getTaskButton().getTitle(), installerSettings);
            this.installerSettings.getTaskButton().addTaskListener(this);
        }
        if (searchPanelSettings != null) {
            tabbedPane.add(this.searchPanelSettings.getTaskButton().getTitle(), searchPanelSettings);
            this.searchPanelSettings.getTaskButton().addTaskListener(this);
        }
        addComponent(
            tabbedPane,
            0,
            0,
            0,
            0,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0),
            GridBagConstraints.CENTER,
            1.0,
            1.0);
	}
	
	public void actionPerformed(ActionEvent e) {
        final Object source = e.getSource();
        
        if (generalSettings != null && source == generalSettings.getTaskButton()) {
        	generalSettings.setup();
        } else if (installerSettings != null && source == installerSettings.getTaskButton()) {
        	installerSettings.setup();
        } else if (searchPanelSettings != null && source == searchPanelSettings.getTaskButton()) {
        	searchPanelSettings.setup();
        }
        
        // This first log uses the old selectedTabKey, so it names the customizer being left. It is
        // skipped on the first switch while the key is still empty.
        if (selectedTabKey != null && selectedTabKey.length() > 0) {
            UpdateFacade.getInstance().logTransaction("Task Customizer", "Set Visible", new Integer(3), getSelectedCustomizer().getClass().getName());
        }
        
        
        // The tab indexes follow the order used in addTabs; any source other than the first two
        // buttons selects tab 2.
        if ((ZGTaskButton)source == generalSettings.getTaskButton()) {
            tabbedPane.setSelectedIndex(0);
        } else if ((ZGTaskButton)source == installerSettings.getTaskButton()) {
            tabbedPane.setSelectedIndex(1);
        } else {
            tabbedPane.setSelectedIndex(2);
        }
        selectedTabKey = ((ZGTaskButton)source).getTitle();
        UpdateFacade.getInstance().logTransaction("Task Customizer", "Set Visible", new Integer(1), getSelectedCustomizer().getClass().getName());
    }
    
    /**
     * Finds the child by comparing selectedTabKey with each button title, so if two buttons had
     * the same title the earlier child would be returned.
     */
    public TaskCustomizer getSelectedCustomizer() {
        if (generalSettings != null && selectedTabKey.equals(generalSettings.getTaskButton().getTitle())) {
            return generalSettings;
        } else if (installerSettings != null && selectedTabKey.equals(installerSettings.getTaskButton().getTitle())) {
            return installerSettings;
        } else if (searchPanelSettings != null && selectedTabKey.equals(searchPanelSettings.getTaskButton().getTitle())) {
            return searchPanelSettings;
        } else {
            return null;
        }
    }
    
    public void setup() {
    }
    
    /**
     * Each child gets the object, so the general and search-panel tabs reload their lists and
     * settings at once.
     */
    public void setObject(Object anObject) {
        super.setObject(anObject);
        if (generalSettings != null) {
            generalSettings.setObject(anObject);
        }
        if (installerSettings != null) {
            installerSettings.setObject(anObject);
        }
        if (searchPanelSettings != null) {
            searchPanelSettings.setObject(anObject);
        }
        setup();
        repaint();
    }

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}
	
	public void paintComponent(Graphics g) {
	}
	
	/**
	 * Static accessor that gives other code the search-panel customizer held by a given
	 * TJVMSettings.
	 */
	public static TJVMSearchPanelSettings getSearchPanelSettings(TJVMSettings t) {
		return t.searchPanelSettings;
	}
}

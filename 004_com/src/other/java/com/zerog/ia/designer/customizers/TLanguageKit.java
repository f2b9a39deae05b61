/*
 * Lays out a locale settings customizer and an external resource bundle customizer on one page,
 * and passes setup and the edited object through to both. Both are created in createUI, so setup
 * and setObject need createUI to have run first. The bundle section is laid out only when that
 * edition feature is enabled, yet it is still created and still receives setup and the object.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import unnamed.ComponentStyler;
import unnamed.DesignerFonts;
import unnamed.EditionFeatures;
import unnamed.GridBagContainer;
import unnamed.GridBagPanel;
import unnamed.TextLabel;

public class TLanguageKit extends TaskCustomizer implements ActionListener {
	private LocaleSettingCustomizer localeSettings;
	private ExternalResourceBundleSettingCustomizer resourceBundleSettings;
	public final int preferredWidth = 390;
	public final int preferredHeight = 25;

	public TLanguageKit(ZGTaskButton taskButton, DesignerHost parentFrame) {
		super(taskButton, parentFrame);
	}

	public void createUI() {
        setHeaderBackground(DesignerColorPalette.getDesignerColorTwo());
		setForeground(Color.black);
		this.setBackground(Dashboard.CUSTOMIZER_BACKGROUND_TWO);
		setFont(DesignerFonts.DEFAULT_FONT);
		// Both sub-customizers must exist before buildLayout places them.
		localeSettings = new LocaleSettingCustomizer();
		resourceBundleSettings = new ExternalResourceBundleSettingCustomizer();
		buildLayout();
		this.initListeners();
		ComponentStyler.apply(this);
	}
	
	private void buildLayout() {
		GridBagContainer panel1 = new GridBagContainer();
		GridBagContainer mainPanel = new GridBagContainer();
		
		// The locale settings take the first row of panel1 and stretch only horizontally.
		mainPanel.add(localeSettings, 0, 0, 1, 1, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 5, 0, 10), java.awt.GridBagConstraints.SOUTH, 1.0D, 1.0D);
		panel1.add( mainPanel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets( 10,  10,  10,  10),  GridBagConstraints.NORTHWEST, 1.0f,  1.0f);
		
		if ( EditionFeatures.isEnabled( EditionFeatures.EXTERNAL_RESOURCE_BUNDLES ) )
		{
			// Resource bundle
			GridBagContainer panel2 = new GridBagContainer();
			panel2.add(resourceBundleSettings, 0, 0, 1, 1, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 5, 0, 10), java.awt.GridBagConstraints.SOUTH, 1.0D, 0.0D);
			// The bundle panel goes in row 1 of panel1, below the locale settings.
			panel1.add( panel2, 0, 1, 1,  0,  GridBagConstraints.BOTH, new Insets( 10,  10,  10,  10),  GridBagConstraints.NORTHWEST, 1.0f,  1.0f );
		}

		// In the black theme, panel1 sits at the top of a bordered white panel that is set 20
		// pixels in from each edge, on the base background colour. The empty label fills the
		// centre, so panel1 keeps its preferred height.
		if ( DesignerColorPalette.DESIGNER_THEME_BLACK ) {
			this.setBackground(DesignerColorPalette.getBasePanelBGColor());
			GridBagPanel scrollPaneSystemInfo = new GridBagPanel();
			scrollPaneSystemInfo.setBackground(Color.white);
			scrollPaneSystemInfo.setLayout( new BorderLayout());
			scrollPaneSystemInfo.add(BorderLayout.NORTH,  panel1 );
			scrollPaneSystemInfo.add(BorderLayout.CENTER, new TextLabel( ""));
			scrollPaneSystemInfo.setBorder( DesignerColorPalette.DESIGNER_BASE_PANEL_BORDER);
			add( scrollPaneSystemInfo,  0,  0,  0,  0, GridBagConstraints.BOTH, new Insets(20,20,20,20), GridBagConstraints.CENTER, 1.0f, 1.0f);
		} else {
			// Otherwise this panel itself switches to a BorderLayout. panel1 stays on top at its
			// preferred height, and the empty label takes the remaining space.
			this.setLayout( new BorderLayout());
			this.add( BorderLayout.NORTH,  panel1 );
			this.add( BorderLayout.CENTER, new TextLabel( ""));
		}
	}

	public void setup() {
		localeSettings.setup();
		resourceBundleSettings.setup();
	}

	private void initListeners() {
	}

	public void actionPerformed(ActionEvent e) {
		Component source = (Component)e.getSource();
	}

	/**
	 * Neither of these two methods stores or removes the listener it is given.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
	}

	/**
	 * Each sub-customizer gets the object before this customizer's own setObject runs.
	 */
	public synchronized void setObject(Object o) {
		localeSettings.setObject(o);
		resourceBundleSettings.setObject(o);
		super.setObject(o);
	}

}

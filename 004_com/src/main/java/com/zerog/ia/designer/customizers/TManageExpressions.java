/*
 * Builds a customizer with two titled sections: one holds an info label above a
 * ManageExpressionsContainer, and the other holds a FileExtensionContainer. createUI creates the
 * label and both containers, passing this customizer to each container, then lays them out and
 * applies PanelStyler. setup and setObject refresh both containers from the current installer.
 * Because they dereference the containers, createUI has to run before either of them. The layout
 * depends on DesignerColorPalette.DESIGNER_THEME_BLACK. With the black theme, both sections sit
 * inside a white, bordered dashboard panel with a 20-pixel margin. With any other theme they are
 * added straight to this customizer.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import unnamed.ManageExpressionsContainer;
import unnamed.FileExtensionContainer;
import unnamed.DesignerFonts;
import unnamed.SimpleTextListener;
import unnamed.PanelStyler;
import unnamed.GridConstraints;
import unnamed.TitledPanel;
import unnamed.ThemedLabel;

/**
 *         Customizer that manages expressions and the rules associated with file extensions.
 */
public class TManageExpressions extends TaskCustomizer implements SimpleTextListener, ActionListener {
    
    /*------------------------------------------------------------------------------------------------------------------------*
     * private variables
     *------------------------------------------------------------------------------------------------------------------------*/
    private ThemedLabel infoLabel;
    /**
     * Created in createUI with this customizer as its owner, and stays null until then. setup
     * calls updateFromInstaller on it, and getManageExpressionsContainer exposes it.
     */
    private ManageExpressionsContainer manageExpressionsContainer;
    /**
     * Created alongside manageExpressionsContainer and placed only inside the panel returned by
     * buildFileExtensionPanel.
     */
    private FileExtensionContainer fileExtensionContainer;
    
    /*------------------------------------------------------------------------------------------------------------------------*
     * constructors
     *------------------------------------------------------------------------------------------------------------------------*/
    public TManageExpressions(ZGTaskButton parentTaskButton, DesignerHost designerHost) {
        // No components are built here; the UI is built later by createUI.
        super(parentTaskButton, designerHost);
    }
    
    /*------------------------------------------------------------------------------------------------------------------------*
     * overridden methods
     *------------------------------------------------------------------------------------------------------------------------*/
    public void createUI() {
        // Colours and font are set before any child panel exists, so buildLayout's
        // this.getBackground() reads BACKGROUND_COLOR, unless the black theme replaces it.
        setAccentColor(DesignerColorPalette.getDesignerColorTwo());
        setForeground(Color.black);
        setBackground(BACKGROUND_COLOR);
        setFont(DesignerFonts.defaultFont);
        
        // Label text comes from the resource bundle, so the key must exist for each supported
        // locale.
        infoLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.manageExpressionsInfoLabel"));
        // Both containers receive this customizer, so they are tied to this instance.
        manageExpressionsContainer = new ManageExpressionsContainer(this);
        fileExtensionContainer = new FileExtensionContainer(this);
        
        // Has to follow the creation of infoLabel and both containers, because buildLayout places
        // those fields.
        buildLayout();
        
        // Styling runs last, after buildLayout has added every component to this panel.
        PanelStyler.apply(this);
    }

    /**
     *  Add Manage Expressions panel and File Extensions panel
     */
    private void buildLayout() {
        GridBagConstraints gbc;
        // Base gap in pixels, used for most insets below. The outer dashboard margin is a separate
        // 20.
        int spacer = 10;        
        TitledPanel manageExpressionPanel = new TitledPanel();
        // Copies the current background first. The black theme then replaces it with white.
        manageExpressionPanel.setBackground(this.getBackground());
        
        // Black theme: a palette section border, font and header colour. Otherwise an etched
        // border with titleFont. Both wrap the title in one space on each side so the text is
        // padded against the border line.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
        	manageExpressionPanel.setBackground(Color.white);
        	manageExpressionPanel.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(),
                " " + IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.manageExpressionsLabel") + " ",
        		TitledBorder.LEFT, TitledBorder.TOP, 
        		DesignerColorPalette.getSectionFont(), 
            	DesignerColorPalette.getHeaderOneFGColor()));
        } else {
        	manageExpressionPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), 
        		" " + IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.manageExpressionsLabel") + " ",
        		TitledBorder.LEFT, TitledBorder.TOP, 
        		DesignerFonts.titleFont));
        }
        
        // Place the info label
        gbc = GridConstraints.DEFAULT;
        // 10 pixels left and right with no vertical inset. Together with weights 1.0/0.0 below,
        // the label stretches across but never takes extra height.
        Insets infoLabelInsets = new Insets(0, spacer, 0, spacer);
        gbc = GridConstraints.DEFAULT;
        manageExpressionPanel.add(infoLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, infoLabelInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
        

        // Place the manage expressions container
        // The weighty value of 2.0 gives it the panel's extra vertical space
        gbc = GridConstraints.DEFAULT;
        Insets menuOptionsSettingPanelInsets = new Insets(spacer, spacer, 0, spacer);
        gbc = GridConstraints.DEFAULT;
        // Sits below the label in row 1 and fills both directions. Its weighty of 2.0 against the
        // label's 0.0 sends all spare height in this panel to the container.
        manageExpressionPanel.add(manageExpressionsContainer, 0, 1, 1, 1, GridBagConstraints.BOTH, menuOptionsSettingPanelInsets, GridBagConstraints.NORTHWEST, 1.0, 2.0);
        
        // The black theme adds an extra white dashboard layer that wraps both sections.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
        	TitledPanel dashBoardPanel = new TitledPanel();
        	this.setBackground(DesignerColorPalette.getBasePanelBGColor());
        	dashBoardPanel.setBackground(Color.white);
        	gbc = GridConstraints.DEFAULT;
        	Insets dashboardInsets = new Insets(spacer, spacer, spacer, spacer);
        	gbc = GridConstraints.DEFAULT;
        	// Expressions section goes in dashboard row 0 with 10 pixels on every side and weight
        	// 1.0 both ways, so it absorbs the dashboard's spare space.
        	dashBoardPanel.add(manageExpressionPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, dashboardInsets, GridBagConstraints.NORTHWEST, 1.0, 1.0);
        	TitledPanel cbPanel = buildFileExtensionPanel();
        	cbPanel.setBackground(Color.white);
        	gbc = GridConstraints.DEFAULT;
        	Insets cbPanelInsets = new Insets(0, spacer, spacer, spacer);
        	gbc = GridConstraints.DEFAULT;
        	// No top inset, because the expressions section's 10-pixel bottom inset already
        	// separates the two. With weighty 0.0 this section keeps its preferred height.
        	dashBoardPanel.add(cbPanel, 0, 1, 1, 1, GridBagConstraints.BOTH, cbPanelInsets, GridBagConstraints.SOUTHWEST, 1.0, 0.0);
        	dashBoardPanel.setBorder(DesignerColorPalette.DESIGNER_BASE_PANEL_BORDER);
        	gbc = GridConstraints.DEFAULT;
        	gbc = GridConstraints.DEFAULT;
        	gbc = GridConstraints.DEFAULT;
        	Insets dashBoardPanelInsets = new Insets(20, 20, 20, 20);
        	gbc = GridConstraints.DEFAULT;
        	// The dashboard fills this customizer with a 20-pixel margin on every side.
        	this.add(dashBoardPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, dashBoardPanelInsets, GridBagConstraints.CENTER, 1.0, 1.0);
        } else {
        	// Other themes: add the panels directly
        	gbc = GridConstraints.DEFAULT;
        	Insets dashboardInsets = new Insets(spacer, spacer, spacer, spacer);
        	gbc = GridConstraints.DEFAULT;
        	// Without the black theme, the expressions section goes directly into row 0 of this
        	// customizer and takes all spare space.
        	this.add(manageExpressionPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, dashboardInsets, GridBagConstraints.NORTHWEST, 1.0, 1.0);
        	TitledPanel cbPanel = buildFileExtensionPanel();
        	gbc = GridConstraints.DEFAULT;
        	Insets cbPanelInsets = new Insets(0, spacer, spacer, spacer);
        	gbc = GridConstraints.DEFAULT;
        	// Same placement as in the black-theme dashboard, but on this customizer itself.
        	this.add(cbPanel, 0, 1, 1, 1, GridBagConstraints.BOTH, cbPanelInsets, GridBagConstraints.SOUTHWEST, 1.0, 0.0);
        }
    }
    
    /**
     *  File Extension panel
     */
    private TitledPanel buildFileExtensionPanel() {
	    int count = 0;
	    TitledPanel fileExtensionPanel = new TitledPanel();
        // Takes this customizer's current background. In the black-theme path the caller then
        // overrides it with white.
        fileExtensionPanel.setBackground(this.getBackground());
        
        // Border choice matches the expressions section, so both titles look alike in either
        // theme.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
        	fileExtensionPanel.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(), 
        		" " + IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.FileExtensions.associateRulesToFileExtLabel") + " ",
        		TitledBorder.LEFT, TitledBorder.TOP, 
        		DesignerColorPalette.getSectionFont(), DesignerColorPalette.getHeaderOneFGColor()));
        } else {
        	fileExtensionPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), 
        		" " + IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.FileExtensions.associateRulesToFileExtLabel") + " ",
        		TitledBorder.LEFT, TitledBorder.TOP, 
        		DesignerFonts.titleFont));
        }
	    
	    // Place the file extension container
	    GridBagConstraints gbc = GridConstraints.DEFAULT;
	    Insets fileExtensionContainerInsets = new Insets(0, 0, 0, 0);
	    gbc = GridConstraints.DEFAULT;
	    // Zero insets with full weights, so the container fills the whole titled panel.
	    fileExtensionPanel.add(fileExtensionContainer, 0, 0, 1, 1, GridBagConstraints.BOTH, fileExtensionContainerInsets, GridBagConstraints.NORTHWEST, 1.0, 1.0);
	    
	    // The caller places the returned panel. buildLayout calls this once on either branch, so
	    // the container ends up inside exactly one panel.
	    return fileExtensionPanel;
	}

	/*------------------------------------------------------------------------------------------------------------------------*
     * unimplemented methods
     *------------------------------------------------------------------------------------------------------------------------*/

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        //NOP
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        //NOP
    }

    /*------------------------------------------------------------------------------------------------------------------------*
     * TaskCustomizer implementation
     *------------------------------------------------------------------------------------------------------------------------*/
    
    public void setup() {
        // all created in createUI()
    	manageExpressionsContainer.updateFromInstaller(getInstaller());
    	// Both containers read from the same installer obtained through getInstaller. They stay in
    	// step only as long as each refresh goes through setup.
    	fileExtensionContainer.updateFromInstaller(getInstaller());
    }

     /**
      * Stores the object in the inherited field first, then refreshes both containers through
      * setup.
      */
     public void setObject(Object anObject) {
        this.object = anObject;
        setup();
    }

    /**
     * This is the text listener.
     */
    public void textActionPerformed(ZGSimpleTextEvent e) {
        // The event source is cast to Component, so an event from a non-Component source throws
        // ClassCastException.
        Component source = (Component)e.getSource();
    }

    /**
     * Returns null until createUI has run.
     */
    public ManageExpressionsContainer getManageExpressionsContainer() {
        return manageExpressionsContainer;
    }
    
    public FileExtensionContainer getFileExtensionContainer() {
        return fileExtensionContainer;
    }
	
    /**
     * <b>NOP</b>
     */
    public void actionPerformed(ActionEvent e) {
    }
}

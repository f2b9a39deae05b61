/*
 * Builds the designer's editing panel for a finish step, with one tab holding the window title, a
 * per-state install or uninstall message and a per-state restart message, and a second tab holding
 * the launch-after-finish settings. The constructor must run initComponents, layoutComponents and
 * addListeners in that order, because layout places the components that init creates and listeners
 * need both. setObject caches the edited FinishAction and calls setup, which copies its values
 * into the controls. Every user edit then goes back through propertyChange to
 * CustomizerPanel.firePropertyChange. Subclasses choose the status states and map each state to
 * the property that stores its message.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.actions.InstallFinishAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.util.FinishAction;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JSeparator;

import unnamed.ThemedCheckBox;
import unnamed.ThemedComboBox;
import unnamed.CustomizerPanel;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.PanelStyler;
import unnamed.ThemedRadioButton;
import unnamed.SimpleTextListener;
import unnamed.TextAreaScrollPane;
import unnamed.ValidatedTextField;
import unnamed.ThemedLabel;

/**
 * Abstract base whose subclasses supply the list of status states and the property name behind
 * each state; it listens to its own controls as a text, action and item listener.
 */
public abstract class AFinishAction extends InstallPanelActionDashboard implements SimpleTextListener, ActionListener, ItemListener{

    /**
     * Left public so that subclasses can reach it; the enabled state of successStatesCombo and
     * installMessageArea follows this box.
     */
    public ThemedCheckBox installStatusCheckBox;
    /**
     * Created for every subclass, but placed in the layout only when showsFilesNotInstalledList
     * returns true.
     */
    public ThemedCheckBox filesNotInstalledCheckBox;
    /**
     * The object being edited. It is cached by setObject and setup, and recovered in
     * actionPerformed if still null, because every handler writes through it.
     */
    public FinishAction finishAction;    

    private ThemedLabel titleLabel;
    private ThemedLabel statusLabel;
    private ThemedLabel restartLabel;
    private ThemedLabel showMessageLabel;
    private ThemedLabel restartMessageLabel;
    private ValidatedTextField windowTitleField;
    private ThemedCheckBox restartCheckBox;
    private ThemedCheckBox askRestartCheckBox;    
    private ThemedComboBox successStatesCombo;
    private ThemedComboBox rebootSuccessStatesCombo;
    private TextAreaScrollPane installMessageArea;
    private TextAreaScrollPane rebootMessageArea;
    private GridBagPanel contentPanel;

    /**
     * Delegates with requiresScrollPane set to true.
     */
    public AFinishAction(String title) {
        this(title, true);
    }

    /**
     * initComponents calls the overridable isUninstallMode and getSuccessStates while this
     * superclass is still being built, so subclass overrides must not rely on the subclass's own
     * instance fields, which are not yet assigned at that point.
     */
    public AFinishAction(String title, boolean requiresScrollPane) {
        super(title);
        // Uses a font one size decrement smaller than the designer default for the whole
        // customizer.
        super.setFont(DesignerFonts.defaultFont.deriveFont(DesignerFonts.defaultFont.getSize2D() - DesignerFonts.getSizeDecrement()));
        initComponents();
        layoutComponents();
        addListeners();
        // Styling runs after layout so that it reaches components already added to both panels.
        PanelStyler.apply(super.panel);
        PanelStyler.apply(contentPanel);

    }

    /**
     * Loads the cached FinishAction into every control and then applies the enablement rules: each
     * state combo and its message area are enabled only while their "show message" box is checked,
     * and the ask-to-restart box follows the restart box.
     */
    public void setup() {
        super.setup();
        finishAction = (FinishAction) getObject();

        String wt = finishAction.getWindowTitle();
        // A null or blank title shows the NONE_YET placeholder in the disabled colour, so it reads
        // as a prompt rather than a value; a stored title uses the normal text colour.
        if (wt == null || wt.trim().equals("")) {
        	System.err.println("stepTitleTf" + windowTitleField);
        	System.err.println("InstallPanelAction.NONE_YET" + InstallPanelAction.NONE_YET);
            windowTitleField.setText(InstallPanelAction.NONE_YET);
            windowTitleField.setForeground(DesignerColors.getDisabledForeground());
        } else {
            windowTitleField.setText(wt);
            windowTitleField.setForeground(DesignerColors.getTextColor());
        }

        installStatusCheckBox.setSelected(finishAction.getShowsInstallStatusMessage());
        restartCheckBox.setSelected(finishAction.getShowsRebootStatusMessage());
        installMessageArea.setText(finishAction.getInstallSuccessMessage());
        rebootMessageArea.setText(finishAction.getRebootNotNeededMessage());
        askRestartCheckBox.setSelected(finishAction.getAllowUserChoice());

        successStatesCombo.setEnabled(installStatusCheckBox.isSelected());
        // Both combos are reset to their first state, so an edit typed into a message area is
        // written, through getPropertyNameForState, to the first state's property until the user
        // picks another state.
        successStatesCombo.setSelectedIndex(0);
        installMessageArea.setEnabled(installStatusCheckBox.isSelected());

        askRestartCheckBox.setEnabled(restartCheckBox.isSelected());
        rebootSuccessStatesCombo.setEnabled(restartCheckBox.isSelected());
        rebootSuccessStatesCombo.setSelectedIndex(0);
        rebootMessageArea.setEnabled(restartCheckBox.isSelected());
    }
    
    /**
     * Creates the controls without placing them. The uninstall variant changes only the wording of
     * the status label and the status check box; both message areas are three rows tall.
     */
    public void initComponents() {
    	contentPanel = new GridBagPanel();
		titleLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.title"));
	    if(isUninstallMode())
	    {
			statusLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.whenUninstallStatusEquals")); 
	    }else{
	    	statusLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.whenInstallStatusEquals")); 
	    }
		restartLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.whenRestartNeededequals")); 
		showMessageLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.showThisMessage")); 
		restartMessageLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.showThisMessage")); 
	
		windowTitleField = new ValidatedTextField(65);
		if(isUninstallMode())
		{
			installStatusCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.shoUninstallStatusMessage"));
		}else{
			installStatusCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.showInstallStatusMessage"));
		}
		restartCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.showRestartNeededMessage")); 
		// The install combo's items come from the subclass, while the restart combo always uses
		// the fixed FinishAction.REBOOT_SUCCESS_STATES list.
		successStatesCombo = new ThemedComboBox(getSuccessStates());
		rebootSuccessStatesCombo = new ThemedComboBox(FinishAction.REBOOT_SUCCESS_STATES);
		installMessageArea = new TextAreaScrollPane();
		installMessageArea.setRowCount(3);
		rebootMessageArea = new TextAreaScrollPane();
		rebootMessageArea.setRowCount(3);
		askRestartCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.askWantRestart"));
		filesNotInstalledCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.showFilesNotInstalledList"));

		// Detaches the inherited panel from this container, although layoutComponents still fills
		// it, and creates the launch tab that layoutComponents adds to tabbedPane.
		remove(panel);
        extraSettingsPanel =  new LaunchOptionCustomizer();
        extraSettingsPanel.setBackground(this.getBackground());
        extraSettingsPanel.setFont(DesignerFonts.defaultFont);
    }

    /**
     * Builds three grids: a top row with the title label and field, a left column for the status
     * message and a right column for the restart message. Left and right sit on either side of a
     * vertical separator in a bottom grid, and top and bottom stack in the inherited panel. gridY
     * counts rows inside each column, and gridX places each combo and its label side by side.
     */
    public void layoutComponents() {
    	int gridY = 0;
    	int gridX = 0;

		// These hold the contents of the OptionPanel
		GridBagPanel top = new GridBagPanel();
		GridBagPanel left = new GridBagPanel();
		GridBagPanel right = new GridBagPanel();

		// These are the components of the top panel
		// Title content panel
		top.add(
			titleLabel,
			0, 0,
			1, 1,
			GridBagConstraints.NONE, 
			new Insets(5, 10, 5, 5),
			GridBagConstraints.WEST,
			0, 0);
			
		// The title field takes all the extra width (weightx 1), while the label keeps its natural
		// size.
		top.add(
			windowTitleField,
			1, 0, 
			1, 1,
			GridBagConstraints.HORIZONTAL, 
			new Insets(5, 0, 5, 10),
			GridBagConstraints.WEST,
			1, 0);		

		PanelStyler.apply(top);
		    		
		// These are the components of the left panel
			// Install status content panel
		    left.add(
		    	installStatusCheckBox,
		    	0, gridY++,
		    	GridBagConstraints.REMAINDER, 1,
		    	GridBagConstraints.NONE,
		    	new Insets(5, 10, 5, 10),
		    	GridBagConstraints.WEST,
		    	1, 0);
		    
		   	left.add(
		   		statusLabel,
		   		0, gridY++,
		   		GridBagConstraints.REMAINDER, 1,
		   		GridBagConstraints.NONE,
		   		new Insets(0, 20, 0, 10),
		   		GridBagConstraints.WEST,
		   		1, 0);

		    // The combo and the "show this message" label share one row, so gridY is advanced only
		    // on the label's add call.
		    left.add(
		     	successStatesCombo,
		     	gridX, gridY,
		     	1, 1,
		     	GridBagConstraints.NONE,
		     	new Insets(5, 20, 5, 5),
		     	GridBagConstraints.WEST,
		     	0, 0);

		    left.add(
		     	showMessageLabel,
		     	gridX+1, gridY++,
		     	1, 1,
		     	GridBagConstraints.NONE,
		     	new Insets(5, 5, 5, 10),
		     	GridBagConstraints.WEST,
		     	1, 0);

		    // The message area is the only left cell that grows both ways (weights 1.0). Its
		    // bottom inset shrinks to 0 when the files-not-installed box follows directly below
		    // it.
		    left.add(
		     	installMessageArea,
		     	0, gridY++,
		     	GridBagConstraints.REMAINDER, 1,
		     	GridBagConstraints.BOTH,
		     	new Insets(5, 20, showsFilesNotInstalledList() ? 0 : 5, 10),
		     	GridBagConstraints.CENTER,
		     	1.0, 1.0);

		    			     	
		    // The optional box takes the next row, right under the message area.
		    if (showsFilesNotInstalledList())
		    {
		     	left.add(
		     		filesNotInstalledCheckBox,
		      		0, gridY++,
		      		GridBagConstraints.REMAINDER, 1,
		      		GridBagConstraints.NONE,
		      		new Insets(2, 20, 0, 10),
		      		GridBagConstraints.SOUTHWEST,
		      		1, 0);
		    }
		    PanelStyler.apply(left);

			// The right column repeats the left column's row pattern: check box, label, combo with
			// label, area, then the ask-restart box.
			gridY = 0;		// reset to zero for right container panel

		/** These are the components of the right panel **/
			// Restart content panel
			right.add(
				restartCheckBox,
				0, gridY++,
				GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.NONE,
				new Insets(5, 10, 5, 10),
				GridBagConstraints.WEST,
				1, 0);

			right.add(
				restartLabel,
				0, gridY++,
				GridBagConstraints.REMAINDER, 1, 
				GridBagConstraints.NONE,
				new Insets(0, 20, 0, 10),
				GridBagConstraints.WEST,
				1, 0);

			right.add(
				rebootSuccessStatesCombo,
				gridX, gridY,
				1, 1,
				GridBagConstraints.NONE,
				new Insets(5, 20, 5, 5),
				GridBagConstraints.WEST,
				0, 0);


			right.add(
				restartMessageLabel,
				gridX+1, gridY++,
				1, 1,
				GridBagConstraints.NONE,
				new Insets(5, 5, 5, 10),
				GridBagConstraints.WEST,
				1, 0);
				
			right.add(
				rebootMessageArea,
				0, gridY++,
				GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.BOTH,
				new Insets(5, 20, 0, 10),
				GridBagConstraints.CENTER,
				1, 1);

			right.add(
				askRestartCheckBox,
				0, gridY++,
				GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.NONE,
				new Insets(2, 20, 0, 10),
				GridBagConstraints.SOUTHWEST,
				1, 0);
				
			PanelStyler.apply(right);

			// The separator gets weightx 0 and fills only vertically, so the left and right
			// columns split the extra width evenly (weightx 1 each).
			GridBagPanel bottom = new GridBagPanel();
			JSeparator splitter = new JSeparator(JSeparator.VERTICAL);
				
			bottom.add(
				left,
				0, 0,
				1, 1,
				GridBagConstraints.BOTH, 
				new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST,
				1, 1);

			bottom.add(
				splitter,
				1, 0,
				1, 1,
				GridBagConstraints.VERTICAL,
				new Insets(0,0,5,0),
				GridBagConstraints.CENTER,
				0, 1);
				
			bottom.add(
				right,
				2, 0,
				1, 1,
				GridBagConstraints.BOTH, 
				new Insets(0,0,0,0),
				GridBagConstraints.EAST,
				1, 1);

		// The top row stretches only horizontally and does not grow vertically, so any extra
		// height goes to the bottom grid.
		super.panel.add(
			top,
			0, 0,
			1, 1,
			GridBagConstraints.HORIZONTAL, 
			new Insets(5, 0, 5, 0),
			GridBagConstraints.NORTH,
			1, 0);

		super.panel.add(
			bottom,
			0, 1,
			1, 1,
			GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0),
			GridBagConstraints.CENTER,
			1, 1);		

		// Adds the launch settings as a second tab beside the main panel.
		super.tabbedPane.add(super.extraSettingsPanel, IAResourceBundle.getValue("Designer.Customizer.AFinishAction.launchSettings"));
    }

    /**
     * Stores the object in both the inherited field and finishAction before setup, because setup
     * casts getObject() and then reads from finishAction.
     */
    public void setObject(Object object) {
        super.object = object;
        finishAction = (FinishAction) object;
        setup();
    }

    /**
     * Must run after initComponents, since every listener target is created there; text changes
     * and check box clicks both arrive at this object.
     */
    public void addListeners() {
        windowTitleField.addTextListener(this);
        installStatusCheckBox.addActionListener(this);
        restartCheckBox.addActionListener(this);
        successStatesCombo.addItemListener(this);
        installMessageArea.addTextChangeListener(this);
        rebootSuccessStatesCombo.addItemListener(this);
        rebootMessageArea.addTextChangeListener(this);
        askRestartCheckBox.addActionListener(this);
    }

    /**
     * Runs for each item event, including the deselect that comes before a select, and reads the
     * current selection each time. It therefore ends by showing the stored text of the newly
     * chosen state, as returned by getMessageTextForVariableString.
     */
    public void itemStateChanged(ItemEvent e) {
        Component source = (Component) e.getSource();
        if (source == successStatesCombo) {
            String selectedVariable = successStatesCombo.getSelectedVariable();
            String messageText = finishAction.getMessageTextForVariableString(selectedVariable);
            installMessageArea.setText(messageText);
        } else if (source == rebootSuccessStatesCombo) {
            String selectedVariable = rebootSuccessStatesCombo.getSelectedVariable();
            String messageText = finishAction.getMessageTextForVariableString(selectedVariable);
            rebootMessageArea.setText(messageText);
        }
    }
    
	/**
	 * Pushes text edits with a null old value. For a message area, the property is chosen by the
	 * state currently selected in the matching combo: a restart message typed while the second
	 * reboot state is selected goes to that state's property name.
	 */
	public void textActionPerformed(ZGSimpleTextEvent e) {
		Component source = (Component) e.getSource();
		if (source == windowTitleField) 
		{
			// Any edit switches the title field to the normal colour, ending the grey placeholder
			// look, and refresh() updates the surrounding view.
			propertyChange(finishAction, "windowTitle", null, windowTitleField.getText());
            windowTitleField.setForeground(DesignerColors.getTextColor());
            refresh();

        }else if (source == installMessageArea) {
            String pn = getPropertyNameForState(successStatesCombo.getSelectedVariable());
            propertyChange(finishAction, pn, null, installMessageArea.getText());
        } else if (source == rebootMessageArea) {
            String pn = getPropertyNameForState(rebootSuccessStatesCombo.getSelectedVariable());
            propertyChange(finishAction, pn, null, rebootMessageArea.getText());
        }
	}

    /**
     * Records a toggle as a Boolean property and then applies the same enablement rules as setup,
     * so the UI and the stored flags stay in step.
     */
    public void actionPerformed(ActionEvent e) {
        Component source = (Component) e.getSource();
        // Recovers the edited object if a click arrives before setObject or setup has cached it.
        if (finishAction == null) {
            finishAction = (FinishAction) getObject();
        }
        if (source == installStatusCheckBox) {
            propertyChange(finishAction, "showsInstallStatusMessage", null, new Boolean(installStatusCheckBox.isSelected()));
            successStatesCombo.setEnabled(installStatusCheckBox.isSelected());
            installMessageArea.setEnabled(installStatusCheckBox.isSelected());
        } else if (source == restartCheckBox) {
            // Unchecking the restart box disables the combo, the message area and the ask-restart
            // box together.
            propertyChange(finishAction, "showsRebootStatusMessage", null, new Boolean(restartCheckBox.isSelected()));
            rebootSuccessStatesCombo.setEnabled(restartCheckBox.isSelected());
            rebootMessageArea.setEnabled(restartCheckBox.isSelected());
            askRestartCheckBox.setEnabled(restartCheckBox.isSelected());
        } else if (source == askRestartCheckBox) {
            propertyChange(finishAction, "allowUserChoice", null, new Boolean(askRestartCheckBox.isSelected()));
        }

    }

    /** Hands an edit of the finish action to the project, which applies it and marks it changed. */
    public void propertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
        CustomizerPanel.firePropertyChange(source, propertyName, oldValue, newValue);
    }

    /**
     * Ignores incoming change events; this customizer only sends edits.
     */
    public void propertyChange(java.beans.PropertyChangeEvent e) {
    }

    /**
     * Defaults to install wording; overriding to true switches only the two labels chosen in
     * initComponents.
     */
    public boolean isUninstallMode() {
        return false;
    }

    /**
     * Defaults to false. It is read during construction to decide whether the files-not-installed
     * box is placed and how much bottom inset the message area gets.
     */
    public boolean showsFilesNotInstalledList() {
        return false;
    }

    /**
     * Items for the status combo, read once at construction.
     */
    public abstract String[] getSuccessStates();
    /**
     * Maps a combo's selected variable to the FinishAction property that holds that state's
     * message text.
     */
    public abstract String getPropertyNameForState(String s);

    /**
     * Launch tab contents. A check box turns launching on; two radio buttons in one ButtonGroup
     * choose between a launcher picked from the project's executables and a typed command line; a
     * text field holds the launch text. It reads and writes an InstallFinishAction through the
     * outer object, so getObject() must be one.
     */
    class LaunchOptionCustomizer extends GridBagPanel implements ActionListener, SimpleTextListener {
        private ThemedCheckBox launchCheckBox;
        private ThemedRadioButton runFileRadio;
        private ThemedRadioButton commandRadio;
        private ButtonGroup radioGroup;
        private ThemedComboBox launcherComboBox;
        private ValidatedTextField commandLineField;
        private ThemedLabel launchLabel;
        private ValidatedTextField launchTextField;
        /**
         * Last file name and path built by getLaunchOptions; they are reused on each loop pass and
         * keep the final values.
         */
        private String fileName;
        private String launchPath;

        private LaunchOptionCustomizer() {
            initControls();
            layoutControls();
            addControlListeners();
        }

        /**
         * Starts with launching off and the launcher radio selected, so every dependent control
         * begins disabled.
         */
        private void initControls() {
            launchCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.launchLabelcheck"));
            runFileRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.selectLauncher"));
            launcherComboBox = new ThemedComboBox();
            commandRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.specifyCommand"));  
            commandLineField = new ValidatedTextField();
            launchTextField = new ValidatedTextField();

            radioGroup = new ButtonGroup();
            radioGroup.add(runFileRadio);
            radioGroup.add(commandRadio);

            launchLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.launchLbl")); 
            
            launchCheckBox.setSelected(false);
            runFileRadio.setSelected(true);

            launchCheckBox.setFont(DesignerFonts.smallFont);
            launcherComboBox.setFont(DesignerFonts.smallFont);
            commandLineField.setFont(DesignerFonts.smallFont);
            launchTextField.setFont(DesignerFonts.smallFont);
            launchLabel.setFont(DesignerFonts.smallFont);
            commandRadio.setFont(DesignerFonts.smallFont);
            runFileRadio.setFont(DesignerFonts.smallFont);

            if (!launchCheckBox.isSelected()) {
                runFileRadio.setEnabled(launchCheckBox.isSelected());
                commandRadio.setEnabled(launchCheckBox.isSelected());
                launchTextField.setEnabled(launchCheckBox.isSelected());
                launcherComboBox.setEnabled(launchCheckBox.isSelected());
                commandLineField.setEnabled(launchCheckBox.isSelected());
                launchLabel.setEnabled(launchCheckBox.isSelected());
            }

        }

        /**
         * Lays the controls in rows. The growing top insets (10, 40, 70, 130) stagger them
         * vertically, and the input in each row sits in column 1 beside its label or radio.
         */
        private void layoutControls() {
        	
        	int rowCount = 0;
        	
            this.add(launchCheckBox,                        0, rowCount,   1, 0, GridBagConstraints.NONE, new Insets(10, 5, 0, 0),      GridBagConstraints.NORTHWEST, 1, 1);
            rowCount+=1;
            this.add(runFileRadio,                          0, rowCount,   1, 0, GridBagConstraints.NONE, new Insets(40, 20, 0, 0),       GridBagConstraints.NORTHWEST,     1, 0);
            this.add(launcherComboBox,                             1, rowCount,   0, 0, GridBagConstraints.HORIZONTAL, new Insets(40, 50, 0, 20),   GridBagConstraints.NORTHWEST,     20, 1);
            rowCount+=1;
            this.add(commandRadio,                          0, rowCount,   1, 0, GridBagConstraints.NONE, new Insets(70, 20, 0, 0),       GridBagConstraints.NORTHWEST,     1, 0);
            this.add(commandLineField,                             1, rowCount,   0, 0, GridBagConstraints.HORIZONTAL, new Insets(70, 50, 0, 20),   GridBagConstraints.NORTHWEST,     1, 1);
            rowCount+=1;
            this.add(launchLabel,                           0, rowCount,   1, 0, GridBagConstraints.NONE, new Insets(130, 10, 0, 0),    GridBagConstraints.NORTHWEST,     1, 0);
            this.add(launchTextField,                              1, rowCount,   0, 0 , GridBagConstraints.HORIZONTAL, new Insets(130, 50, 0, 20),  GridBagConstraints.NORTHWEST,     1, 1);

        }

        private void addControlListeners() {
            launchCheckBox.addActionListener(this);
            runFileRadio.addActionListener(this);
            commandRadio.addActionListener(this);
            launcherComboBox.addActionListener(this);
            commandLineField.addTextListener(this);
            launchTextField.addTextListener(this);
        }

        /**
         * Loads the launch settings. It requires getLaunchText and getLaunchCommandLine to return
         * non-null, because both are trimmed without a check.
         */
        public void setup() {
            InstallFinishAction action = (InstallFinishAction) AFinishAction.this.getObject();
            IAResourceBundle.getValue("Designer.Customizer.AFinishAction.launchComboBox");
            String luanchComboBox = null;
            // With no stored launcher, the prompt entry is selected; it is also the first item
            // that getLaunchOptions adds.
            if (action.getLaunchComboBox() == null){
            	luanchComboBox = IAResourceBundle.getValue("Designer.Customizer.AFinishAction.launchComboBox");
            }else{
                luanchComboBox = action.getLaunchComboBox();
            }
                      
            // Rebuilds the items on every setup, so executables added to the project since the
            // last load appear in the list.
            launcherComboBox.removeAllItems();
            List files = getLaunchOptions();
            for(Iterator itr = files.iterator(); itr.hasNext();){
                String option = (String) itr.next();
                launcherComboBox.addItem(option);
            }
            commandLineField.setText(action.getLaunchCommandLine());
            launchTextField.setText(action.getLaunchText());
            launcherComboBox.selectItem(luanchComboBox);
            // Records the selected launcher as soon as the tab loads, even if the user changes
            // nothing.
            AFinishAction.this.propertyChange(action, "launchComboBox", null, launcherComboBox.getSelectedItem());
            launchCheckBox.setSelected(action.getLaunchCheckBox());
            // An empty launch text is replaced by the default text from the resource bundle.
            if (action.getLaunchText().trim() == null || action.getLaunchText().trim().equals("")){
                launchTextField.setText(IAResourceBundle.getValue("InstallFinishAction.launchTextField"));
            }else{
                launchTextField.setText(action.getLaunchText().trim());
            }
            runFileRadio.setEnabled(launchCheckBox.isSelected());
            commandRadio.setEnabled(launchCheckBox.isSelected());
            launchLabel.setEnabled(launchCheckBox.isSelected());
            launchTextField.setEnabled(launchCheckBox.isSelected());
            launcherComboBox.setEnabled(launchCheckBox.isSelected());
            commandLineField.setEnabled(launchCheckBox.isSelected());
            // A click on the stored radio (0 for launcher, 1 for command) goes through
            // actionPerformed like a user click when that radio is enabled. The checks below then
            // enable exactly one of the combo and the command field.
            setRadioValue(action.getRadioSelected());
            if (runFileRadio.isEnabled()) {
                if (runFileRadio.isSelected()){
                    launcherComboBox.setEnabled(true);
                    commandLineField.setEnabled(false);
                    launcherComboBox.setEnabled(true);
                }

            }
            if (commandRadio.isEnabled()) {
                if (commandRadio.isSelected()){
                    commandLineField.setEnabled(true);
                    launcherComboBox.setEnabled(false);
                    commandLineField.setEnabled(true);
                }
            }

            // An empty stored command, or one equal to the prompt text, shows the prompt in the
            // disabled colour; otherwise the trimmed command appears in the normal colour.
            if (action.getLaunchCommandLine().trim().length() == 0 || commandLineField.getText().trim().equalsIgnoreCase(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.commandTF"))) {
                commandLineField.setForeground(DesignerColors.getDisabledForeground());
                commandLineField.setText(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.commandTF"));
            } else {
                commandLineField.setForeground(DesignerColors.getTextColor());
                commandLineField.setText(action.getLaunchCommandLine().trim());
            }
        }

        /**
         * Handles the launch controls. Each radio branch acts only while launching is checked, and
         * records 0 or 1 as radioSelected with the previous value as the old value.
         */
        public void actionPerformed(ActionEvent ae) {
            Component source = (Component) ae.getSource();
            InstallFinishAction action = (InstallFinishAction) AFinishAction.this.getObject();
            if (source == launchCheckBox) {
                AFinishAction.this.propertyChange(action, "launchCheckBox", null, new Boolean(launchCheckBox.isSelected()));
                runFileRadio.setEnabled(launchCheckBox.isSelected());
                commandRadio.setEnabled(launchCheckBox.isSelected());
                launchTextField.setEnabled(launchCheckBox.isSelected());
                launcherComboBox.setEnabled(launchCheckBox.isSelected());
                commandLineField.setEnabled(launchCheckBox.isSelected());
                launchLabel.setEnabled(launchCheckBox.isSelected());
                // After a toggle, clicking the stored radio again makes the combo and the command
                // field mutually exclusive, instead of leaving both enabled.
                setRadioValue(action.getRadioSelected());
                repaintParentView();
            }

            if (launchCheckBox.isSelected()) {
                if (source == runFileRadio) {
                    AFinishAction.this.propertyChange(action, "radioSelected", new Integer(action.getRadioSelected()), Integer.valueOf(0));
                    launcherComboBox.setEnabled(true);
                    commandRadio.setSelected(false);
                    commandLineField.setEnabled(false);

                    repaintParentView();
                }

                if (source == commandRadio) {
                    AFinishAction.this.propertyChange(action, "radioSelected", new Integer(action.getRadioSelected()), Integer.valueOf(1));
                    commandLineField.setEnabled(true);
                    // The command field stays grey while it still holds the prompt, even once
                    // enabled.
                    if (commandLineField.getText().equalsIgnoreCase(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.commandTF"))){
                        commandLineField.setForeground(DesignerColors.getDisabledForeground());
                    }else{
                        commandLineField.setForeground(DesignerColors.getTextColor());
                    }
                    launcherComboBox.setEnabled(false);
                    runFileRadio.setSelected(false);

                    repaintParentView();
                }

            }

            // Sends the display item as a property change, and also writes the selected variable
            // directly into the action through setLaunchComboBox.
            if (source == launcherComboBox) {
                AFinishAction.this.propertyChange(action, "launchComboBox", null, launcherComboBox.getSelectedItem());
                action.setLaunchComboBox(launcherComboBox.getSelectedVariable());
                // Index 0 is the prompt entry, so it is drawn grey; a real executable, or no
                // selected variable, uses the normal colour.
                if (launcherComboBox.getSelectedVariable() == null || launcherComboBox.getSelectedIndex() != 0) {
                    launcherComboBox.setForeground(DesignerColors.getTextColor());
                } else {
                    launcherComboBox.setForeground(DesignerColors.getDisabledForeground());
                }
                repaintParentView();
            }

            // Puts the default launch text back when the field is empty or already holds it.
            if (source == launchTextField) {
                if (launchTextField.getText().trim().length() == 0 || launchTextField.getText().equalsIgnoreCase(IAResourceBundle.getValue("InstallFinishAction.launchTextField"))) {
                    launchTextField.setText(IAResourceBundle.getValue("InstallFinishAction.launchTextField"));
                }
            }
        }

        /**
         * Pushes typed text on every change, trimmed, with the stored value as the old value.
         */
        public void textActionPerformed(ZGSimpleTextEvent te) {
            InstallFinishAction action = (InstallFinishAction) AFinishAction.this.getObject();
            Object source = te.getSource();
            if (source == commandLineField) {
                AFinishAction.this.propertyChange(action, "launchCommandLine", action.getLaunchCommandLine(), commandLineField.getText().trim());
                // When the command is empty or equals the prompt, the stored value is overwritten
                // with "". The prompt is redrawn only once the field has lost focus, so it never
                // enters the field while the user is typing. For example, clearing the field and
                // tabbing away stores "" and shows the grey prompt.
                if (commandLineField.getText().trim().length() == 0 || commandLineField.getText().equalsIgnoreCase(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.commandTF"))) {

                    if (!commandLineField.hasFocus()) {
                        commandLineField.setForeground(DesignerColors.getDisabledForeground());
                        commandLineField.setText(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.commandTF"));
                    }
                    AFinishAction.this.propertyChange(action, "launchCommandLine", action.getLaunchCommandLine(), "");
                } else {
                    commandLineField.setForeground(DesignerColors.getTextColor());
                }
                repaintParentView();
            }
            if (source == launchTextField) {
                AFinishAction.this.propertyChange(action, "launchText", action.getLaunchText(), launchTextField.getText().trim());
            }

        }

        /**
         * Returns the prompt entry followed by one path per MakeExecutable child of the installer,
         * skipping InstallUninstaller. Each path is the destination folder's variable name, plus
         * the destination path, plus the file name. With no installer, the list holds only the
         * prompt.
         */
        private java.util.List<String> getLaunchOptions() {

            List<String> filesList = new ArrayList<String>();
            filesList.add(IAResourceBundle.getValue("Designer.Customizer.AFinishAction.launchComboBox"));

            // The combo is greyed here because the prompt is the first, and default, entry.
            launcherComboBox.setForeground(DesignerColors.getDisabledForeground());
            if (AFinishAction.this.getInstaller() != null) {
                Enumeration ench = AFinishAction.this.getInstaller().getChildrenOfType(MakeExecutable.class);
                while (ench.hasMoreElements()) {
                    Object makeExecExists = ench.nextElement();
                    if (!(makeExecExists instanceof InstallUninstaller)) {
                        // Keeps the text that starts three characters after the first hyphen of
                        // toString(); for "a-xyz" the hyphen is at 1, so the name is "z".
                        fileName = makeExecExists.toString().substring(makeExecExists.toString().indexOf("-") + 3, makeExecExists.toString().length());
                        if (fileName != null) {
                            String pathLaun = ((FileAction) makeExecExists).getDestinationPath();
                            launchPath = ((FileAction) makeExecExists).getDestinationFolder().getVariableName();
                            launchPath += pathLaun + fileName;
                            filesList.add(launchPath);
                        }
                    }
                }

            }

            return filesList;
        }

        /**
         * Values other than 0 or 1 click nothing and leave the radio selection unchanged.
         */
        public void setRadioValue(int radioSelected) {
            if (radioSelected == 0) {
                runFileRadio.doClick();
            } else if (radioSelected == 1) {
                commandRadio.doClick();
            }
        }

        /**
         * Repaints the owner component, if there is one, after enablement or colour changes.
         */
        private void repaintParentView() {
            if (AFinishAction.this.getOwnerComponent() != null) {
                AFinishAction.this.getOwnerComponent().repaint();
            }
        }

    }
}

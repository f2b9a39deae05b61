/*
 * Builds the designer's editing panel for a database-connection install panel action and keeps
 * that panel in step with the action. The constructor creates the widgets, lays them out in a
 * grid, attaches listeners and styles the panel, and setup() then loads the current action's
 * values into the widgets. Text edits reach the action through textActionPerformed, which fires
 * one property change per field. The checkboxes and the database-type combo write straight to the
 * action from anonymous listeners, which reach private state through the static accessors. The
 * preview button shows the action's runtime panel in a preview window.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.util.InstallerPreview;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.ChooseDBConnectionAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.installpanels.ChooseDBConnectionActionPanel;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.ThemedCheckBox;
import unnamed.DesignerColors;
import unnamed.ThemedComboBox;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.PanelStyler;
import unnamed.GridBagPanel;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

/**
 * Implements SimpleTextListener so that one object handles the text events from all seven text
 * fields.
 */
public class AChooseDBConnectionAction extends InstallPanelActionDashboard implements SimpleTextListener{

    private ThemedLabel titleLabel, instructionsLabel, resultsLabel, serverHostLabel;
    private ThemedLabel serverPortLabel, databaseNameLabel, testConnectionSettingsLabel;
    private ThemedLabel usernameLabel, passwordLabel, testConnectionTypeLabel;
    private ThemedCheckBox includeTestConnectionCheckBox, performTestConnectionCheckBox;
    private ValidatedTextField titleField, descriptionField, databaseNameField;
    private ValidatedTextField serverPortField, serverHostField, usernameField, passwordField;
    /**
     * Entry 0 is the defaultDbType prompt and the remaining entries are driver names sorted by
     * createComponents().
     */
    private ThemedComboBox dbDriverTypeComboBox;
    private JZGButton previewButton;
    private String hostNamePlaceholder = IAResourceBundle.getValue("Designer.Dashboard.DBHost.hostNameNotSpecified");
    /**
     * Prompt shown at combo index 0. While it is selected, the combo is drawn in red.
     */
    private final String defaultDbType = IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.defaultSelectDBType");
	/**
	 * The action being edited. It is null until setup() or the preview button assigns it, which is
	 * why the listeners test it with instanceof before use.
	 */
	private ChooseDBConnectionAction chooseDBConnectionAction;

    /**
     * Order matters: layout needs the created components, listeners attach to them, and
     * the panel is styled only once it holds the inner panel.
     */
    public AChooseDBConnectionAction(){
		super(ChooseDBConnectionAction.DESCRIPTION);
		setFont(DesignerFonts.defaultFont);
		createComponents();
		layoutComponents();
		addListeners();
		PanelStyler.apply(panel);
    }

    /**
     * Only passes the name to the base class. No widgets are created or laid out, so the component
     * fields stay null on an instance built this way.
     */
    public AChooseDBConnectionAction(String in){
		super(in);
    }

    @Override
    public void setup(){
    	super.setup();
		// The cast throws ClassCastException if the base class holds any other action type.
		this.chooseDBConnectionAction=(ChooseDBConnectionAction) getAction();
		String newValue = this.chooseDBConnectionAction.getTitle();
		// A null or empty title shows the NONE_YET marker in red. The first edit fires
		// textActionPerformed, which restores the normal text colour.
		if(newValue != null && !"".equals(newValue)) {
		    titleField.setText(newValue);
		    titleField.setForeground(DesignerColors.getTextColor());
		} else {
		    titleField.setText(InstallPanelAction.NONE_YET);
		    titleField.setForeground(Color.red);
		}
		newValue = chooseDBConnectionAction.getDescription();
		if(newValue != null && !"".equals(newValue)) {
		    descriptionField.setText(newValue);
		    descriptionField.setForeground(DesignerColors.getTextColor());
		} else {
		    descriptionField.setText(InstallPanelAction.NONE_YET);
		    descriptionField.setForeground(Color.red);
		}

		// These five values are copied as they are, without the empty check used for the title and
		// description.
		newValue = chooseDBConnectionAction.getDbName();
		databaseNameField.setText(newValue);

		newValue = chooseDBConnectionAction.getServerHost();
		serverHostField.setText(newValue);

		newValue = chooseDBConnectionAction.getServerPort();
		serverPortField.setText(newValue);

		newValue = chooseDBConnectionAction.getUsername();
		usernameField.setText(newValue);

		newValue = chooseDBConnectionAction.getPassword();
		passwordField.setText(newValue);

		// setSelected does not fire action events, so loading these states does not run the toggle
		// listeners. Those listeners flip the action's flag instead of reading the box, so box and
		// action stay in step only because the boxes start out matching the action here.
		includeTestConnectionCheckBox.setSelected(chooseDBConnectionAction.isIncludeTestConnectionButton());
		performTestConnectionCheckBox.setSelected(chooseDBConnectionAction.isPerformTestConnectionOnClickingNext());

		// Index 0 is the default prompt entry, since sorting leaves that entry in place. Selecting
		// it fires the combo listener, which stores the prompt as the type; an action with no type
		// keeps none.
		if (chooseDBConnectionAction.getDbDriverType() != null)
			dbDriverTypeComboBox.selectItem(chooseDBConnectionAction.getDbDriverType());
		else {
			dbDriverTypeComboBox.setSelectedIndex(0);
			chooseDBConnectionAction.setDbDriverType(null);
		}
	}

    private void createComponents() {
    	
	    	titleLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.title"));
	    	titleField = new ValidatedTextField();
	    	instructionsLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.instructions"));
	    	descriptionField = new ValidatedTextField();
	    	resultsLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.results"));
	    	resultsLabel.setFont(DesignerFonts.titleFont);
	 		databaseNameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.datebaseName"));
	 		databaseNameField = new ValidatedTextField();
	 		serverHostLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.serverHost"));
	 		serverHostField = new ValidatedTextField();
	 		serverPortLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.serverPort"));
	 		serverPortField = new ValidatedTextField();
	 		usernameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.username"));
	 		usernameField = new ValidatedTextField();
	 		passwordLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.password"));
	 		passwordField = new ValidatedTextField();
	 		testConnectionSettingsLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.testConnectionSettings"));
	 		testConnectionSettingsLabel.setFont(DesignerFonts.titleFont);
	 		includeTestConnectionCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.includeTestConnectionButton"));
	 		testConnectionTypeLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.testConnectionType"));
	 		dbDriverTypeComboBox = new ThemedComboBox();
	 		String[] dbDriverTypeNames = getDbTypeNames();
	 		// Only the real names are sorted, so the default prompt entry stays at index 0.
	 		Arrays.sort(dbDriverTypeNames, 1, dbDriverTypeNames.length);
	 		for(String dbsName:dbDriverTypeNames) {
	 			dbDriverTypeComboBox.addItem(dbsName);
	 		}
	 		// Runs before addListeners() while the action is still null, so this default selection
	 		// writes nothing to any action. setup() later replaces the selection.
	 		dbDriverTypeComboBox.selectItem("MySQL");
	 		dbDriverTypeComboBox.setEditable(false);
			dbDriverTypeComboBox.setEnabled(true);
	 		performTestConnectionCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.performTestConnection"));
			previewButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.preview"));
			// Hidden only on UNIX systems that are not macOS; every other platform keeps the
			// button visible.
			if(!(ZGUtil.MACOS || ZGUtil.MACOSX) && ZGUtil.UNIX){
				previewButton.setVisible(false);
			}

	}

	/**
	 * Builds a GridBagPanel with these rows: 0 holds the type combo and preview button, 1 the
	 * title, 2 the description, 3 the results heading, 5 to 7 the connection fields, 8 the test
	 * heading, 9 the checkboxes and 10 a filler. No component is placed in row 4.
	 */
	private void layoutComponents(){
		// Used once, to place the inner panel at row 0 of the outer panel.
		int line = 0;

		GridBagPanel innerPanel = new GridBagPanel();

		innerPanel.add(
				titleLabel, 0, 1, 1, 1,
				GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0),
				GridBagConstraints.WEST,
				0.0, 0.0);

		innerPanel.add(
				titleField,
				1, 1, GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 0),
				GridBagConstraints.WEST,
				1.0, 0.0);




		innerPanel.add(
				instructionsLabel, 0, 2, 1, 1,
				GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0),
				GridBagConstraints.WEST,
				0.0, 0.0);

		innerPanel.add(
				descriptionField,
				1, 2, GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 0),
				GridBagConstraints.WEST,
				1.0, 0.0);



		innerPanel.add(
				resultsLabel, 0, 3, 1, 1,
				GridBagConstraints.NONE,
				new Insets(5, 0, 5, 0),
				GridBagConstraints.WEST,
				0.0, 0.0);



		innerPanel.add(
				databaseNameLabel, 0, 5, 1, 1,
				GridBagConstraints.NONE,
				new Insets(5, 10, 0, 0),
				GridBagConstraints.WEST,
				0.0, 0.0);

		innerPanel.add(
				databaseNameField,
				1, 5, GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.HORIZONTAL,
				new Insets(0,5,0,0),
				GridBagConstraints.WEST,
				1.0, 0.0);

		innerPanel.add(
				serverHostLabel, 0, 6, 1, 1,
				GridBagConstraints.NONE,
				new Insets(5, 10, 0, 0),
				GridBagConstraints.WEST,
				0.0, 0.0);

		// Host and port share row 6. The host field spans columns 1 to 4, the port label sits at
		// column 6 and the port field spans 7 to 10. Both fields have weight 1.0, so they split
		// any extra width between them.
		innerPanel.add(
				serverHostField,
				1, 6, 4, 1,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 0),
				GridBagConstraints.WEST,
				1.0, 0.0);

		innerPanel.add(
				serverPortLabel, 6,6, 1, 1,
				GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0),
				GridBagConstraints.WEST,
				0.0, 0.0);

		innerPanel.add(
				serverPortField,
				7, 6, 4, 1,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5),
				GridBagConstraints.WEST,
				1.0, 0.0);

		innerPanel.add(
				usernameLabel, 0, 7, 1, 1,
				GridBagConstraints.NONE,
				new Insets(5, 10, 0, 0),
				GridBagConstraints.WEST,
				0.0, 0.0);

		// Row 7 follows row 6's column plan, with the user name on the left and the password on
		// the right.
		innerPanel.add(
				usernameField,
				1, 7, 4, 1,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 0),
				GridBagConstraints.WEST,
				1.0, 0.0);

		innerPanel.add(
				passwordLabel, 6,7, 1, 1,
				GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0),
				GridBagConstraints.WEST,
				0.0, 0.0);

		innerPanel.add(
				passwordField,
				7, 7, 4, 1,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5),
				GridBagConstraints.WEST,
				1.0, 0.0);

		innerPanel.add(
				testConnectionSettingsLabel, 0,8, 1, 1,
				GridBagConstraints.NONE,
				new Insets(2, 0, 5, 0),
				GridBagConstraints.WEST,
				0.0, 0.0);



		innerPanel.add(
				includeTestConnectionCheckBox, 0, 9, 1, 1,
				GridBagConstraints.NONE,
				new Insets(5, 10, 0, 0),
				GridBagConstraints.WEST,
				0.0, 0.0);


		innerPanel.add(
				performTestConnectionCheckBox,
				1, 9, 4, 1,
				GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0),
				GridBagConstraints.WEST,
				1.0, 0.0);

		// Placed at row 0, so the type selection and preview button appear above the title even
		// though they are added last.
		innerPanel.add(
				testConnectionTypeLabel, 0, 0, 1, 1,
				GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0),
				GridBagConstraints.WEST,
				0.0, 0.0);
		innerPanel.add(
				dbDriverTypeComboBox, 1, 0, 1, 1,
				GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0),
				GridBagConstraints.WEST,
				0.0, 0.0);
		innerPanel.add(
				previewButton, 2, 0, 1, 1,
				GridBagConstraints.NONE,
				new Insets(5, 10, 0, 0),
				GridBagConstraints.WEST,
				0.0, 0.0);
		ThemedLabel filler = new ThemedLabel("");
		// With both weights at 1.0, this empty label takes the spare space so the rows above stay
		// packed at the top.
		innerPanel.add(
				filler,
				0, 10,
				GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST,
				1.0, 1.0);


		// The inner panel sits at row 0 of the base class's panel, spans all of it and takes all
		// spare space.
		panel.add(
				innerPanel,
				0, line++,
				GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				GridBagConstraints.WEST,
				1.0, 1.0);

	}

	/**
	 * All seven text fields report to this object. The checkboxes and the combo write to the
	 * action directly, so their changes produce no property-change event.
	 */
	private void addListeners() {
		titleField.addTextListener(this);
		descriptionField.addTextListener(this);
		databaseNameField.addTextListener(this);
		serverHostField.addTextListener(this);
		serverPortField.addTextListener(this);
		usernameField.addTextListener(this);
		passwordField.addTextListener(this);
		// Toggles the stored flag instead of reading the box state. When no action is set yet, a
		// click changes only the box.
		includeTestConnectionCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (getAction(AChooseDBConnectionAction.this) instanceof ChooseDBConnectionAction) {
					ChooseDBConnectionAction chooseDBConnectionAction = getAction(AChooseDBConnectionAction.this);
					chooseDBConnectionAction.setIncludeTestConnectionButton(!(chooseDBConnectionAction.isIncludeTestConnectionButton()));
				}
			}
		});
        performTestConnectionCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
            	if (getAction(AChooseDBConnectionAction.this) instanceof ChooseDBConnectionAction) {
            		ChooseDBConnectionAction chooseDBConnectionAction = getAction(AChooseDBConnectionAction.this);
            		chooseDBConnectionAction.setPerformTestConnectionOnClickingNext(!chooseDBConnectionAction.isPerformTestConnectionOnClickingNext());
                }
            }
        });
        
		// Runs on every selection, including those setup() makes, and stores the selected text as
		// the driver type. Choosing the prompt entry therefore stores the prompt string.
		dbDriverTypeComboBox.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent event) {
            	if(getAction(AChooseDBConnectionAction.this) instanceof ChooseDBConnectionAction) {
            		ChooseDBConnectionAction chooseDBConnectionAction = getAction(AChooseDBConnectionAction.this);
            		chooseDBConnectionAction.setDbDriverType((String) getDbDriverTypeComboBox(AChooseDBConnectionAction.this).getSelectedItem());
            		// Choosing Oracle relabels the name field with the sidName resource, and any
            		// other choice restores the database name label. Both branches reload the
            		// field from the action's stored name.
            		if(getDbDriverTypeComboBox(AChooseDBConnectionAction.this).getSelectedItem()!= null && getDbDriverTypeComboBox(AChooseDBConnectionAction.this).getSelectedItem().equals("Oracle")) {
            			getDatabaseNameLabel(AChooseDBConnectionAction.this).setText(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.sidName"));
            			getDatabaseNameField(AChooseDBConnectionAction.this).setText(chooseDBConnectionAction.getDbName());
            		} else {
            					getDatabaseNameLabel(AChooseDBConnectionAction.this).setText(IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.datebaseName"));
            					getDatabaseNameField(AChooseDBConnectionAction.this).setText(chooseDBConnectionAction.getDbName());
            			
            		}
            		// Index 0 is the prompt. For example, after setup() on an action with no type,
            		// the combo stays red until a real driver is picked.
            		if(getDbDriverTypeComboBox(AChooseDBConnectionAction.this).getSelectedItem()!= null && getDbDriverTypeComboBox(AChooseDBConnectionAction.this).getSelectedIndex() == 0){
                		// mark the compulsory field in red while no database type is chosen
                		getDbDriverTypeComboBox(AChooseDBConnectionAction.this).setForeground(Color.red);
                	}
                	else
                	{
                		getDbDriverTypeComboBox(AChooseDBConnectionAction.this).setForeground(DesignerColors.getTextColor());

                	}
            		
            	}
            }
        });

		previewButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				// If no action is set yet, it is taken from the base class's getAction(), so
				// showPreviewDialog() has an action to render.
				if (event.getSource() == getPreviewButton(AChooseDBConnectionAction.this)){
					if(getAction(AChooseDBConnectionAction.this)==null)
						setAction(AChooseDBConnectionAction.this,(ChooseDBConnectionAction)getAction());
					showPreviewDialog();
				}
			}
		});
	}

	/**
	 * Finds which field fired by identity and fires a property change for the matching action
	 * property, always with null as the old value. It then restores the text colour, clearing any
	 * red NONE_YET marking, and calls refresh(). Events from any other source are ignored.
	 */
	public void textActionPerformed(ZGSimpleTextEvent textevent){
		Component component = (Component) textevent.getSource();
		if(component == titleField) {
		    firePropertyChange(
		    		this.chooseDBConnectionAction,
		    		"title",
		    		null,
		    		titleField.getText());
		    titleField.setForeground(DesignerColors.getTextColor());
		    refresh();
		} else if (component == descriptionField) {
		    firePropertyChange(
		    		this.chooseDBConnectionAction,
		    		"description",
		    		null,
		    		descriptionField.getText());
		    descriptionField.setForeground(DesignerColors.getTextColor());
		    refresh();
		} else if(component == databaseNameField) {
		    firePropertyChange(
		    		this.chooseDBConnectionAction,
		    		"dbName",
		    		null,
		    		databaseNameField.getText());
		    databaseNameField.setForeground(DesignerColors.getTextColor());
		    refresh();
		} else if(component == serverHostField) {
		    firePropertyChange(
		    		this.chooseDBConnectionAction,
		    		"serverHost",
		    		null,
		    		serverHostField.getText());
		    serverHostField.setForeground(DesignerColors.getTextColor());
		    refresh();
		} else if(component == serverPortField) {
		    firePropertyChange(
		    		this.chooseDBConnectionAction,
		    		"serverPort",
		    		null,
		    		serverPortField.getText());
		    serverPortField.setForeground(DesignerColors.getTextColor());
		    refresh();
		} else if(component == usernameField) {
		    firePropertyChange(
		    		this.chooseDBConnectionAction,
		    		"username",
		    		null,
		    		usernameField.getText());
		    usernameField.setForeground(DesignerColors.getTextColor());
		    refresh();
		} else if(component == passwordField) {
		    firePropertyChange(
		    		this.chooseDBConnectionAction,
		    		"password",
		    		null,
		    		passwordField.getText());
		    passwordField.setForeground(DesignerColors.getTextColor());
		    refresh();
		}
	}

	/**
	 * The body is empty, so property change events delivered to this object do nothing.
	 */
	public void propertyChange(java.beans.PropertyChangeEvent e) {
	}

	/**
	 * The array initializer builds a new array on each call, so sorting it in place does not
	 * affect later calls. After createComponents() sorts from index 1, the combo order is the
	 * prompt, DB2, MS SQL Server, MySQL, Oracle, PostgreSQL.
	 */
	private String[] getDbTypeNames() {
		// The order of the real names is not kept, since createComponents() sorts them after the first entry.
		String[] typeNames = {defaultDbType,"MySQL", "Oracle", "MS SQL Server", "DB2", "PostgreSQL"};
		return typeNames;
	}

    /**
     * Needs chooseDBConnectionAction to be set, as setup() or the preview listener does. It builds
     * the runtime panel for the action and passes it to the preview window with the installer's
     * frame settings, the ordered step labels, this action's label index and the installer title.
     */
    public void showPreviewDialog() {
    	ChooseDBConnectionActionPanel installPanel= new ChooseDBConnectionActionPanel(chooseDBConnectionAction);
    	String imageFilePathName =AAMgr.getInstallPanelImagePath(chooseDBConnectionAction);
    	InstallerPreview.showPreview(this, IAResourceBundle.getValue("Designer.Customizer.AChooseDBConnectionAction.preview"), getInstaller().getInstallFrameConfigurator(), installPanel.getPanel(), imageFilePathName, getInstaller().getOrderedInstallLabels(), chooseDBConnectionAction.getLabelIndex(),getInstaller().getInstallerInfoData().getInstallerTitle());
	}

	/**
	 * These static accessors give the anonymous listeners access to the outer instance's private
	 * fields. This one returns the field directly, unlike the inherited getAction(), and returns
	 * null before setup().
	 */
	public static ChooseDBConnectionAction getAction(AChooseDBConnectionAction a_addChooseDBConnectionActionCustomizer) {
		return a_addChooseDBConnectionActionCustomizer.chooseDBConnectionAction;
	}

	public static ThemedComboBox getDbDriverTypeComboBox(AChooseDBConnectionAction a_addChooseDBConnectionActionCustomizer) {
		return a_addChooseDBConnectionActionCustomizer.dbDriverTypeComboBox;
	}

	public static ThemedLabel getDatabaseNameLabel(AChooseDBConnectionAction a_addChooseDBConnectionActionCustomizer) {
		return a_addChooseDBConnectionActionCustomizer.databaseNameLabel;
	}

	public static ValidatedTextField getDatabaseNameField(AChooseDBConnectionAction a_addChooseDBConnectionActionCustomizer) {
		return a_addChooseDBConnectionActionCustomizer.databaseNameField;
	}

	public static JZGButton getPreviewButton(AChooseDBConnectionAction a_addChooseDBConnectionActionCustomizer) {
		return a_addChooseDBConnectionActionCustomizer.previewButton;
	}

	/**
	 * Stores the action on the given customizer and returns the same object.
	 */
	public static ChooseDBConnectionAction setAction(AChooseDBConnectionAction a_addChooseDBConnectionActionCustomizer,ChooseDBConnectionAction a_action) {
		a_addChooseDBConnectionActionCustomizer.chooseDBConnectionAction=a_action;
		return a_action;
	}
}

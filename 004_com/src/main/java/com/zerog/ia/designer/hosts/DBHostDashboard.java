/*
 * Swing dashboard for editing a database host. It extends the server host dashboard with a
 * database host name field, a custom-driver-settings check box, a JDBC class field, a dependencies
 * panel, a custom connection string, and a driver warning with a download link. addExtraFields
 * builds and lays out these components and drops the inherited host name and port fields;
 * addListeners then wires each one to the DBHostController made by createController. The
 * controller calls back through the DBHostView methods to set text, show or clear field errors,
 * lock fields and toggle the warning. The server type selected in serverTypeCombo decides which
 * fields are visible.
 */
package com.zerog.ia.designer.hosts;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.gui.DependenciesPanel;
import com.zerog.ia.designer.gui.DependenciesPanelListener;
import com.zerog.ia.installer.hosts.ServerHost;
import com.zerog.util.IAResourceBundle;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Vector;

import unnamed.GenericDBDriver;
import unnamed.DBDriverRegistry;
import unnamed.SimpleTextListener;
import unnamed.ThemedLabel;
import unnamed.ThemedCheckBox;
import unnamed.GridBagPanel;
import unnamed.ValidatedTextField;

public class DBHostDashboard extends ServerHostDashboard implements DBHostView
{

	public static final String KEY_PREFIX = "Designer.Dashboard.DBHost";

	/**
	 * These messages are looked up once, when the class loads, and are passed to showFieldError by
	 * the matching notify...NotSpecified method.
	 */
	public static final String JDBC_DRIVER_CLASS_NOT_SPECIFIED = IAResourceBundle.getValue(KEY_PREFIX + ".jdbcDriverClassNotSpecified");

	public static final String CONNECTION_STRING_NOT_SPECIFIED = IAResourceBundle.getValue(KEY_PREFIX + ".connectionStringNotSpecified");

	public static final String DBHOSTNAME_NOT_SPECIFIED = IAResourceBundle.getValue(KEY_PREFIX + ".dbhostnamenotspecified");

	/**
	 * updateRedirectorMessage styles driversWarningLink as an HTML link, and its click handler
	 * opens driverDownloadUrl.
	 */
	private ThemedLabel dbHostNameLabel, jdbcDriverLabel, connectionStringLabel, driversWarningLink;

	private ThemedLabel driversWarningLabel;

	private ThemedCheckBox customDriverSettingsBox;

	private ValidatedTextField dbHostNameField, jdbcDriverField, connectionStringField;
	
	private DependenciesPanel dependenciesPanel;
	
	private GridBagPanel driversWarningPanel;

	/**
	 * Set only by updateRedirectorMessage and read by the link's click handler. It stays null
	 * until the controller first calls that method, and a click does nothing while it is null.
	 */
	private String driverDownloadUrl;
	
	public DBHostDashboard()
	{
		super(IAResourceBundle.getValue(KEY_PREFIX + ".description"));
	}

	/**
	 * Builds new components on each call, replacing any earlier instances. addExtraFields calls this,
	 * so addExtraFields has to run before addListeners, or the fields it uses are still null.
	 */
	public void createComponents()
	{
		//dbhostname
		dbHostNameLabel = new ThemedLabel(getLabel("databaseHostName"));
		dbHostNameField = new ValidatedTextField();

		//jdbcdriverclass
		jdbcDriverLabel = new ThemedLabel(getLabel("jdbcDriverClass"));
		jdbcDriverField = new ValidatedTextField();

		// connection string (only for customdriver)
		connectionStringLabel = new ThemedLabel(getLabel("customConnectionString"));
		connectionStringField = new ValidatedTextField();
		
		// dependencies
		dependenciesPanel = new DependenciesPanel();

		customDriverSettingsBox = new ThemedCheckBox(getLabel("customDriverSettings"));

		// no supported drivers warning
		driversWarningLabel = new ThemedLabel(getLabel("driversWarning"));
		driversWarningLabel.setFont(getFont());
		driversWarningLink = new ThemedLabel(getLabel("driversWarningRedirector"));
		driversWarningLink.setFont(getFont());
		
		driversWarningPanel = new GridBagPanel();
		// The nested panel copies the outer panel's background and font so that it matches the
		// surrounding rows.
		driversWarningPanel.setBackground(panel.getBackground());
		driversWarningPanel.setFont(panel.getFont());

	}

	/** A database host always takes a user name and password, so it uses the untabbed layout. */
	@Override
	public boolean isAuthenticationOptional()
	{
		return false;
	}

	@Override
	public void addExtraFields(GridBagPanel panel)
	{
		// super adds the inherited rows, including host name and port, which are removed further
		// down. createComponents must run before any of the new components are added.
		super.addExtraFields(panel);
		createComponents();
		nextRow(0, 0, panel);
		addComponent(dbHostNameLabel, panel);
		nextRow(0, 0, panel);
	    addFilledToRowEnd(dbHostNameField, 5, 5, panel);
	    nextRow(0, 0, panel);
	    addToRowEnd(customDriverSettingsBox, panel);
	    nextRow(0, 0, panel);
	    addWithInsets(jdbcDriverLabel, 30, 5, panel);
	    nextRow(0, 0, panel);
	    addFilledToRowEnd(jdbcDriverField , 30, 5, panel);
	    nextRow(0, 0, panel);
	    addFilledToRowEnd(dependenciesPanel , 30, 5, panel);
	    nextRow(3, 0, panel);
	    addToRowEnd(driversWarningLabel, panel);
	    nextRow(3, 0, panel);
	    addToRowEnd(driversWarningLink, panel);
	    
	    // drop the inherited components that a database host does not use
	    panel.remove(hostnameLabel);
	    panel.remove(hostnameField);
	    panel.remove(portLabel);
	    panel.remove(portField);
	    
	    // constraints is shared layout state, so the values set here carry into every later add
	    // call until they are changed. The connection string label and field are placed at (1,1)
	    // and (1,2) of the nested panel.
	    constraints.insets.top = 0;
	    constraints.weightx = 100;
	    addWithInsetsAt(connectionStringLabel, 5, 5, driversWarningPanel, 1, 1);
	    addFilledAt(connectionStringField, 5, 0, driversWarningPanel, 1, 2);
	    
	    constraints.gridheight = 2;
	    constraints.insets.top = 0; 
	    constraints.insets.bottom = 0; 
	    constraints.weightx = 100;
	    // The nested panel spans two grid rows of the outer panel. Visibility is then set from the
	    // currently selected server type, before any listener has run.
	    addFilledAt(driversWarningPanel, 0, 0, panel,2,1);
	    updateDriverVisibility();
	}
	/**
	 * Shows the connection string label, field and their panel only when the selected server type
	 * maps to a GenericDBDriver, and the download link only when it does not. With the generic
	 * entry selected, the connection string is shown and the link is hidden. The selected combo
	 * item must be a String.
	 */
	private void updateDriverVisibility()
	{
		final DBDriverRegistry  driversHash = new DBDriverRegistry();
		final boolean customDriver = driversHash.getDriver((String) serverTypeCombo.getSelectedItem()) instanceof GenericDBDriver ? true : false;
		connectionStringLabel.setVisible(customDriver);
	    connectionStringField.setVisible(customDriver);
	    driversWarningPanel.setVisible(customDriver);
	    driversWarningLink.setVisible(!customDriver);	    
	}
	public boolean isDriverSelectable()
	{
		return false;
	}
	
	@Override
	public void addListeners()
	{
		super.addListeners();

		// Each text listener passes the field's whole current text to the matching controller
		// setter. The controller is cast to DBHostController, which createController supplies.
		dbHostNameField.addTextListener(new SimpleTextListener() {
			@Override
			public void textActionPerformed(ZGSimpleTextEvent evt) {
				((DBHostController)controller).changeDbHostName(getDbHostNameField(DBHostDashboard.this).getText());
			}
		});
		jdbcDriverField.addTextListener(new SimpleTextListener() {
			@Override
			public void textActionPerformed(ZGSimpleTextEvent evt) {
				((DBHostController)controller).changeJdbcDriverClass(getJdbcDriverField(DBHostDashboard.this).getText());
			}
		});
		connectionStringField.addTextListener(new SimpleTextListener() {
			@Override
			public void textActionPerformed(ZGSimpleTextEvent evt) {
				((DBHostController)controller).changeCustomConnectionString(getConnectionStringField(DBHostDashboard.this).getText());
			}
		});
		dependenciesPanel.addDependenciesPanelListener(new DependenciesPanelListener() {
			@Override
			public void dependenciesChanged(DependenciesPanel source) {
				((DBHostController)controller).changeDependencies(getDependenciesPanel(DBHostDashboard.this).getDependencies());
			}	
		});

		// The check box's own state is not passed on. The controller flips the model value and
		// pushes it back through setCustomDriverSettings when it reruns populateView.
		customDriverSettingsBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((DBHostController)controller).customDriverSettingsToggled();
            }
		});
		
		// Hovering swaps in a hand cursor, and leaving restores the default cursor, so the label
		// behaves like a link.
		driversWarningLink.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				getDriversWarningLink(DBHostDashboard.this).setCursor(new Cursor(Cursor.HAND_CURSOR));			
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				getDriversWarningLink(DBHostDashboard.this).setCursor(Cursor.getDefaultCursor());
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// Nothing happens when the desktop cannot browse or no URL has been set. A
				// malformed URL or a browser failure only prints the localized error, followed by
				// the URL, to standard error.
				if (Desktop.isDesktopSupported()) {
					   Desktop desktop = Desktop.getDesktop();
					   
					   if (desktop.isSupported(Desktop.Action.BROWSE) && getDriverDownloadUrl(DBHostDashboard.this) != null) 
					   {
						   try {
							   desktop.browse(new URI(getDriverDownloadUrl(DBHostDashboard.this)));
						   } catch (IOException | URISyntaxException ex) {
							   System.err.println(getLabelFor(DBHostDashboard.this, "driverDownloadSiteBrowserError") + getDriverDownloadUrl(DBHostDashboard.this));
						   }
					    }
					}
			}
		});
	}

	@Override
	public String[] getServerTypeList()
	{
		// A new array is built on each call. The last entry is the localized generic label rather
		// than a fixed name.
		String serverList[] = { "MySQL", "Oracle", "MS SQL Server", "DB2", "PostgreSQL", getLabel("generic") };
		return serverList;
	}
	@Override
	public void setServerType(String serverType)
	{
		super.setServerType(serverType);
		// Visibility is recomputed after the base class has applied the new type.
		updateDriverVisibility();
	}

	private String getLabel(String labelKey)
	{
		// Every key shares KEY_PREFIX; for example, "generic" resolves to
		// "Designer.Dashboard.DBHost.generic".
		return IAResourceBundle.getValue(KEY_PREFIX + "." + labelKey);
	}

	@Override
	public ServerHostController createController(ServerHost serverHost, ServerHostView serverView)
	{
		// A new controller is made for each call, and its constructor requires a DBHost and a
		// DBHostView.
		return new DBHostController(serverHost, serverView);
	}

	@Override
	public void setJdbcDriverClass(String driver)
	{
		jdbcDriverField.setText(driver);
	}

	@Override
	public void setDBHostName(String dbHostName)
	{
		dbHostNameField.setText(dbHostName);
	}

	@Override
	public String getDBHostName()
	{
		return dbHostNameField.getText();
	}
	
	@Override
	public String getJdbcDriverClass()
	{
		return jdbcDriverField.getText();
	}

	@Override
	public void notifyJdbcDriverClassNotSpecified()
	{
		// The error is attached to the field itself, and notifyJdbcDriverClassSpecified clears it.
		showFieldError(jdbcDriverField, JDBC_DRIVER_CLASS_NOT_SPECIFIED);
	}

	@Override
	public void notifyJdbcDriverClassSpecified()
	{
		clearFieldError(jdbcDriverField);
	}

	@Override
	public void notifyDBHostNameNotSpecified()
	{
		showFieldError(dbHostNameField, DBHOSTNAME_NOT_SPECIFIED);
	}

	@Override
	public void notifyDBHostNameSpecified()
	{
		clearFieldError(dbHostNameField);
	}
	
	@Override
	public String getCustomConnectionString()
	{
		return connectionStringField.getText();
	}

	@Override
	public void notifyCustomConnectionStringNotSpecified()
	{
		showFieldError(connectionStringField, CONNECTION_STRING_NOT_SPECIFIED);
	}

	@Override
	public void notifyCustomConnectionStringSpecified()
	{
		clearFieldError(connectionStringField);
	}

	@Override
	public void setCustomConnectionString(String connectionString)
	{
		connectionStringField.setText(connectionString);
	}
	
	
	@Override
	public boolean getCustomDriverSettings()
	{
		return customDriverSettingsBox.isSelected();
	}

	@Override
	public void setCustomDriverSettings(boolean pref)
	{
		customDriverSettingsBox.setSelected(pref);
	}
	
	@Override
	public Vector getDependenciesList()
	{
		return dependenciesPanel.getDependencies();
	}
	
	@Override
	public void setDependenciesList(Vector deps)
	{
		dependenciesPanel.setDependencies(deps);
	}

	@Override
	public void notifyCustomDriverSettingsEnabled()
	{
		// Only the JDBC class field and the dependencies panel are unlocked or locked here; the
		// connection string field keeps its editability either way.
		jdbcDriverField.setEditable(true);
		dependenciesPanel.setEditable(true);
	}

	@Override
	public void notifyCustomDriverSettingsDisabled()
	{
		jdbcDriverField.setEditable(false);
		dependenciesPanel.setEditable(false);
	}

	@Override
	public void notifyExistingDrivers()
	{	
		// The warning label is always shown here. The link appears only for non-generic drivers,
		// matching updateDriverVisibility.
		driversWarningLabel.setVisible(true);			
		final DBDriverRegistry  driversHash = new DBDriverRegistry();
		if(!(driversHash.getDriver((String) serverTypeCombo.getSelectedItem()) instanceof GenericDBDriver))
		{
			driversWarningLink.setVisible(true);
		}
		else
		{
			driversWarningLink.setVisible(false);
		}
	}
	
	@Override
	public void updateRedirectorMessage(String url)
	{
		// The URL goes into the link text, the tooltip and driverDownloadUrl. The click handler
		// opens the stored field, not the href in the text.
		driversWarningLink.setText("<html><a href=\" " + url + "\">" + getLabel("driversWarningRedirector") + "</a></html>" );
		driversWarningLink.setToolTipText(url);
		driverDownloadUrl = url;
	}

	@Override
	public void notifyNonExistingDrivers()
	{		
		// Hides both the label and the link, whatever the driver type.
		driversWarningLabel.setVisible(false);
		driversWarningLink.setVisible(false);
	}
	
	/**
	 * These static accessors hand the private components, the URL and the labels to the anonymous
	 * listeners in addListeners, which pass DBHostDashboard.this.
	 */
	public static ValidatedTextField getDbHostNameField(DBHostDashboard dashboard)
	{
		return dashboard.dbHostNameField;
	}


	public static ValidatedTextField getJdbcDriverField(DBHostDashboard dashboard)
	{
		return dashboard.jdbcDriverField;
	}

	public static ValidatedTextField getConnectionStringField(DBHostDashboard dashboard)
	{
		return dashboard.connectionStringField;
	}

	public static DependenciesPanel getDependenciesPanel(DBHostDashboard dashboard)
	{
		return dashboard.dependenciesPanel;
	}

	public static ThemedLabel getDriversWarningLink(DBHostDashboard dashboard)
	{
		return dashboard.driversWarningLink;
	}
	
	public static String getDriverDownloadUrl(DBHostDashboard dashboard)
	{
		return dashboard.driverDownloadUrl;
	}
	
	public static String getLabelFor(DBHostDashboard dashboard, String s)
	{
		return dashboard.getLabel(s);
	}
}

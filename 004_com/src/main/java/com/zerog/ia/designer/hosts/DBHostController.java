/*
 * Mirrors a DBHost model into a DBHostView and pushes edits from the view back into the model.
 * populateView copies each model field into the view and sets that field's specified or
 * not-specified marker. Each change method writes one field to the model, reports it through
 * propertyChange with a null old value, and refreshes the parent view. Switching the server type,
 * or turning custom driver settings off, loads defaults from the DBDriver that DBDriverRegistry
 * returns for the server type. populateView then runs again so the fields show those defaults.
 */
package com.zerog.ia.designer.hosts;

import com.zerog.ia.installer.hosts.DBHost;
import com.zerog.ia.installer.hosts.ServerHost;

import java.util.Vector;

import unnamed.GenericDBDriver;
import unnamed.DBDriver;
import unnamed.DBDriverRegistry;

public class DBHostController extends ServerHostController
{

	private DBHost dbHost;

	private DBHostView dbView;

	public DBHostController(ServerHost serverHost, ServerHostView serverView)
	{
		super(serverHost, serverView);
		// These casts throw ClassCastException unless the host is a DBHost and the view a
		// DBHostView, so the typed fields always refer to the same objects the base class holds.
		dbHost = (DBHost) serverHost;
		dbView = (DBHostView) serverView;
	}

	@Override
	public void populateView()
	{
		// The base fields are filled first, then the database fields. An empty model string shows
		// the not-specified marker instead of copying text into the field.
		super.populateView();

		// jdbcdriverclass
		if (dbHost.getJdbcDriverClass().equals(""))
		{
			dbView.notifyJdbcDriverClassNotSpecified();
		} else
		{
			dbView.setJdbcDriverClass(dbHost.getJdbcDriverClass());
			dbView.notifyJdbcDriverClassSpecified();
		}

		// dbhostname
		if (dbHost.getDbHostName().equals(""))
		{
			dbView.notifyDBHostNameNotSpecified();
		} else
		{
			dbView.setDBHostName(dbHost.getDbHostName());
			dbView.notifyDBHostNameSpecified();
		}

		if (dbHost.getCustomConnectionString().equals(""))
		{
			dbView.notifyCustomConnectionStringNotSpecified();
		} else
		{
			dbView.setCustomConnectionString(dbHost.getCustomConnectionString());
			dbView.notifyCustomConnectionStringSpecified();
		}

		// update customdriver settings
		if (dbHost.getCustomDriverSettings())
		{
			dbView.setCustomDriverSettings(true);
			dbView.notifyCustomDriverSettingsEnabled();
		} else
		{
			dbView.setCustomDriverSettings(false);
			dbView.notifyCustomDriverSettingsDisabled();
		}

		DBDriverRegistry driversHash = new DBDriverRegistry();
		// The warning label is shown when defaultDriversExist reports false for the driver of the
		// current server type, and hidden when it reports true.
		if(!dbHost.defaultDriversExist(driversHash.getDriver(dbHost.getServerType())))
		{
			dbView.notifyExistingDrivers();
		}
		else
		{
			dbView.notifyNonExistingDrivers();
		}
		
		driversHash = new DBDriverRegistry();
		DBDriver driver = driversHash.getDriver(dbHost.getServerType());
		// update dependencies list
		dbView.setDependenciesList(dbHost.getDependenciesList());
		// The driver for the current server type supplies the URL that the view's download link
		// opens.
		dbView.updateRedirectorMessage(driver.getDriverDownloadUrl());
	}

	public void changeDependencies(Vector dependenciesList)
	{
		dbHost.setDependenciesList(dependenciesList);
		// No previous value is tracked, so propertyChange always receives null as the old value.
		dbView.propertyChange(dbHost, "dependenciesList", null, dependenciesList);
		dbView.updateParentView();
	}

	public void changeDbHostName(String newName)
	{
		dbHost.setDbHostName(newName);
		// An empty or null value leaves the marker as it is. Only populateView shows the
		// not-specified marker again.
		if(newName != null && !newName.equals("")){
			dbView.notifyDBHostNameSpecified();
		}
		dbView.propertyChange(dbHost, "dbHostName", null, newName);
		dbView.updateParentView();
	}
	
	public void changeJdbcDriverClass(String newName)
	{
		dbHost.setJdbcDriverClass(newName);
		if(newName != null && !newName.equals("")){
			dbView.notifyJdbcDriverClassSpecified();
		}
		dbView.propertyChange(dbHost, "jdbcDriverClass", null, newName);
		dbView.updateParentView();
	}

	public void changeCustomConnectionString(String newConnectionString)
	{
		dbHost.setCustomConnectionString(newConnectionString);
		if(newConnectionString != null && !newConnectionString.equals("")){
			dbView.notifyCustomConnectionStringSpecified();
		}
		dbView.propertyChange(dbHost, "customConnectionString", null, newConnectionString);
		dbView.updateParentView();
	}

	public void customDriverSettingsToggled()
	{
		// The model is flipped first and then read back, so the branch follows the new state.
		// Turning custom settings off overwrites the JDBC class and dependencies with the driver's
		// defaults, and populateView then copies them into the fields.
		dbHost.setCustomDriverSettings(!dbHost.getCustomDriverSettings());
		if (dbHost.getCustomDriverSettings())
		{
			dbView.notifyCustomDriverSettingsEnabled();
		} else
		{
			final DBDriverRegistry driversHash = new DBDriverRegistry();
			applyDriverDefaults(driversHash.getDriver(dbHost.getServerType()));
			dbView.notifyCustomDriverSettingsDisabled();
		}
		dbView.propertyChange(dbHost, "customDriverSettings", null, new Boolean(dbHost.getCustomDriverSettings()));
		populateView();
	}

	@Override
	public void serverTypeChanged(String newServerType)
	{
		// The base class handles the inherited fields first. Each driver default below replaces
		// the host value only when it is non-empty: for a driver whose default username is "", the
		// user's existing name is kept.
		super.serverTypeChanged(newServerType);
		
		final DBDriverRegistry driversHash = new DBDriverRegistry();
		DBDriver driver = driversHash.getDriver(newServerType);
		
		if(!driver.getDefaultServerPath().equals(""))
		{
			// set new default server path
			dbHost.setServerPath(driver.getDefaultServerPath());
			dbView.propertyChange(dbHost, "serverPath", null, driver.getDefaultServerPath());
		}
		
		if(!driver.getDefaultUsername().equals(""))
		{
			// set new default username
			dbHost.setUsername(driver.getDefaultUsername());
			dbView.propertyChange(dbHost, "username", null, driver.getDefaultUsername());
		}
		
		if(!driver.getDefaultPassword().equals(""))
		{
			// set new default password
			dbHost.setPassword(driver.getDefaultPassword());
			dbView.propertyChange(dbHost, "password", null, driver.getDefaultPassword());
		}
		
		if(!driver.getDefaultConnectionString().equals(""))
		{
			// set new default connection string
			dbHost.setCustomConnectionString(driver.getDefaultConnectionString());
			dbView.propertyChange(dbHost, "customConnectionString", null, driver.getDefaultConnectionString());
		}
		
		// A generic driver forces custom settings on in both view and model, if they are not
		// already on, so the JDBC field and dependency list become editable. Other drivers leave
		// the setting as it was.
		if(driver instanceof GenericDBDriver && !dbHost.getCustomDriverSettings())
		{
			// show driver fields so the user can provide custom driver
			dbView.setCustomDriverSettings(true);
			dbHost.setCustomDriverSettings(true);
			dbView.notifyCustomDriverSettingsEnabled();
			
		}
		
		applyDriverDefaults(driver);

		// populateView copies the newly applied defaults into the fields and recomputes the
		// markers, the driver warning and the download URL.
		populateView();
	}
	
	/**
	 * Writes the driver's JDBC class and dependency list into the model and reports each change.
	 * An empty class, or a null or empty list, leaves the host's current value in place. Used both
	 * on a server type change and when custom settings are switched off.
	 */
	private void applyDriverDefaults(DBDriver driver)
	{
		if(!driver.getDefaultJdbcDriverClass().equals(""))
		{
			// set new default jdbc class
			dbHost.setJdbcDriverClass(driver.getDefaultJdbcDriverClass());
			dbView.propertyChange(dbHost, "jdbcDriverClass", null, driver.getDefaultJdbcDriverClass());
		}
		if(driver.getDefaultDependencies() != null && !driver.getDefaultDependencies().isEmpty())
		{
			// set new default dependencies
			dbHost.setDependenciesList(driver.getDefaultDependencies());
			dbView.propertyChange(dbHost, "dependenciesList", null, driver.getDefaultDependencies());
		}
	}
}

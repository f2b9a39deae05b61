package com.zerog.ia.auto.project;

import com.zerog.ia.auto.project.actions.DBHostable;

import java.util.Vector;

public final class DBHost extends ProjectObject
{
	//=========================================================================
	//				DATA MEMBERS
	//=========================================================================
	private String jdbcDriverClass;
	private String databaseName;
	private String port;
	private String customConnectionString;
	private Vector<DependencyProperty> dependencies;
	private boolean customDriverSettings = true;
	private boolean autenticate;
	private String password;
	private String username;
	private String hostname;
	private boolean alreadyEncrypted;
	private DBServerType serverType;
	private Vector<DBHostable> children;

	//=========================================================================
	//				CONSTRUCTORS
	//=========================================================================
	/**Default DO NOT EDIT*/
	public DBHost()
	{
		children = new Vector<DBHostable>();
	}

	//=========================================================================
	//				MUTATORS
	//=========================================================================
	public void setJdbcDriverClass(String jdbcDriverClass)
	{
		this.jdbcDriverClass = jdbcDriverClass;
	}
	public void setDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
	}
	public void setPort(String serverPort)
	{
		this.port = serverPort;
	}
	public void setCustomConnectionString(String customConnectionString)
	{
		this.customConnectionString = customConnectionString;
	}
	public void setDependencies(Vector<DependencyProperty> dependencies)
	{
		this.dependencies = dependencies;
	}
	public void setCustomDriverSettings(boolean customDriverSettings)
	{
		this.customDriverSettings = customDriverSettings;
	}
	public void setAutenticate(boolean Autenticate)
	{
			this.autenticate = Autenticate;
	}
	public void setPassword(String Password)
	{
			this.password = Password;
	}
	public void setUsername(String Username)
	{
			this.username = Username;
	}
	public void setHostname(String Hostname)
	{
			this.hostname = Hostname;
	}
	protected void setAlreadyEncrypted(boolean AlreadyEncrypted)
	{
			this.alreadyEncrypted = AlreadyEncrypted;
	}
	public void setServerType(DBServerType ServerType)
	{
		this.serverType = ServerType;
	}

	//=========================================================================
	//				ACCESSORS
	//=========================================================================
	public String getPort()
	{
		return port;
	}
	public String getDatabaseName()
	{
		return databaseName;
	}
	public String getJdbcDriverClass()
	{
		return jdbcDriverClass;
	}
	public String getCustomConnectionString()
	{
		return customConnectionString;
	}
	public Vector<DependencyProperty> getDependencies()
	{
		return dependencies;
	}
	public boolean getCustomDriverSettings()
	{
		return customDriverSettings;
	}
	public boolean getAutenticate()
	{
			return this.autenticate;
	}
		public String getPassword()
	{
			return this.password;
	}
		public String getUsername()
	{
			return this.username;
	}
		public String getHostname()
	{
			return this.hostname;
	}
	protected boolean getAlreadyEncrypted()
	{
			return this.alreadyEncrypted;
	}
	public DBServerType getServerType()
	{
		return serverType;
	}
	public Vector<DBHostable> getChildren()
	{
		return children;
	}

	//=========================================================================
	//				COMPUTING ENGINE DEPENDENT METHOD
	//=========================================================================
}

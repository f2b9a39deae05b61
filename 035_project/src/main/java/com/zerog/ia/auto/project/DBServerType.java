/*
 * Lists database server kinds, each carrying a display label that getValue and toString both
 * return unchanged.
 */
package com.zerog.ia.auto.project;

public enum DBServerType
{
	/*** Enum Constants Start Here ***/
	MY_SQL("MySQL"),
	ORACLE("Oracle"),
	MS_SQL_SERVER("MS SQL Server"),
	DB2("DB2"),
	INTERBASE("Interbase"),
	FIREBIRD("Firebird"),
	POSTGRESQL("PostgreSQL"),
	SYBASE("Sybase ASE"),
	GENERIC_JDBC("Generic JDBC Connection");
	/*** Enum Constants End Here ***/

	private String value;
	DBServerType(String value)
	{
		this.value=value;
	}
	public String getValue()
	{
		return value;
	}
	/**
	 * Printing a constant yields its label, such as "MS SQL Server", not the constant name.
	 */
	public String toString()
	{
		return this.value;
	}
}

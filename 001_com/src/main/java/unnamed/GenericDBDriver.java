/*
 * Stands in for every database type the registry does not know, with empty defaults throughout.
 */
package unnamed;

/**
 * The driver of a database type the designer does not know: the user names the driver class, jars
 * and connection string.
 */
public class GenericDBDriver extends DBDriver {
	public GenericDBDriver() {
		// The null jar leaves the dependency list empty, and the display name stays null.
		super("Generic", null, "", null, "", "");
	}
}

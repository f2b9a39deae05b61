/*
 * One provider serves many objects, and each call is given the object whose key is wanted.
 */
package unnamed;

/**
 * Gives the text that InstallerUtil.sort orders an object by.
 */
public interface SortKeyProvider {
	String getSortKey(Object o);
}

/*
 * A one-method interface that returns the names of an object's externalized properties.
 */
package unnamed;

/**
 * A script object whose texts are kept apart, per locale (see getExternalizedProperties).
 */
public interface ZeroGExternalizable {
	String[] getExternalizedProperties();
}

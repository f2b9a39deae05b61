/*
 * toString is redeclared to make it part of this contract, since Object already has one.
 */
package unnamed;

/**
 * An object that stands as a variable's value (a magic folder, a path); its toString is the value.
 */
public interface VariableValue {
	String toString();
}

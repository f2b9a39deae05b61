/*
 * Only CHECKED selects the button; PARTIAL and UNCHECKED both leave it unselected.
 */
package unnamed;

/**
 * The state of a tri-state button: a container is checked when all the pieces under it are,
 * partly checked when some are.
 */
public enum TriState {
	UNCHECKED,
	PARTIAL,
	CHECKED
}

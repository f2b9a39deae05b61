/*
 * A checked exception carrying only a message about a rejected serial number.
 */
package unnamed;

/**
 * Thrown when a serial number is not accepted for this edition.
 */
public class InvalidSerialException extends Exception {
	public InvalidSerialException(String message) {
		super(message);
	}
}

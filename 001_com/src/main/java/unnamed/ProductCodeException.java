/*
 * A checked exception that carries only a message, for serial numbers from which no product code
 * can be made.
 */
package unnamed;

/**
 * Thrown when a product code can't be made from a serial number.
 */
public class ProductCodeException extends Exception {
	public ProductCodeException(String message) {
		super(message);
	}
}

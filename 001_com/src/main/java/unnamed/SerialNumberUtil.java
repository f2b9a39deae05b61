/*
 * Wraps FeatureEnabler's two steps: generateProductCode turns its ProductCodeException into
 * InvalidSerialException, and activate passes the status code through unchanged.
 */
package unnamed;

/**
 * The steps of registering a serial number that was checked: make its product code, then activate.
 */
public class SerialNumberUtil {

	/** The product code of a serial number; a serial too short to make one is refused. */
	public static String generateProductCode(String serial) throws InvalidSerialException {
		try {
			return FeatureEnabler.generateProductCode(serial);
		} catch (ProductCodeException e) {
			// Only the message carries over, and the ProductCodeException is not kept as the
			// cause.
			throw new InvalidSerialException(e.getMessage());
		}
	}

	/** 0 on success, 2 when the key file couldn't be installed. */
	public static int activate() {
		return FeatureEnabler.activate();
	}
}

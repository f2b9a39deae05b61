package unnamed;

/**
 * Thrown by loadFields when the array has fewer than FIELD_COUNT values.
 */
public class RegMessengerException extends Exception {

    /**
     * Empty constructor.
     */
    public RegMessengerException() {
        super();
      }
    
    /**
     * Create the exception with the given message.
     *
     * @param message String message.
     */
    public RegMessengerException(String message) {
        super(message);
      }
    }

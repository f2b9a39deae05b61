package unnamed;

/**
 * A checked AppException that carries only an optional detail message and adds no fields.
 */
public class SimpleAppException extends AppException {
    /**
     * Constructs a <code>SimpleAppException</code> with no detail message.
     */

    public SimpleAppException() {
        super();
    }

    /**
     * Constructs a <code>SimpleAppException</code> with the specified detail message.
     *
     * @param   message   the detail message.
    */
    public SimpleAppException(String message) {
        super(message);
    }
}

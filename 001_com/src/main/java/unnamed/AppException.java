package unnamed;

/**
 * Base class for the application's checked exceptions.
*/

public class AppException extends Exception {

    /**
     * Constructs an <code>AppException</code> with no detail message.
     */
    public AppException() {
        // With no detail message, getMessage() returns null, so callers must allow for that.
        super();
    }

    /**
     * Constructs an <code>AppException</code> with the specified detail message.
     *
     * @param   s   the detail message.
     */
    public AppException(String s) {
        super(s);
    }

}

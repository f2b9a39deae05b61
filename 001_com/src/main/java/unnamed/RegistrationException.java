package unnamed;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class RegistrationException extends Exception {

    public RegistrationException() {
        super();
    }

    /**
     * Create the exception with the given message.
     *
     * @param msg String message.
     */
    public RegistrationException(String msg) {
        super(msg);
    }
}

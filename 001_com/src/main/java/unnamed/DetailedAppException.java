/*
 * Checked application exception carrying a public ErrorDetail field, which the no-argument
 * constructor leaves null for callers to fill in.
 */
package unnamed;

public class DetailedAppException extends AppException {
    public ErrorDetail detail;

    public DetailedAppException() {
        super();
        detail = null;
    }
    
}

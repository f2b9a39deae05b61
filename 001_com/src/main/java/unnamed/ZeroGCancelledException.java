/*
 * An unchecked exception with the fixed message "cancelled", so it passes through callers that
 * have no throws clauses.
 */
package unnamed;

/** The user cancelled a dialog that asked how to go on; the operation that showed it stops. */
public class ZeroGCancelledException extends RuntimeException {
    public ZeroGCancelledException() {
        super("cancelled");
    }
}

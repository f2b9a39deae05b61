/*
 * Checked exception that EvaluationPeriod.load() throws, carrying only a message.
 */
package unnamed;

public class EvaluationException extends Exception {
    public EvaluationException(String message) {
        super(message);
    }
}

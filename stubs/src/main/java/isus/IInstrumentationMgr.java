/*
 * Stand-in for the update agent library (isus), which is not served here. It keeps what it is
 * told in memory and has no notification server behind it, so it never finds an update.
 */
package isus;

public interface IInstrumentationMgr {
    void uploadTransactions(String productCode);

    void logTransaction(String productCode, String category, String tag, Integer count, String data);
}

/*
 * Stand-in for the update agent library (isus), which is not served here. It keeps what it is
 * told in memory and has no notification server behind it, so it never finds an update.
 */
package isus;

import java.util.Vector;

public class InstrumentationMgr implements IInstrumentationMgr {

    /** Logged transactions, kept until an upload; with no server an upload just drops them. */
    static final Vector transactions = new Vector();

    public void uploadTransactions(String productCode) {
        synchronized (transactions) {
            for (int i = transactions.size() - 1; i >= 0; i--) {
                if (((String) transactions.elementAt(i)).startsWith(productCode + "\t")) {
                    transactions.removeElementAt(i);
                }
            }
        }
    }

    public void logTransaction(String productCode, String category, String tag, Integer count, String data) {
        transactions.addElement(productCode + "\t" + category + "\t" + tag + "\t" + count + "\t" + data);
    }
}

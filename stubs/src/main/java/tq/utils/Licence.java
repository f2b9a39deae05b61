/*
 * Stand-in for the Typequick licence-key decoder (tq.utils.Licence), which is not in this tree and
 * not served. The key format is not known here, so this stand-in decodes no key: every key is
 * refused, as a licence check that cannot be reached must.
 */
package tq.utils;

import java.util.ArrayList;

public class Licence {

    /**
     * The fields of a valid key, or null when the key does not decode; here always null.
     */
    public ArrayList Decode(String key) {
        return null;
    }

    public String ProductCodeToShortString(int productCode) {
        return "";
    }
}

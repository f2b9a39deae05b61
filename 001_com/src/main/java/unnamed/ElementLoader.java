package unnamed;

import java.util.Enumeration;

/**
 * Callback that takes a raw Enumeration of elements and a doLayout flag.
 */
public interface ElementLoader {

    /**
     * Loads the given elements.
     */
    void load(final Enumeration elements, final boolean doLayout);
}

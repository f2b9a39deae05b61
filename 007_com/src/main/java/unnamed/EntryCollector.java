/*
 * An editor implements collectEntries to hand its entries over as one Vector.
 */
package unnamed;

import java.util.Vector;

/**
 * An editor whose entries are collected in one list when it is saved.
 */
public interface EntryCollector {
    Vector collectEntries();
}

/*
 * JVMPackCreator calls update synchronously with a boxed Integer, ending at 100 on success.
 */
package com.zerog.util.vmpackcreation;

/**
 * Told the progress of pack creation, as an Integer percentage.
 */
public interface JVMPackCreatorStatusObserver {
    public void update(Object o);
}

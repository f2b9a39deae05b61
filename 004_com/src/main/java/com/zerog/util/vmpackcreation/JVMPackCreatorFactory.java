/*
 * Returns a new JVMPackCreator for the pack on every call, with no observers yet.
 */
package com.zerog.util.vmpackcreation;

/**
 * Hands out the creator for a pack.
 */
public class JVMPackCreatorFactory {

    public static JVMPackCreator getJVMPackCreator(JVMPack pack) {
        return new JVMPackCreator(pack);
    }
}

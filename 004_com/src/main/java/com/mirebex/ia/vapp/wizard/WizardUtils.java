/*
 * Turns the argument order the wizard pages use into a GridBagConstraints object.
 */
package com.mirebex.ia.vapp.wizard;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Layout help for the wizard pages.
 */
public class WizardUtils {

    /**
     * Constraints for one GridBagLayout cell, arguments in the order the pages pass them.
     */
    public static GridBagConstraints addIntoGrid(int gridx, int gridy, int gridwidth, int gridheight,
            int fill, Insets insets, int anchor, double weightx, double weighty, int ipadx, int ipady) {
        // The constructor takes the weights, anchor and fill before the insets, so the arguments
        // are reordered here. fill and anchor are both ints, so a call that swaps them still
        // compiles.
        return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
                insets, ipadx, ipady);
    }
}

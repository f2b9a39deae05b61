/*
 * A MultiLineLabel subclass that adds nothing and passes its text through unchanged.
 */
package unnamed;

/**
 * The wrapping text label of the wizard pages.
 */
public class WizardLabel extends MultiLineLabel {

    public WizardLabel(String text) {
        super(text);
    }
}

package unnamed;

/**
 * Adds nothing to the wizard panel it extends.
 */
public class InstallPanel extends com.zerog.ia.api.priv.InstallPanel {
}





// end of class InstallPanel

package unnamed;

/**
 * Adds nothing to InstallPanelBase.
 */
public class InstallPanel extends InstallPanelBase {
}





// end of class InstallPanel

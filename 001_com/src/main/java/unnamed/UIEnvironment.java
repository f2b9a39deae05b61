package unnamed;

/**
 * Layout choices of the installer's panels that depend on where they run.
 */
public class UIEnvironment {
	/** Whether the panels share their free space by the alternate weights. */
	public static final boolean useAlternateWeights = false;
}

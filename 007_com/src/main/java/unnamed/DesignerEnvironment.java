/*
 * isConsoleMode is true when any one of three flags is set: ZeroGNativeFlags.consoleMode,
 * buildModeEnabled or automationEnabled.
 */
package unnamed;

/**
 * How the designer runs: with its window, building from the command line, or driven by the
 * project automation API. The starts that run it without a window set their flag.
 */
public class DesignerEnvironment {
    public static boolean buildModeEnabled = false;
    public static boolean automationEnabled = false;

    public static boolean isConsoleMode() {
        return ZeroGNativeFlags.consoleMode || buildModeEnabled || automationEnabled;
    }
}

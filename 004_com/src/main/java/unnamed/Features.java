/*
 * Maps designer features to numbers and answers availability by asking Installer.featureIsEnabled.
 * Features that share a number always share the answer: the three at 20 turn on or off together,
 * and so do the eight at 0. The constants are compile-time finals, so their values are inlined
 * into the classes that use them, and changing one means recompiling those classes.
 */
package unnamed;

import com.zerog.ia.installer.Installer;

/**
 * The designer's licensed features, checked against the edition of the running designer (the
 * same feature value the Build task checks before it creates the appliance tab).
 */
public class Features {

	/** Building appliances from the Build task. */
	public static final long APPLIANCE_BUILD = 20L;
	/** The appliance configuration, VM, tier and log tabs of the appliance build screen. */
	public static final long APPLIANCE_CUSTOMIZERS = 20L;
	/** The console and silent installer modes and their look and feel settings. */
	public static final long UI_MODES = 20L;
	/** The pure-Java installer's UI-mode defaults; its feature number is lost, and 0 is never enabled. */
	public static final long PURE_JAVA_UI = 0L;
	/** The "add service support" choice of the JVM settings; its feature number is lost, and 0 is never enabled. */
	public static final long SERVICE_SUPPORT = 0L;

	/** The build output location of the general settings; its feature number is lost, and 0 is never enabled. */
	public static final long BUILD_LOCATION = 0L;

	/** Choosing a build target's platform in its row of the build targets; its feature number is lost, and 0 is never enabled. */
	public static final long PLATFORM_SELECTION = 0L;

	/** The build targets' rows and their controller; its feature number is lost, and 0 is never enabled. */
	public static final long BUILD_TARGET_UI = 0L;

	/** The build configurations' "continue building" preference; its feature number is lost, and 0 is never enabled. */
	public static final long BUILD_CONFIGURATIONS = 0L;

	/** The command-line build's missing-file preference; its feature number is lost, and 0 is never enabled. */
	public static final long COMMAND_LINE_BUILDS = 0L;

	/** The install task's components / product features view; its feature number is lost, and 0 is never enabled. */
	public static final long INSTALL_TASK_VIEW = 0L;

	/**
	 * Passes the number straight to Installer.featureIsEnabled on every call, with nothing cached
	 * here, so any long can be asked about, not only these constants.
	 */
	public static boolean isAvailable(long feature) {
		return Installer.featureIsEnabled(feature);
	}
}

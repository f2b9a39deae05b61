/*
 * Describes one installer that a build produces and keeps the project settings and the target's
 * own fields in step. Each BuildPlatform constant names the suffixes of the project's getter and
 * setter for its with-VM flag, its no-VM flag and its bundled VM. A target made with an Installer
 * reads and writes those settings by reflection ("get"/"set" plus the suffix). A target with no
 * Installer, or a platform that lacks a suffix, falls back to the target's own field. The launcher
 * search options, download addresses, hash checks and JVM resolution specs are only ever held in
 * the target itself.
 */
package com.zerog.ia.designer.build;

import com.zerog.ia.installer.Installer;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import unnamed.VmRegistry;

/**
 * One installer of a build configuration: the platform it is built for, whether it is built with
 * and without a bundled VM, the VM it bundles, where its output goes and how its launcher looks
 * for a VM. A target of a project's configuration keeps its platform's choices in the project's
 * own build settings (Installer.wantWindows, wantWindowsNoVM, defaultWin32VM, ...), so that the
 * build and the saved project see what the build target screens set.
 */
public class BuildTarget {

	/** A platform installers are built for; each names the project settings it edits. */
	public static class BuildPlatform {

		private final int id;
		private final String typeName;
		/**
		 * Suffixes of the project's accessor names for this platform; a null suffix means the
		 * project has no such setting, so BuildTarget keeps that value in its own field.
		 */
		final String withVmProperty, noVmProperty, vmProperty;

		BuildPlatform(int id, String typeName, String withVmProperty, String noVmProperty, String vmProperty) {
			this.id = id;
			this.typeName = typeName;
			this.withVmProperty = withVmProperty;
			this.noVmProperty = noVmProperty;
			this.vmProperty = vmProperty;
		}

		public int getId() {
			return id;
		}

		public String getTypeName() {
			return typeName;
		}

		/** The VM packs this designer holds for the platform (VmPack), or null where none bundle. */
		public Vector getVmList() {
			// No bundled-VM setting means the platform bundles no VM, so callers must handle a
			// null list.
			if (vmProperty == null) {
				return null;
			}
			// A new registry is made on every call, and the identity checks pick the list. Every
			// other platform that has a vmProperty falls through to the Linux list; among the
			// constants, only Linux does.
			VmRegistry registry = new VmRegistry();
			if (this == WINDOWS_BUILD_PLATFORM) return registry.getWin32Vms();
			if (this == MAC_BUILD_PLATFORM) return registry.getMacVms();
			if (this == SOLARIS_BUILD_PLATFORM) return registry.getSolarisVmList();
			return registry.getLinuxVmList();
		}

		public String toString() {
			return typeName;
		}
	}

	/**
	 * The ids 0 to 8 follow the order of getAvailableBuildPlatforms. Linux has a with-VM and a VM
	 * suffix but no no-VM suffix, so its no-VM flag lives in the target. Windows 64-bit, AIX and
	 * HP-UX have no suffixes, so all three of their values live in the target.
	 */
	public static final BuildPlatform WINDOWS_BUILD_PLATFORM = new BuildPlatform(0, "Windows", "WantWindows", "WantWindowsNoVM", "DefaultWin32VM");
	public static final BuildPlatform WINDOWS_PURE_64BIT_BUILD_PLATFORM = new BuildPlatform(1, "Windows 64-bit", null, null, null);
	public static final BuildPlatform MAC_BUILD_PLATFORM = new BuildPlatform(2, "Mac OS X", "WantMacOS", "WantMacOSNoVM", "DefaultMacVM");
	public static final BuildPlatform LINUX_BUILD_PLATFORM = new BuildPlatform(3, "Linux", "WantLinux", null, "DefaultLinuxVM");
	public static final BuildPlatform SOLARIS_BUILD_PLATFORM = new BuildPlatform(4, "Solaris", "WantSolaris", null, "DefaultSolarisVM");
	public static final BuildPlatform AIX_BUILD_PLATFORM = new BuildPlatform(5, "AIX", null, null, null);
	public static final BuildPlatform HPUX_BUILD_PLATFORM = new BuildPlatform(6, "HP-UX", null, null, null);
	public static final BuildPlatform GENERIC_UNIX_BUILD_PLATFORM = new BuildPlatform(7, "Unix", null, "WantUnixNoVM", null);
	public static final BuildPlatform PURE_JAVA_BUILD_PLATFORM = new BuildPlatform(8, "Other Java-Enabled Platforms", null, "WantPureJava", null);

	/** The platforms a target can be built for, in the order the platform lists show them. */
	public static Vector getAvailableBuildPlatforms() {
		// A new Vector on every call, so a caller may change its copy without affecting other
		// callers.
		return new Vector(Arrays.asList(WINDOWS_BUILD_PLATFORM, WINDOWS_PURE_64BIT_BUILD_PLATFORM, MAC_BUILD_PLATFORM, LINUX_BUILD_PLATFORM,
				SOLARIS_BUILD_PLATFORM, AIX_BUILD_PLATFORM, HPUX_BUILD_PLATFORM, GENERIC_UNIX_BUILD_PLATFORM, PURE_JAVA_BUILD_PLATFORM));
	}

	/** The project whose build settings this target edits; null for a target of its own. */
	private final Installer installer;
	/**
	 * Null after the no-argument constructor until setPlatformType is called; the VM getters and
	 * setters and getHtmlDescription dereference it, so it must be set before they are used.
	 */
	private BuildPlatform platformType;
	private boolean buildNoVM, buildWithVM;
	/**
	 * Own fallback for the bundled VM; getBundledVM turns a null from either source into "".
	 */
	private String bundledVM = "";
	private String outputDir;
	/**
	 * Starting values of the launcher options; these are never written to the project settings.
	 */
	private short withoutVmSearchOption = 10;
	private short withVMSearchOption = 20;
	private short win32InstallerLauncherType = 90;
	private String withoutVmSearchForVmIfNotFoundDownloadUrl = "", withoutVmDirectDownloadUrl = "";
	private boolean md5CheckApplicable_search_notFound_download, md5CheckApplicable_dontSearch_download;
	private String md5CheckHash_search_notFound_download = "", md5CheckHash_dontSearch_download = "";
	private Vector jvmResolutionFileSpecs = new Vector();

	/** A target of its own whose platform is set later (setPlatformType). */
	public BuildTarget() {
		this.installer = null;
	}

	public BuildTarget(Installer installer, BuildPlatform platformType) {
		this.installer = installer;
		this.platformType = platformType;
		// The default output folder is the platform name with every character that is not a letter
		// or digit removed: "Windows 64-bit" gives "Windows64bit" and "Other Java-Enabled
		// Platforms" gives "OtherJavaEnabledPlatforms".
		this.outputDir = platformType.getTypeName().replaceAll("[^A-Za-z0-9]", "");
	}

	/** Reads a project setting of this target's platform; the target's own value where it has none. */
	private Object read(String property, Object own) {
		// Example: a Linux target asked for its no-VM flag has a null property, so it returns its
		// own buildNoVM even when it has a project.
		if (installer == null || property == null) {
			return own;
		}
		try {
			// Calls the public no-argument getter, such as getWantWindows. Any reflective failure,
			// including a missing method or an exception thrown inside the getter, becomes an
			// unchecked IllegalStateException whose message is the property name.
			return installer.getClass().getMethod("get" + property).invoke(installer);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(property, e);
		}
	}

	/** Writes a project setting of this target's platform and marks the project changed. */
	private void write(String property, Object value, Class type) {
		if (installer == null || property == null) {
			return;
		}
		try {
			// getMethod needs the exact parameter type, so boolean values pass Boolean.TYPE to
			// match a setter such as setWantWindows(boolean); invoke then unboxes the value.
			Method setter = installer.getClass().getMethod("set" + property, type);
			setter.invoke(installer, value);
			// The project is marked changed only after the setter returns normally.
			installer.setSaveDirty(true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(property, e);
		}
	}

	public BuildPlatform getPlatformType() {
		return platformType;
	}

	public void setPlatformType(BuildPlatform platformType) {
		this.platformType = platformType;
	}

	public boolean isBuildNoVM() {
		// The cast needs the getter to return boolean or Boolean; reflection boxes a primitive
		// result.
		return ((Boolean) read(platformType.noVmProperty, Boolean.valueOf(buildNoVM))).booleanValue();
	}

	public void setBuildNoVM(boolean buildNoVM) {
		// The own field is always updated as well, and it is what the getter returns whenever no
		// project setting applies.
		this.buildNoVM = buildNoVM;
		write(platformType.noVmProperty, Boolean.valueOf(buildNoVM), Boolean.TYPE);
	}

	public boolean isBuildWithVM() {
		return ((Boolean) read(platformType.withVmProperty, Boolean.valueOf(buildWithVM))).booleanValue();
	}

	public void setBuildWithVM(boolean buildWithVM) {
		this.buildWithVM = buildWithVM;
		write(platformType.withVmProperty, Boolean.valueOf(buildWithVM), Boolean.TYPE);
	}

	public String getBundledVM() {
		Object vm = read(platformType.vmProperty, bundledVM);
		return vm == null ? "" : (String) vm;
	}

	public void setBundledVM(String bundledVM) {
		this.bundledVM = bundledVM;
		write(platformType.vmProperty, bundledVM, String.class);
	}

	public String getOutputDir() {
		return outputDir;
	}

	public void setOutputDir(String outputDir) {
		this.outputDir = outputDir;
	}

	/** The tree's line for this target: its platform in bold, then what is built for it. */
	public String getHtmlDescription() {
		// The flags and VM come from the getters, so they show the project's values. Example:
		// Windows, with VM "jre1", also without VM, output "Windows" gives
		// "<html><b>Windows</b>&nbsp;&nbsp;with VM jre1&nbsp;without
		// VM&nbsp;&nbsp;<i>Windows</i></html>".
		return "<html><b>" + platformType.getTypeName() + "</b>&nbsp;&nbsp;" + (isBuildWithVM() ? "with VM " + getBundledVM() + "&nbsp;" : "")
				+ (isBuildNoVM() ? "without VM" : "") + "&nbsp;&nbsp;<i>" + outputDir + "</i></html>";
	}

	public short getWithoutVmSearchOption() {
		return withoutVmSearchOption;
	}

	public void setWithoutVmSearchOption(short withoutVmSearchOption) {
		this.withoutVmSearchOption = withoutVmSearchOption;
	}

	public short getWithVMSearchOption() {
		return withVMSearchOption;
	}

	public void setWithVMSearchOption(short withVMSearchOption) {
		this.withVMSearchOption = withVMSearchOption;
	}

	public short getWin32InstallerLauncherType() {
		return win32InstallerLauncherType;
	}

	public void setWin32InstallerLauncherType(short win32InstallerLauncherType) {
		this.win32InstallerLauncherType = win32InstallerLauncherType;
	}

	public String getWithoutVmSearchForVmIfNotFoundDownloadUrl() {
		return withoutVmSearchForVmIfNotFoundDownloadUrl;
	}

	public void setWithoutVmSearchForVmIfNotFoundDownloadUrl(String url) {
		this.withoutVmSearchForVmIfNotFoundDownloadUrl = url;
	}

	public String getWithoutVmDirectDownloadUrl() {
		return withoutVmDirectDownloadUrl;
	}

	public void setWithoutVmDirectDownloadUrl(String url) {
		this.withoutVmDirectDownloadUrl = url;
	}

	public boolean isMd5CheckApplicable_search_notFound_download() {
		return md5CheckApplicable_search_notFound_download;
	}

	public void setMd5CheckApplicable_search_notFound_download(boolean b) {
		this.md5CheckApplicable_search_notFound_download = b;
	}

	public boolean isMd5CheckApplicable_dontSearch_download() {
		return md5CheckApplicable_dontSearch_download;
	}

	public void setMd5CheckApplicable_dontSearch_download(boolean b) {
		this.md5CheckApplicable_dontSearch_download = b;
	}

	public String getMd5CheckHash_search_notFound_download() {
		return md5CheckHash_search_notFound_download;
	}

	public void setMd5CheckHash_search_notFound_download(String hash) {
		this.md5CheckHash_search_notFound_download = hash;
	}

	public String getMd5CheckHash_dontSearch_download() {
		return md5CheckHash_dontSearch_download;
	}

	public void setMd5CheckHash_dontSearch_download(String hash) {
		this.md5CheckHash_dontSearch_download = hash;
	}

	public Vector getJvmResolutionFileSpecs() {
		// Returns the live Vector, so changes made by the caller change this target.
		return jvmResolutionFileSpecs;
	}

	public void setJvmResolutionFileSpecs(Vector specs) {
		// The caller's Vector is stored as it is, and addJvmResolutionFileSpec appends to it from
		// then on.
		this.jvmResolutionFileSpecs = specs;
	}

	public void addJvmResolutionFileSpec(String spec) {
		jvmResolutionFileSpecs.addElement(spec);
	}
}
